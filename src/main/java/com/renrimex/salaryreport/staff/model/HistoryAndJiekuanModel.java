/*
 * Gson model for the employee salary detail response that SalaryYiZhiAdapter reads: totals plus
 * HistoryModel rows.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryAndJiekuanModel extends CanCopyModel {
    @SerializedName("all_salary")
    public double allSalary;
    @SerializedName("all_jiekuan_salary")
    public double all_jiekuan_salary;
    @SerializedName("all_other_salary")
    public double all_other_salary;
    @SerializedName("all_finish_num")
    public double all_finish_num;
    /**
     * Bound to the JSON key list2. It starts empty, but a JSON null still replaces it, which the
     * adapter checks for.
     */
    @SerializedName("list2")
    public List<HistoryModel> list =new ArrayList<>();
}
