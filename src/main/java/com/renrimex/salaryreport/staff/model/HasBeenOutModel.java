/*
 * Gson model that pairs a list of HaveSalaryStrffModel rows with an all_salary total.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量已支出
 */
public class HasBeenOutModel extends CanCopyModel {
    /**
     * Starts empty, so a response without the list key still yields a non-null list.
     */
    @SerializedName("list")
    public List<HaveSalaryStrffModel> list = new ArrayList<>();

    @SerializedName("all_salary")
    public double allSalary;
}
