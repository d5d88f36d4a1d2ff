/*
 * Groups Staff entries under a city string; userList starts empty, so a group without that key has
 * no members.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class StaffGroup extends CanCopyModel {
    @SerializedName("city")
    public String city;
    @SerializedName("userList")
    public List<Staff> userList = new ArrayList<>();
}
