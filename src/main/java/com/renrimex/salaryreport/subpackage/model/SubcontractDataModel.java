/*
 * Gson-mapped payload for one subcontract cut. It holds lists of color rows and sizes, piece, bed
 * and total counts, the ids linking it to goods, the main record and the tailor, and the cutter's
 * name and id. Both lists start out empty.
 */
package com.renrimex.salaryreport.subpackage.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class SubcontractDataModel extends CanCopyModel {

    @SerializedName("color")
    public List<EditSizeColorModel> color = new ArrayList<>();

    @SerializedName("size")
    public List<SizeEditModel> size = new ArrayList<>();

    @SerializedName("pian_num")
    public long pian_num;
    @SerializedName("cut_num")
    public long cut_num;
    @SerializedName("all_num")
    public long all_num;
    @SerializedName("all_subpk_num")
    public long all_subpk_num;
    @SerializedName("goods_main_id")
    public long goods_main_id;
    @SerializedName("main_id")
    public long main_id;
    @SerializedName("goods_name")
    public String goods_name;
    @SerializedName("tailor_id")
    public long tailor_id;
    @SerializedName("goods_id")
    public long goods_id;
    /**
     * The snake-case JSON keys map to camel-case fields here, so renaming a field does not change
     * the wire format.
     */
    @SerializedName("cj_emp_name")
    public String cjEmpName;
    @SerializedName("cj_emp_id")
    public long cjEmpId;

}
