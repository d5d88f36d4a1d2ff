/*
 * Request body for renaming a user, sending the user id and the new name under the server's JSON
 * keys.
 */
package com.renrimex.salaryreport.account.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

/**
 * 修改名字
 */
public class ModifyInfoModel extends CanCopyModel {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("user_name")
    public String userName;
}
