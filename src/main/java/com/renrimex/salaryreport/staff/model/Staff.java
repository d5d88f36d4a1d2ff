/*
 * Gson model for one staff member as listed inside StaffGroup. Most field names equal their JSON
 * keys in snake_case, and a few camelCase fields are bound through SerializedName. It carries
 * identity, job, location and salary figures plus two nested lists.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class Staff extends CanCopyModel {
    @SerializedName("emp_id")
    public long emp_id;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("token")
    public String token;
    @SerializedName("wx_name")
    public String wx_name;
    @SerializedName("address")
    public String address;
    @SerializedName("passwd")
    public String passwd;
    @SerializedName("role")
    public String role;
    @SerializedName("position_name")
    public String position_name;
    @SerializedName("id_card")
    public String id_card;
    @SerializedName("user_name")
    public String user_name;
    /**
     * gender is a boxed Integer, so it stays null when the key is absent, unlike the primitive
     * fields, which default to 0.
     */
    @SerializedName("gender")
    public Integer gender;
    /**
     * payable_alary and hispay_alary keep the key spelling as it stands. Salary figures in this
     * model are floats, not doubles as in the other salary models.
     */
    @SerializedName("payable_alary")
    public float payable_alary;
    @SerializedName("hispay_alary")
    public float hispay_alary;
    @SerializedName("craft_id")
    public String craft_id;
    @SerializedName("craft_name")
    public String craft_name;
    /**
     * isChecked is bound to a JSON key as well, so it is carried with the serialised data.
     */
    @SerializedName("isChecked")
    public boolean isChecked;
    @SerializedName("position_id")
    public long position_id;
    @SerializedName("location_id")
    public long locationId;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("job_start_date")
    public String job_start_date;
    @SerializedName("job_end_date")
    public String job_end_date;
    @SerializedName("baodi_salary")
    public float baodiSalary;
    @SerializedName("phone")
    public String phone;
    @SerializedName("head_url")
    public String head_url;
    @SerializedName("finish_num")
    public long finishNum;
    @SerializedName("last_salary_time")
    public String last_salary_time;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("status")
    public long status;
    @SerializedName("jiekuan_salary")
    public float jiekuanSalary;
    @SerializedName("yichu_salary_num")
    public float yichu_salary_num;
    @SerializedName("other_salary")
    public float other_salary;
    @SerializedName("yijie_salary_num")
    public float yijieSalaryNum;
    @SerializedName("other_salary_type")
    public int other_salary_type;
    @SerializedName("update_time")
    public String update_time;

    /**
     * Both lists start empty and non-null, but a JSON null for either key still replaces the list
     * with null.
     */
    @SerializedName("craftList")
    public List<SizeItemModel> craftList = new ArrayList<>();

    @SerializedName("privilegeList")
    public List<NewDetailsModel> privilegeList = new ArrayList<>();

}
