/*
 * Gson-mapped message record with a title, body, type, status and creation time. For update-type
 * messages, arg0 to arg2 carry version details as their inline notes describe. createTime is fed
 * from the create_time key, so the field name and the JSON key differ.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class MessageModel extends CanCopyModel {

    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public long type;//1-通知 2-更新
    @SerializedName("message")
    public String message;
    @SerializedName("arg")
    public String arg;
    @SerializedName("create_time")
    public String createTime;

    @SerializedName("arg0")
    public String arg0;//版本
    @SerializedName("arg1")
    public String arg1;//下载地址
    @SerializedName("arg2")
    public long arg2;//(版本类型1-android 2-ios 3 -player)
    @SerializedName("arg3")
    public String arg3;

    @SerializedName("id")
    public long id;
    @SerializedName("status")
    public long status;//(状态值1-新增 2-忽略 3-更新成功)
}
