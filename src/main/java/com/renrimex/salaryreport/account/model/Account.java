/*
 * Gson-mapped user account from the server, holding identity, employment, salary figures and the
 * company, craft, privilege and slideshow lists. Each @SerializedName gives the exact JSON key,
 * which can differ from the field name, so a key must match the server's spelling even where the
 * Java name does not. Helper methods work out whether the account is filled in and give a display
 * name that is never null.
 */
package com.renrimex.salaryreport.account.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class Account {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("role")
    public int role;
    @SerializedName("gender")
    public int gender;
    @SerializedName("phone")
    public String phone;
    @SerializedName("status")
    public int status;
    @SerializedName("id_card")
    public String id_card;
    @SerializedName("emp_id")
    public long empId;
    @SerializedName("company")
    public String company;
    @SerializedName("token")
    public String token;
    @SerializedName("location_id")
    public long locationId;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("address")
    public String address;
    @SerializedName("position_name")
    public String position_name;
    @SerializedName("hispay_alary")
    public double hispay_alary;
    @SerializedName("payable_alary")
    public double payable_alary;
    @SerializedName("baodi_salary")
    public double baodi_salary;
    @SerializedName("yichu_salary_num")
    public double yichu_salary_num;
    @SerializedName("city")
    public String city;
    @SerializedName("salesmen_id")
    public int salesmen_id;
    @SerializedName("head_url")
    public String headUrl;
    @SerializedName("wx_name")
    public String wx_name;
    @SerializedName("uuid")
    public String uuid;
    /**
     * List fields start empty, so Gson leaves an empty list when the key is absent; an explicit
     * JSON null still overwrites the list with null.
     */
    @SerializedName("slideshow")
    public List<SlideshowBean> slideshow = new ArrayList<>();
    @SerializedName("privilegeList")
    public List<NewDetailsModel> privilegeList=new ArrayList<>();
    @SerializedName("companyList")
    public List<CompanyModel> companyList=new ArrayList<>();
    @SerializedName("craftList")
    public List<SizeItemModel> craftList=new ArrayList<>();

    @SerializedName("passwd")
    public String passwd;
    /**
     * Fields typed Object receive whatever Gson builds for the JSON value, such as a String, a
     * Double or a LinkedTreeMap, so callers must check the type before using it.
     */
    @SerializedName("origPasswd")
    public Object origPasswd;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("job_start_date")
    public String job_start_date;
    @SerializedName("verify_code")
    public Object verify_code;
    @SerializedName("privileges")
    public Object privileges;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("saleUserInfo")
    public Object saleUserInfo;
    @SerializedName("payd_start_date")
    public Object payd_start_date;
    @SerializedName("payd_end_date")
    public Object payd_end_date;
    @SerializedName("payd")
    public int payd;
    @SerializedName("position_id")
    public long position_id;
    @SerializedName("flag")
    public String flag;

    /**
     * An account counts as filled in only once userName is non-empty; null and "" both give false.
     */
    public boolean isInited() {
        return !TextUtils.isEmpty(userName);
    }

    public boolean isMale() {
        return "男".equals(gender);
    }

    /**
     * Maps a null or empty userName to "", so the result is never null.
     */
    public String getShowName() {
        return !TextUtils.isEmpty(userName) ? userName : "";
    }
}
