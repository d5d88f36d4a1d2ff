/*
 * Gson model extending CanCopyModel; its only field takes the head_url JSON value.
 */
package com.renrimex.service.entity.user;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class UploadHeadPicResponseModel extends CanCopyModel {

    @SerializedName("head_url")
    public String head_url;
}
