/*
 * Gson-mapped record of one goods movement with added, finished and lost counts, price, creation
 * time, and the goods, item, subpackage and tailor ids, each read from the JSON key in its
 * SerializedName.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class ReceiveAndDeliverGoods extends CanCopyModel {

    @SerializedName("add_num")
    public long add_num;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("employee_id")
    public long employee_id;

    @SerializedName("finish_num")
    public long finish_num;

    @SerializedName("goods_id")
    public long goods_id;

    @SerializedName("goods_item_id")
    public long goods_item_id;

    @SerializedName("is_finish")
    public long is_finish;

    @SerializedName("lost_num")
    public long lost_num;

    @SerializedName("main_id")
    public long main_id;

    @SerializedName("price")
    public double price;

    /**
     * The field and its JSON key are both spelled quentity. Changing the annotation changes which
     * key Gson reads.
     */
    @SerializedName("quentity")
    public long quentity;

    @SerializedName("subpk_id")
    public long subpk_id;

    @SerializedName("subpk_number")
    public String subpk_number;

    @SerializedName("tailor_id")
    public long tailor_id;
}
