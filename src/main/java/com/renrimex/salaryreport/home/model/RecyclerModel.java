/*
 * Text and image pair for a list item; img is a boxed Integer, so it stays null when the JSON
 * omits it.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;

public class RecyclerModel {

    @SerializedName("text")
    public String text;
    @SerializedName("img")
    public Integer img;
}
