/*
 * Gson-mapped layer entry: a letter name, a serial id and a count, which EditSizeView edits.
 */
package com.renrimex.salaryreport.subpackage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class SizeEditModel extends CanCopyModel {

    @SerializedName("serial_id")
    public long serial_id;

    @SerializedName("num")
    public long num;

    @SerializedName("name")
    public String name;

    @SerializedName("selectItem")
    private boolean selectItem;
}
