/*
 * Gson-mapped color row: a name, a planned count, per-layer entries in pian and sizeArray, and the
 * subtotals xj_sub and xj_num, which EditColorView writes back whenever a layer count changes.
 */
package com.renrimex.salaryreport.subpackage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class EditSizeColorModel extends CanCopyModel {
    @SerializedName("serial_id")
    public long serial_id;

    @SerializedName("num")
    public long num;

    @SerializedName("name")
    public String name;

    @SerializedName("xj_sub")
    public long xj_sub;

    @SerializedName("xj_num")
    public long xj_num;

    @SerializedName("sizeArray")
    public List<SizeEditModel> sizeArray = new ArrayList<>();
    @SerializedName("pian")
    public List<SizeEditModel> pian = new ArrayList<>();

    /**
     * A null or empty name makes the row invalid; any other text makes it valid.
     */
    public boolean isValid(){
        return (!TextUtils.isEmpty(this.name));
    }

    @SerializedName("isSelected")
    public boolean isSelected;

    //true代表数量为0
    public boolean isNum(){

        return this.num == 0;
    }
}
