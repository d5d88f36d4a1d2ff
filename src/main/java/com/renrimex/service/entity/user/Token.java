/*
 * Gson-mapped holder for the flag, token and verify_code JSON fields.
 */
package com.renrimex.service.entity.user;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("flag")
    public String flag;

    @SerializedName("token")
    public String token;

    @SerializedName("verify_code")
    public String verifyCode;
}
