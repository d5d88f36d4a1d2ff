/*
 * Gson-mapped row with the keys money, id and name; money is kept as a string, not a number.
 */
package com.renrimex.salaryreport.my.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class TheEmployeeModel extends CanCopyModel {
    @SerializedName("money")
    public String money;

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;
}
