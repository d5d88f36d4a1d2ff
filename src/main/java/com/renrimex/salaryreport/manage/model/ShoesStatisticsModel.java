/*
 * Gson-mapped statistics for one record: planned and received counts, its subpackages and
 * per-craft totals. Both lists start empty, so a response without those keys leaves empty lists
 * rather than null.
 */
package com.renrimex.salaryreport.manage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;

import java.util.ArrayList;
import java.util.List;

public class ShoesStatisticsModel extends CanCopyModel {

    @SerializedName("id")
    public long id;
    @SerializedName("plan_num")
    public long planNum;
    @SerializedName("receive_num")
    public long receiveNum;
    @SerializedName("subpacks")
    public List<SizeEditAModel> subpacks = new ArrayList<>();
    @SerializedName("craftTongji")
    public List<CraftsItemModel> craftTongji = new ArrayList<>();
}
