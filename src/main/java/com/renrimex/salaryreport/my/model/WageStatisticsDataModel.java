/*
 * Holds the three totals that WagesStatisticsAdapter copies from each WageStatisticsModel reply,
 * under the same JSON keys as that model.
 */
package com.renrimex.salaryreport.my.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class WageStatisticsDataModel extends CanCopyModel {
    @SerializedName("all_salary_yijie")
    public double allSalaryYijie;
    @SerializedName("all_salary_weijie")
    public double allSalaryWeijie;
    @SerializedName("all_salary_jiekuan")
    public double allSalaryJiekuan;
}
