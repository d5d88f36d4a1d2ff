/*
 * Describes one operation type tab, read by Gson from name, type_id and is_select; isSelect is
 * false when not set.
 */
package com.renrimex.salaryreport.setting.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class OperationHeaderModel extends CanCopyModel {

    @SerializedName("name")
    public String name;

    @SerializedName("type_id")
    public long typeId;

    @SerializedName("is_select")
    public boolean isSelect = false;
}
