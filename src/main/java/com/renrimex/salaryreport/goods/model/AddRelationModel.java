/*
 * Gson-mapped record linking a craft to an employee with a price, plus the subpackage and tailor
 * ids it belongs to.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class AddRelationModel extends CanCopyModel {
    @SerializedName("craft_id")
    public long craft_id;

    @SerializedName("craft_name")
    public String craft_name;

    @SerializedName("employee_id")
    public long employee_id;

    @SerializedName("employee_name")
    public String employee_name;

    @SerializedName("price")
    public double price;

    @SerializedName("relation_id")
    public long relation_id;

    @SerializedName("subpackage_id")
    public long subpackage_id;

    /**
     * Stored as text, unlike the numeric subpackage_id.
     */
    @SerializedName("subpackage_num")
    public String subpackage_num;

    @SerializedName("tailor_id")
    public long tailor_id;
}
