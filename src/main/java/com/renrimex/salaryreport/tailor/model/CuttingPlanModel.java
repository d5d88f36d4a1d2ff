/*
 * Gson-mapped cutting plan: quantity fields, ids for the tailor record, goods and an employee,
 * status codes, remarks, and nested color and size lists.
 */
package com.renrimex.salaryreport.tailor.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;

import java.util.ArrayList;
import java.util.List;

public class CuttingPlanModel extends CanCopyModel {
    @SerializedName("all_num")
    public long all_num;
    @SerializedName("cut_num")
    public long cut_num;
    @SerializedName("tailor_id")
    public long tailorId;
    /**
     * pian_num is held as a String, unlike the numeric all_num and cut_num.
     */
    @SerializedName("pian_num")
    public String pian_num;
    @SerializedName("cj_emp_name")
    public String cj_emp_name;
    @SerializedName("goods_main_id")
    public long goods_main_id;
    @SerializedName("goods_id")
    public long goods_id;
    @SerializedName("status")
    public long status;
    @SerializedName("cj_emp_id")
    public long cj_emp_id;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("size_status")
    public long sizeStatus;
    @SerializedName("goods_name")
    public String goods_name;
    /**
     * Both lists start empty, so if the JSON omits the key the field is an empty list rather than
     * null.
     */
    @SerializedName("color")
    public List<EditSizeColorModel> color =new ArrayList<>();
    @SerializedName("size")
    public List<SizeEditModel> size =new ArrayList<>();
}
