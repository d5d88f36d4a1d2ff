/*
 * Gson-mapped binding of a craft to an employee with price, subpackage and tailor ids. It uses the
 * same keys as AddRelationModel plus three selection fields.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class EmployeeBindingProcess extends CanCopyModel {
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

    @SerializedName("subpackage_num")
    public String subpackage_num;

    @SerializedName("tailor_id")
    public long tailor_id;

    /**
     * Selection state sits in three fields with different keys and types. is_select is a number,
     * while select and flag are booleans that start false.
     */
    @SerializedName("is_select")
    public long is_select;

    @SerializedName("select")
    public boolean select;

    @SerializedName("flag")
    public boolean flag;

}
