/*
 * Gson-mapped data holder for a goods record with its classification, crafts, pictures, stock
 * quantity and prices. Each field is bound to the JSON key in its SerializedName. The three lists
 * start empty rather than null on a newly constructed instance, so callers can add to them
 * straight away.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.directory.model.SizeItemModel;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsModel extends CanCopyModel {

    @SerializedName("classfy_id")
    public long classfy_id;

    @SerializedName("classfy_name")
    public String classfy_name;

    @SerializedName("craftIds")
    public List<SizeItemModel> craftIds = new ArrayList<>();

    @SerializedName("craftList")
    public List<SizeItemModel> craftList = new ArrayList<>();

    @SerializedName("classifyList")
    public List<SizeItemModel> classifyList = new ArrayList<>();

    @SerializedName("goods_id")
    public long goods_id;

    @SerializedName("goods_main_id")
    public long goods_main_id;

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

    @SerializedName("quantity")
    public long quantity;

    /**
     * Both prices are held as strings here, so no numeric parsing happens in this class.
     */
    @SerializedName("cos_price")
    public String cos_price;

    @SerializedName("sales_price")
    public String sales_price;
}
