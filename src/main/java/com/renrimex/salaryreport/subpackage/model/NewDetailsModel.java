/*
 * Gson-mapped selectable entry holding a serial id, a display name and a checked flag.
 */
package com.renrimex.salaryreport.subpackage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class NewDetailsModel extends CanCopyModel {

    @SerializedName("serial_id")
    public long serial_id;

    @SerializedName("name")
    public String name;

    @SerializedName("isChecked")
    public boolean isChecked;

}
