/*
 * Gson-mapped per-craft statistic for one employee. CraftView displays craftName, empName, headUrl
 * and num, while price is carried but not shown there.
 */
package com.renrimex.salaryreport.manage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class CraftsItemModel extends CanCopyModel{

    @SerializedName("craft_name")
    public String craftName; //类别名称
    @SerializedName("head_url")
    public String headUrl; //头像
    @SerializedName("emp_name")
    public String empName; //员工名称
    @SerializedName("price")
    public double price; //价钱
    @SerializedName("num")
    public long num; //数量
}
