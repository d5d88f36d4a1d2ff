/*
 * Response read by SalaryHistoryStatisticsAdapter: its totalYichu becomes the adapter's allSalary
 * and its list becomes the rows.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryStatisticsModel extends CanCopyModel {

    @SerializedName("totalYichu")
    public double totalYichu;
    @SerializedName("list")
    public List<HistoryStatisticsListModel> list =new ArrayList<>();
}
