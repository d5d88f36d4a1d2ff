/*
 * Describes one goods entry with its prices, quantities, status and craft list as Gson reads it
 * from JSON. Each field is bound to the key named in its annotation, with snake_case and camelCase
 * keys mixed as they appear.
 */
package com.renrimex.salaryreport.wagestable.model;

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
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a string, a
     * map or a list; readers must check the runtime type. The same holds for craftIds and
     * itemList.
     */
    @SerializedName("classfy_name")
    public Object classfy_name;

    /**
     * Prices are doubles, so a value such as 0.1 is stored approximately, and sums of many prices
     * can drift in the last digits.
     */
    @SerializedName("cos_price")
    public double cos_price;

    @SerializedName("craftIds")
    public Object craftIds;

    /**
     * Initialised to an empty list, so a response without craftList still leaves a usable list; an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("craftList")
    public List<WagesListModel> craftList = new ArrayList<>();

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

}
