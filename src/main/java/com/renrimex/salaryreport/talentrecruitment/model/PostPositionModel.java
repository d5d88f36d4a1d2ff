/*
 * Gson-mapped job posting record; each field binds to the JSON key in its SerializedName, so
 * renaming a Java field keeps the key but editing the annotation changes it. The adapters and list
 * views read the fields directly: status drives the 招聘中/停止招聘 label, applyStatus the 未投递/已投递 label,
 * and isChecked the release list's checkbox.
 */
package com.renrimex.salaryreport.talentrecruitment.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 * 职位计划
 */
public class PostPositionModel extends CanCopyModel {

    @SerializedName("id")
    public long id;                   // id

    @SerializedName("main_id")
    public long main_id;

    @SerializedName("company")
    public String company;

    @SerializedName("name")
    public String name;

    @SerializedName("job_name")
    public String jobName;    // 职位

    @SerializedName("people_num")
    public long peopleNum; // 招聘人数

    @SerializedName("create_time")
    public String createTime; // 创建时间

    /**
     * Shown in list rows after DateUtil.getTimeStateNew formats it; createTime is not displayed by
     * these views.
     */
    @SerializedName("update_time")
    public String updateTime; // 修改时间

    @SerializedName("location_name")
    public String locationName;   // 工作地点

    @SerializedName("address")
    public String address;       // 职位详细地址

    @SerializedName("req_remark")
    public String reqRemark; // 招聘要求

    /**
     * ToReleaseView tests only for 0; any other value is shown as 停止招聘.
     */
    @SerializedName("status")
    public long status;       // 状态 0=招聘中 1=停止招聘

    @SerializedName("salary_remark")
    public String salaryRemark;   // 薪资说明

    @SerializedName("phone")
    public String phone;             // 联系电话

    @SerializedName("view_people")
    public String viewPeople;     // 浏览人数

    @SerializedName("visiable")
    public long visiable;

    @SerializedName("job_remark")
    public String jobRemark; // 岗位描述

    @SerializedName("apply_status")
    public long applyStatus;      // 我是否投递过 0=未投递 1=已投递

    /**
     * Bound to a JSON key yet used as the release list's selection state; ToReleaseView sets its
     * checkbox from it but never writes it back.
     */
    @SerializedName("isChecked")
    public boolean isChecked;   // 选择框

}
