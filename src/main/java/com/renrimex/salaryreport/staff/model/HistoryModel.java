/*
 * Gson model for one employee salary row in SalaryYiZhiAdapter lists, with fields named mostly
 * after their JSON keys.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class HistoryModel extends CanCopyModel {
    @SerializedName("employee_id")
    public long employee_id;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("remark")
    public String remark;
    @SerializedName("status")
    public int status;
    @SerializedName("id")
    public long id;
    /**
     * The money fields other_salary, salary_num, weijie_salary, yichu_salary, yizhi_salary and
     * huankuan_salary are doubles; status, pay_type and salary_type are ints.
     */
    @SerializedName("other_salary")
    public double other_salary;
    @SerializedName("head_url")
    public String head_url;
    @SerializedName("salary_num")
    public double salary_num;
    /**
     * Times such as last_salary_time, create_time and completion_date stay raw strings.
     */
    @SerializedName("last_salary_time")
    public String last_salary_time;
    @SerializedName("create_time")
    public String create_time;
    /**
     * pay_type, finish_num and huankuan_salary are the camelCase exceptions, exposed as payType,
     * finishNum and huankuanSalary.
     */
    @SerializedName("pay_type")
    public int payType;
    @SerializedName("finish_num")
    public long finishNum;
    @SerializedName("weijie_salary")
    public double weijie_salary;
    @SerializedName("yichu_salary")
    public double yichu_salary;
    @SerializedName("yizhi_salary")
    public double yizhi_salary;
    @SerializedName("huankuan_salary")
    public double huankuanSalary;
    @SerializedName("salary_type")
    public int salary_type;
    @SerializedName("completion_date")
    public String completion_date;



}
