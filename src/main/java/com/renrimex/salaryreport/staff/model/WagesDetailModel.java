/*
 * Gson model that groups WagesListModel rows under craftList, alongside goods_main_id and
 * tailor_id keys that those rows also carry.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 子包工资详情
 */
public class WagesDetailModel extends CanCopyModel {
    @SerializedName("craftList")
    public List<WagesListModel> craftList = new ArrayList<>();
    @SerializedName("goods_main_id")
    public long goods_main_id;
    @SerializedName("tailor_id")
    public long tailor_id;
}
