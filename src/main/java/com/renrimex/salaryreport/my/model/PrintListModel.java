/*
 * Gson-mapped print record with an id, a creation time string, a number string and an image.
 */
package com.renrimex.salaryreport.my.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class PrintListModel extends CanCopyModel {
    @SerializedName("subpk_id")
    public long subpk_id;
    @SerializedName("create_time")
    public String create_time;

    /**
     * Unlike the other fields, this holds an in-memory Bitmap rather than text or a number.
     */
    @SerializedName("bitmapImg")
    public Bitmap bitmapImg;

    @SerializedName("subpk_number")
    public String subpk_number;
}
