/*
 * Gson model for a staff salary row whose fields are bound to a mix of camelCase and snake_case
 * JSON keys.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class HaveSalaryStrffModel extends CanCopyModel {
    /**
     * allCutNum and all_cut_num are bound to separate fields, and so are cutNum and cut_num. A
     * reader must check whichever spelling the response fills, because the other field stays 0.
     */
    @SerializedName("allCutNum")
    public long allCutNum;
    @SerializedName("craft_name")
    public String craftName;
    @SerializedName("cutNum")
    public long cutNum;
    @SerializedName("relation_id")
    public long relationId;
    @SerializedName("tailor_id")
    public long tailorId;
    /**
     * create_time and update_time stay raw strings.
     */
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("finish_num")
    public long finishNum;
    @SerializedName("pic_url")
    public String pic_url;
    @SerializedName("price")
    public double price;
    @SerializedName("total")
    public double total;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("subpackage_status")
    public long subpackageStatus;
    @SerializedName("status")
    public double status;
    @SerializedName("employee_id")
    public long employeeId;
    @SerializedName("subpackage_num")
    public String subpackageNum;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("all_cut_num")
    public long all_cut_num;
    @SerializedName("cut_num")
    public long cut_num;
    /**
     * salary_type and quantity are longs and stay 0 when their keys are absent.
     */
    @SerializedName("salary_type")
    public long salaryType;
    @SerializedName("quantity")
    public long quantity;


}
