/*
 * Gson-mapped entry for the editable name lists that SizeItemView renders, holding display flags
 * (delete, select, checked, add) beside serial, count, price, craft and remark fields read from or
 * sent to the server.
 */
package com.renrimex.salaryreport.directory.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class SizeItemModel extends CanCopyModel {
    @SerializedName("name")
    public String name;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("is_delete")
    public boolean isDelete = false;
    @SerializedName("select")
    public boolean select;

    @SerializedName("is_checked")
    public boolean isChecked;

    // 为true时在编辑框里显示
    @SerializedName("is_add")
    public boolean isAdd;

    @SerializedName("serial_id")
    public long serial_id;

    @SerializedName("num")
    public long num;

    @SerializedName("prices")
    public double prices;

    @SerializedName("craft_id")
    public long craft_id;

    @SerializedName("craft_name")
    public String craft_name;

    @SerializedName("price")
    public double price;

    @SerializedName("remark")
    public String remark;
}
