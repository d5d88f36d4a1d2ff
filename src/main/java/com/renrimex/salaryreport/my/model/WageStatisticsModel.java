/*
 * Reply body for the salary statistics request: four totals plus one page of salary records.
 */
package com.renrimex.salaryreport.my.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class WageStatisticsModel extends CanCopyModel {
    @SerializedName("all_salary")
    public double allSalary;

    @SerializedName("all_salary_yijie")
    public double allSalaryYijie;

    @SerializedName("all_salary_weijie")
    public double allSalaryWeijie;

    @SerializedName("all_salary_jiekuan")
    public double allSalaryJiekuan;

    /**
     * Starts empty for objects made with new; WagesStatisticsAdapter still treats a null list as
     * an empty page.
     */
    @SerializedName("salaryinfoVOList")
    public List<WageSalaryinfoVOList> salaryinfoVOList = new ArrayList<>();
}
