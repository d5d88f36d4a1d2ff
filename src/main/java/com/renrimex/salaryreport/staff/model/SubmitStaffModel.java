/*
 * Gson model with a subset of the keys of Staff, sharing their names and types. It leaves out
 * token, passwd, role, job_end_date, the salary figures and the timestamps.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class SubmitStaffModel extends CanCopyModel {
    @SerializedName("emp_id")
    public long emp_id;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("address")
    public String address;
    @SerializedName("phone")
    public String phone;
    @SerializedName("user_name")
    public String user_name;
    /**
     * gender is a boxed Integer and so can be null, unlike the primitive ids, which default to 0.
     */
    @SerializedName("gender")
    public Integer gender;
    @SerializedName("id_card")
    public String id_card;
    @SerializedName("position_id")
    public long position_id;
    /**
     * position_name starts as an empty string rather than null.
     */
    @SerializedName("position_name")
    public String position_name = "";
    @SerializedName("job_start_date")
    public String job_start_date;
    @SerializedName("location_id")
    public long locationId;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("wx_name")
    public String wx_name;
    @SerializedName("head_url")
    public String head_url;
    @SerializedName("status")
    public long status;

    /**
     * craftList and privilegeList start empty and non-null, and they use the same item types as in
     * Staff.
     */
    @SerializedName("craftList")
    public List<SizeItemModel> craftList = new ArrayList<>();

    @SerializedName("privilegeList")
    public List<NewDetailsModel> privilegeList = new ArrayList<>();

}
