/*
 * Gson-mapped slideshow entry from the account payload, holding an id, a name, a page URL and a
 * second URL field kept as given.
 */
package com.renrimex.salaryreport.account.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class SlideshowBean extends CanCopyModel{

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("page_url")
    public String page_url;
    @SerializedName("append_url")
    public String append_url;

}
