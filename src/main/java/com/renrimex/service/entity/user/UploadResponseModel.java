/*
 * Gson model extending CanCopyModel; its only field takes the pic_url JSON value.
 */
package com.renrimex.service.entity.user;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class UploadResponseModel extends CanCopyModel{

    @SerializedName("pic_url")
    public String pic_url;
}
