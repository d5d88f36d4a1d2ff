/*
 * Top-level staff response: a version string plus StaffGroup entries read from cityFriendsMap,
 * which must therefore hold a JSON array.
 */
package com.renrimex.salaryreport.staff.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class StaffResponse extends CanCopyModel {
    @SerializedName("version")
    public String version;
    @SerializedName("cityFriendsMap")
    public List<StaffGroup> groups = new ArrayList<>();
}
