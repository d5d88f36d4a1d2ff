/*
 * Gson-mapped record of a company an employee belongs to, with the join and leave times kept as
 * raw strings.
 */
package com.renrimex.salaryreport.account.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class CompanyModel extends CanCopyModel {
    @SerializedName("company_name")
    public String companyName;
    @SerializedName("main_id")
    public long mainId;
    @SerializedName("status")
    public long status;
    @SerializedName("emp_id")
    public long empId;
    @SerializedName("join_time")
    public String joinTime;
    @SerializedName("leave_time")
    public String leaveTime;


    /**
     * Returns only the company name, so that is what string-based displays show; it is null when
     * the name is missing.
     */
    @Override
    public String toString() {
        return companyName;
    }
}
