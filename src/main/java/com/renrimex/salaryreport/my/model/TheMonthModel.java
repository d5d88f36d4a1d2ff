/*
 * Gson-mapped row of an amount string, an id and a time stored as a long.
 */
package com.renrimex.salaryreport.my.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class TheMonthModel extends CanCopyModel {
    @SerializedName("money")
    public String money;

    @SerializedName("id")
    public long id;

    /**
     * The adapters fill this with milliseconds from Date.getTime().
     */
    @SerializedName("time")
    public long time;
}
