/*
 * Gson-mapped update record; status is read as an int and type as a String, so the JSON value for
 * type is kept as text.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class UpdateModel extends CanCopyModel {

    @SerializedName("id")
    public long id;
    @SerializedName("status")
    public int status;
    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public String type;
}
