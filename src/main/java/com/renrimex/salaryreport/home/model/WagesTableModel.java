/*
 * Holds one goods record parsed by Gson, with each field bound to the JSON key named in its
 * SerializedName annotation.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.staff.model.WagesListModel;

import java.util.ArrayList;
import java.util.List;

public class WagesTableModel extends CanCopyModel {

    @SerializedName("cc_num")
    public long cc_num;
    @SerializedName("classfy_id")
    public long classfy_id;
    /**
     * Because this field is typed as Object, any JSON value for this key is accepted without a
     * fixed shape; craftIds and itemList are declared the same way.
     */
    @SerializedName("classfy_name")
    public Object classfy_name;
    @SerializedName("cos_price")
    public double cos_price;
    @SerializedName("craftIds")
    public Object craftIds;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("emp_price")
    public double emp_price;
    @SerializedName("goods_id")
    public long goods_id;
    @SerializedName("goods_main_id")
    public long goods_main_id;
    @SerializedName("itemList")
    public Object itemList;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("name")
    public String name;
    @SerializedName("pic_url")
    public String pic_url;
    @SerializedName("quantity")
    public long quantity;
    @SerializedName("sales_price")
    public double sales_price;
    @SerializedName("sort_num")
    public long sort_num;
    @SerializedName("status")
    public long status;
    /**
     * Starts as an empty list, so a model made through its constructor has a non-null craft list.
     */
    @SerializedName("craftList")
    public List<WagesListModel> craftList = new ArrayList<>();
}
