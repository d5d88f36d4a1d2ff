/*
 * Gson-mapped craft entry with its price, an employee name, and the goods, subpackage and tailor
 * ids it relates to, each under the JSON key in its SerializedName.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class CraftModel extends CanCopyModel {

    @SerializedName("craft_id")
    public long craft_id;

    @SerializedName("craft_name")
    public String craft_name;

    @SerializedName("employee_name")
    public String employee_name;

    @SerializedName("goods_main_id")
    public long goods_main_id;

    @SerializedName("info_id")
    public long info_id;

    @SerializedName("main_id")
    public long main_id;

    @SerializedName("price")
    public double price;

    @SerializedName("relation_id")
    public long relation_id;

    @SerializedName("subpk_id")
    public long subpk_id;

    @SerializedName("subpk_number")
    public String subpk_number;

    @SerializedName("tailor_id")
    public long tailor_id;

    /**
     * Starts false on a new instance. Its JSON key is isSelect, unlike is_selected in
     * CommodityWarehouseModel.
     */
    @SerializedName("isSelect")
    public boolean isSelect = false;
}
