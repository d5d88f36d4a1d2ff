/*
 * Gson-mapped record whose fields are filled from the JSON keys named in their SerializedName
 * annotations. Field names can be changed freely, but each annotation value must match the
 * server's key exactly, odd spellings included. Counts, ids, the finish flag and price are read as
 * long integers. Colors, sizes, names, the picture address and the creation time arrive as
 * strings.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class EmployeeCodeModel extends CanCopyModel{

    @SerializedName("main_id")
    public long main_id;

    @SerializedName("color")
    public String color;

    /**
     * The key is spelled quentity; only an annotation with that exact spelling receives the value.
     */
    @SerializedName("quentity")
    public long quentity;

    @SerializedName("size")
    public String size;

    @SerializedName("goods_name")
    public String goods_name;

    @SerializedName("cut_num")
    public long cut_num;

    @SerializedName("finish_num")
    public long finish_num;

    @SerializedName("pic_url")
    public String pic_url;

    @SerializedName("goods_id")
    public long goods_id;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("tailor_id")
    public long tailor_id;

    @SerializedName("pk_num")
    public String pk_num;

    @SerializedName("goods_item_id")
    public long goods_item_id;


    @SerializedName("lost_num")
    public long lost_num;
    /**
     * Read as a number rather than a boolean, so the JSON must send a numeric value here.
     */
    @SerializedName("is_finish")
   public long is_finish;
    @SerializedName("subpk_id")
    public long subpk_id;
    @SerializedName("subpk_number")
    public String subpk_number;
    @SerializedName("price")
    public long price;

}
