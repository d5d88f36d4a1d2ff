/*
 * Gson-mapped record combining scalar counts and ids with nested craft, size-entry, size and color
 * lists. The lists start as empty ArrayLists: Gson runs the implicit no-argument constructor, so
 * keys missing from the JSON leave them empty rather than null, although an explicit JSON null
 * still sets null. cjEmpName, cjEmpId and subpkStatus are filled from snake_case keys that differ
 * from their field names. Fields without an annotation, such as deliverstatus and isCurrent, are
 * still matched by their own names unless the Gson setup excludes them.
 */
package com.renrimex.salaryreport.home.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;

import java.util.ArrayList;
import java.util.List;

public class TailorModel extends CanCopyModel {

    /**
     * Mapped from the hasSelected key like any other field, so a JSON value for it overrides the
     * default false.
     */
    @SerializedName("hasSelected")
    public boolean hasSelected;

    @SerializedName("tailor_id")
    public long tailor_id;
    @SerializedName("goods_id")
    public long goods_id;
    @SerializedName("goods_main_id")
    public long goods_main_id;
    @SerializedName("pay_status")
    public long pay_status;
    @SerializedName("classfy_id")
    public long classfy_id;
    @SerializedName("goods_name")
    public String goods_name;
    @SerializedName("goods_url")
    public String goods_url;
    @SerializedName("cj_emp_name")
    public String cjEmpName; //裁剪员
    @SerializedName("cj_emp_id")
    public long cjEmpId;    //裁剪员
    @SerializedName("cj_id")
    public long cj_id;
    /**
     * Boxed Integer with no annotation: Gson matches it under the key deliverstatus, and it stays
     * null when that key is absent.
     */
    public Integer deliverstatus;
    @SerializedName("cut_num")
    public long cut_num;

    @SerializedName("all_cut_num")
    public long all_cut_num;
    @SerializedName("all_num")
    public long all_num;
    @SerializedName("finish_num")
    public long finish_num;

    @SerializedName("pian_num")
    public long pian_num;

    @SerializedName("size_status")
    public long size_status;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("update_time")
    public String update_time;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("craftList")
    public List<CraftModel> craftList = new ArrayList<>();
    @SerializedName("lost_num")
    public long lost_num;
    @SerializedName("all_subpk_num")
    public long all_subpk_num;
    @SerializedName("subpk_status")
    public long subpkStatus;

    @SerializedName("tailor_num")
    public String tailor_num;
    @SerializedName("main_id")
    public long main_id;



    @SerializedName("list")
    public List<SizeEditAModel> list = new ArrayList<>();

    @SerializedName("size")
    public List<SizeEditModel> size  = new ArrayList<>();

    @SerializedName("color")
    public List<EditSizeColorModel> color  = new ArrayList<>();

    @SerializedName("status")
    public long status;
    /**
     * Declared as Object, so Gson builds whatever the JSON holds: a Double for numbers, a String
     * for text, or map and list types for objects and arrays.
     */
    @SerializedName("color_num")
    public Object color_num;

    /**
     * Starts false and is not annotated, so it keeps that default unless the JSON has an isCurrent
     * key.
     */
    public boolean isCurrent = false;


    @Override
    public String toString() {
        // Joins name, cut count and total cut count with hyphens; a model with name Shirt, 50 and
        // 200 prints as Shirt-50-200.
        return goods_name+"-"+cut_num+"-"+all_cut_num;
    }
}
