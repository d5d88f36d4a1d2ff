/*
 * Gson-mapped record of one completion entry: its id, the subpackage id and amount, and the
 * creation time kept as a raw string.
 */
package com.renrimex.salaryreport.manage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class CompleteDetailModel extends CanCopyModel{
    @SerializedName("subpackage_id")
    public long subpackage_id;
    @SerializedName("subpk_amount")
    public long subpk_amount;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("id")
    public long id;
}
