/*
 * Gson-mapped goods row that StatisticsAdapter loads, holding goods details, counts, prices and
 * classification under the JSON keys in each SerializedName. Several Java names differ from their
 * keys, such as finishNum for finish_num, so a field can be renamed without touching the JSON only
 * while its annotation stays.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.directory.model.SizeItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommodityWarehouseModel extends CanCopyModel {

    @SerializedName("goods_main_id")
    public long goods_main_id;

    @SerializedName("cj_id")
    public long cj_id;

    @SerializedName("cj_emp_id")
    public long cj_emp_id;

    @SerializedName("finish_num")
    public long finishNum;

    @SerializedName("sub_flag")
    public long subFlag;

    @SerializedName("cj_emp_name")
    public String cj_emp_name;

    @SerializedName("quantity")
    public long quantity;

    @SerializedName("cc_num")
    public long cc_num;

    @SerializedName("update_time")
    public String updateTime;

    /**
     * Here craftIds is a single string, whereas AddGoodsModel maps the same key to a list of
     * SizeItemModel.
     */
    @SerializedName("craftIds")
    public String craftIds;

    @SerializedName("craftList")
    public List<SizeItemModel> craftList = new ArrayList<>();

    @SerializedName("classifyList")
    public List<SizeItemModel> classifyList = new ArrayList<>();

    @SerializedName("goods_id")
    public long goods_id;

    @SerializedName("name")
    public String name;

    @SerializedName("pic_url")
    public String pic_url;

    @SerializedName("sort_num")
    public long sort_num;

    @SerializedName("status")
    public long status;

    @SerializedName("main_id")
    public long main_id;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("pic_urls")
    public String pic_urls;

    /**
     * Prices are floats here but strings in AddGoodsModel under the same keys.
     */
    @SerializedName("cos_price")
    public float cos_price;

    @SerializedName("sales_price")
    public float sales_price;

    @SerializedName("classfy_id")
    public long classfy_id;

    @SerializedName("classfy_name")
    public String classfy_name;

    @SerializedName("goodNum")
    public long goodNum;

    /**
     * Defaults to false until set in code or read from the is_selected key.
     */
    @SerializedName("is_selected")
    public boolean isSelected;
}
