/*
 * Gson model that maps snake_case JSON keys such as goods_id and cut_num onto the camelCase fields
 * of one wage row.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 *
 * 子包工资
 */
public class GoodsWagesModel extends CanCopyModel {
    @SerializedName("all_cut_num")
    public long allCutNum;
    @SerializedName("classfy_id")
    public String classfyId;
    @SerializedName("cut_num")
    public long cutNum;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_main_id")
    public String goodsMainId;
    /**
     * lost_num, tailor_num, all_num and all_subpk_num are read as strings while the other counts
     * are longs. Any arithmetic on these four needs parsing first.
     */
    @SerializedName("lost_num")
    public String lostNum;
    @SerializedName("main_id")
    public String mainId;
    @SerializedName("size_status")
    public String sizeStatus;
    @SerializedName("tailor_id")
    public long tailorId;
    @SerializedName("tailor_num")
    public String tailorNum;
    @SerializedName("total")
    public double total;
    @SerializedName("create_time")
    public String createTime;

    @SerializedName("all_num")
    public String allNum;
    @SerializedName("all_subpk_num")
    public String allSubpkNum;
    @SerializedName("finish_num")
    public long finishNum;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_url")
    public String goodsUrl;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("status")
    public long status;
    @SerializedName("update_time")
    public String updateTime;

    /**
     * isChecked also carries a SerializedName, so it is written and read with the JSON like the
     * server fields.
     */
    @SerializedName("isChecked")
    public boolean isChecked;

}
