/*
 * Gson-mapped record for one split package of a cut: goods, tailor and craft identifiers, color
 * and size, counts, price and timestamps, plus lists of crafts and bound processes. NewDetailsView
 * reads subpk_number and is_finish to build its label, and its checkbox stores the user's choice
 * in isChecked.
 */
package com.renrimex.salaryreport.subpackage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;

import java.util.ArrayList;
import java.util.List;

public class SizeEditAModel extends CanCopyModel {

    @SerializedName("goods_id")
    public long goods_id;
    @SerializedName("tailor_id")
    public long tailor_id;
    @SerializedName("goods_name")
    public String goods_name;
    @SerializedName("relation_id")
    public long relation_id;
    @SerializedName("pic_url")
    public String pic_url;
    @SerializedName("color")
    public String color;
    @SerializedName("size")
    public String size;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("num")
    public long num;
    @SerializedName("price")
    public double price;
    @SerializedName("cut_num")
    public long cut_num;
    @SerializedName("all_cut_num")
    public long all_cut_num;
    @SerializedName("craft_id")
    public long craft_id;
    @SerializedName("craft_name")
    public String craft_name;
    @SerializedName("is_finish")
    public int is_finish;
    @SerializedName("goods_item_id")
    public long goods_item_id;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("lost_num")
    public long lost_num;
    @SerializedName("finish_num")
    public long finish_num;
    /**
     * The key is spelled quentity in the JSON, so the field name has to match that spelling
     * exactly.
     */
    @SerializedName("quentity")
    public long quentity;
    @SerializedName("pk_num")
    public String pk_num;
    /**
     * NewDetailsView splits this string on '-' and reads seven parts from it.
     */
    @SerializedName("subpk_number")
    public String subpk_number;
    /**
     * These lists start out empty in a newly constructed instance, so code that creates one with
     * new can add to them without a null check.
     */
    @SerializedName("crafts")
    public List<String> crafts = new ArrayList<>();
    @SerializedName("list_craft_info")
    public List<EmployeeBindingProcess> list_craft_info = new ArrayList<>();
    @SerializedName("list")
    public List<EmployeeBindingProcess> list = new ArrayList<>();
    @SerializedName("subpk_id")
    public long subpk_id;
    @SerializedName("isChecked")
    public boolean isChecked;
    @SerializedName("create_time")
    public String create_time;
    /**
     * The JSON key all_craft_price differs from the camel-case field name; only the annotation
     * links the two.
     */
    @SerializedName("all_craft_price")
    public double allCraftPrice;
}
