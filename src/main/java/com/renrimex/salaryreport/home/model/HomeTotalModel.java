/*
 * Gson-mapped totals for today and yesterday, each day carrying finished, received and delivered
 * counts as ints and finished and delivered amounts as doubles. Nothing here is computed; the
 * values come straight from the JSON keys.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;

public class HomeTotalModel {

    @SerializedName("todayFinishNum")
    public int todayFinishNum;//完成
    /**
     * The amount keys are spelled Moeny, and the annotations must keep that spelling to match the
     * JSON.
     */
    @SerializedName("todayFinishMoeny")
    public double todayFinishMoeny;
    @SerializedName("todayReceiveNum")
    public int todayReceiveNum;//接收
    @SerializedName("todayDeliverNum")
    public int todayDeliverNum;//委派
    @SerializedName("todayDeliverMoeny")
    public double todayDeliverMoeny;
    @SerializedName("yesterdayFinishNum")
    public int yesterdayFinishNum;
    @SerializedName("yesterdayFinishMoeny")
    public double yesterdayFinishMoeny;
    @SerializedName("yesterdayReceiveNum")
    public int yesterdayReceiveNum;
    @SerializedName("yesterdayDeliverNum")
    public int yesterdayDeliverNum;
    @SerializedName("yesterdayDeliverMoeny")
    public double yesterdayDeliverMoeny;
}
