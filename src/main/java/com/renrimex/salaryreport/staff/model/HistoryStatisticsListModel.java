/*
 * Gson model for one statistics row from getHistoryCount: a dateYear string with yichu, yizhi and
 * other amounts stored as doubles.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class HistoryStatisticsListModel extends CanCopyModel {

    @SerializedName("dateYear")
    public String dateYear;
    @SerializedName("yichu")
    public double yichu;
    @SerializedName("yizhi")
    public double yizhi;
    @SerializedName("other")
    public double other;



}
