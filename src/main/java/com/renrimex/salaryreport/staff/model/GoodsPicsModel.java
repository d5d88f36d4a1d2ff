/*
 * Holds an image entry: an int subscript, an image URL under the key img, and an Android Bitmap,
 * each with a Gson name.
 */
package com.renrimex.salaryreport.staff.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class GoodsPicsModel extends CanCopyModel {
    @SerializedName("subscript")
    public int subscript;

    @SerializedName("img")
    public String imgUrl;

    @SerializedName("bitmap")
    public Bitmap bitmap;



}
