/*
 * Gson model holding one double read from the salary_numm key.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class SalaryNummModel extends CanCopyModel {
    @SerializedName("salary_numm")
    public double salaryNumm;
}
