/*
 * Gson-mapped history entry: time strings as sent by the server, a hisCount, and boxed ids, so any
 * absent key stays null.
 */
package com.renrimex.salaryreport.tailor.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class TailorHistoryItemModel extends CanCopyModel{
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("hisCount")
    public Integer hisCount;
    @SerializedName("mainId")
    public Long mainId;
    @SerializedName("id")
    public Long id;
    @SerializedName("createTime")
    public String createTime;

}
