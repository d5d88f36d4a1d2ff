/*
 * One salary record as Gson maps it from the salaryinfoVOList array of a WageStatisticsModel
 * reply: ids, the employee's name, phone and head_url, dates kept as strings, and several salary
 * amounts as doubles.
 */
package com.renrimex.salaryreport.my.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class WageSalaryinfoVOList extends CanCopyModel {
    @SerializedName("id")
    public long id;
    @SerializedName("salary_id")
    public long salaryId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("employee_id")
    public long employeeId;
    @SerializedName("salary_type")
    public long salaryType;
    /**
     * Amounts are doubles, so sums of them can show binary rounding.
     */
    @SerializedName("salary_num")
    public double salaryNum;
    /**
     * Dates stay as raw strings; nothing here parses them.
     */
    @SerializedName("completion_date")
    public String completion_date;

    @SerializedName("finish_date")
    public String finishDate;
    @SerializedName("remark")
    public String remark;
    @SerializedName("arg0")
    public String arg0;
    @SerializedName("head_url")
    public String headUrl;
    @SerializedName("phone")
    public String phone;

    @SerializedName("yijie_salary_num")
    public double yijie_salary_num;
    @SerializedName("weijie_salary_num")
    public double weijie_salary_num;
    @SerializedName("lishi_salary_num")
    public double lishi_salary_num;
    @SerializedName("yichu_salary_num")
    public double yichu_salary_num;
    @SerializedName("jiekuan_salary_num")
    public double jiekuan_salary_num;

    @SerializedName("baodi_salary_num")
    public double baodi_salary_num;

    @SerializedName("subpackage_relation_id")
    public long subpackage_relation_id;

    @SerializedName("subpackage_id")
    public long subpackageId;

    /**
     * Starts at 5 for objects made with new.
     */
    @SerializedName("type")
    public int type = 5;

    /**
     * Starts false for objects made with new.
     */
    @SerializedName("boolType")
    public boolean boolType = false;
}
