/*
 * Gson-mapped record of one job application. ReceivedResumeView and ResumeDialog read status to
 * choose labels and allowed actions, and ResumeDialog changes status on this object before sending
 * the whole object to setApplyJobUpdate.
 */
package com.renrimex.salaryreport.talentrecruitment.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 * 收到的简历model
 */
public class ReceivedResumeModel extends CanCopyModel {

    @SerializedName("company")
    public String company;            // 公司

    @SerializedName("job_id")
    public long jobId;                // 职位id

    @SerializedName("emp_id")
    public long empId;

    @SerializedName("phone")
    public String phone;              // 手机
    @SerializedName("name")
    public String name;               // 姓名
    @SerializedName("job_name")
    public String jobName;            // 职位名称

    @SerializedName("create_time")
    public String createTime;         // 简历提交日期

    /**
     * Read as 0 to 4 by the views (未面试 through 招聘完成); any other value leaves their labels empty.
     */
    @SerializedName("status")
    public long status;   // 状态

    @SerializedName("etj_id")
    public long etjId;

}
