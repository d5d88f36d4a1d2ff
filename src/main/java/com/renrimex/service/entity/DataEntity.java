/*
 * Gson target for responses where only the boolean "flag" is read. If flag is missing, it stays
 * false.
 */
package com.renrimex.service.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：公共数据接收entity，仅仅接收 flag
 */
public class DataEntity {
    @SerializedName("flag")
    public boolean flag;
}
