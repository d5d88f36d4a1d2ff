/*
 * A region record mapped by Gson, where pid holds the parent region's id and level 1 marks a
 * province, as the AddressDictManager filters expect.
 */
package com.renrimex.salaryreport.addressselection.bean;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 * 城市实体类
 */
public class City extends CanCopyModel {
    @SerializedName("id")
    public long id;
    @SerializedName("pid")
    public long pid;
    @SerializedName("level")
    public long level;
    @SerializedName("position_name")
    public String positionName;
    @SerializedName("url")
    public String url;



}
