/*
 * Gson model for one salary record of an employee. It keeps the JSON snake_case names as field
 * names, so each field matches its key exactly.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 * 历史加载
 */
public class HaveSalaryModel extends CanCopyModel {
    @SerializedName("employee_id")
    public long employee_id;
    @SerializedName("user_id")
    public long user_id;
    @SerializedName("salary_id")
    public long salary_id;
    @SerializedName("salary_type")
    public long salary_type;
    /**
     * Amounts such as salary_num, price and the baodi, yichu, yijie, weijie and lishi sums are
     * doubles. The ids and finish_num are longs, which stay 0 when a key is absent.
     */
    @SerializedName("salary_num")
    public double salary_num;
    @SerializedName("remark")
    public String remark;
    @SerializedName("subpackage_id")
    public long subpackage_id;
    @SerializedName("subpackage_relation_id")
    public long subpackage_relation_id;
    @SerializedName("subpackage_name")
    public String subpackage_name;
    /**
     * completion_date is kept as the raw string from the response; this model does no date
     * parsing.
     */
    @SerializedName("completion_date")
    public String completion_date;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("pic_url")
    public String pic_url;
    @SerializedName("price")
    public double price;
    @SerializedName("finish_num")
    public long finish_num;
    @SerializedName("baodi_salary_num")
    public double baodi_salary_num;
    @SerializedName("yichu_salary_num")
    public double yichu_salary_num;
    @SerializedName("yijie_salary_num")
    public double yijie_salary_num;

    @SerializedName("weijie_salary_num")
    public double weijie_salary_num;
    @SerializedName("lishi_salary_num")
    public double lishi_salary_num;
    @SerializedName("phone")
    public String phone;
}
