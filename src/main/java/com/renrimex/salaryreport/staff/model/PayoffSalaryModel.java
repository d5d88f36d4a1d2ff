/*
 * Gson model that bundles HistoryModel entries under salaryInfos with a salary type, an end time,
 * an is_push value and a pay type.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工工资数量
 */
public class PayoffSalaryModel extends CanCopyModel {
    /**
     * Starts as an empty, non-null list.
     */
    @SerializedName("salaryInfos")
    public List<HistoryModel> salaryInfos =new ArrayList<>();
    @SerializedName("salary_type")
    public long salaryType;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("is_push")
    public int isPush;
    @SerializedName("pay_type")
    public int payType;


}
