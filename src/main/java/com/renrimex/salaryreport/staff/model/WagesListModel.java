/*
 * Gson model for one craft row with a double price and a remark. Its field names equal their JSON
 * keys, and tailor_id and goods_main_id repeat keys found on WagesDetailModel.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class WagesListModel extends CanCopyModel {
    @SerializedName("craft_id")
    public long craft_id;
    @SerializedName("craft_name")
    public String craft_name;
    @SerializedName("id")
    public long id;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("price")
    public double price;
    @SerializedName("info_id")
    public long info_id;
    @SerializedName("remark")
    public String remark;
    @SerializedName("tailor_id")
    public long tailor_id;
    @SerializedName("goods_main_id")
    public long goods_main_id;


}
