/*
 * Gson-mapped request item with a name, serial id, count and a list of SizeEditModel pieces, plus
 * two checks on its fields.
 */
package com.renrimex.salaryreport.tailor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;

import java.util.ArrayList;
import java.util.List;

public class AddOrUpdateGoodsReqItemModel extends CanCopyModel {
    @SerializedName("name")
    public String name;
    @SerializedName("serial_id")
    public long serial_id;
    @SerializedName("num")
    public long num;
    @SerializedName("pian")
    public List<SizeEditModel> pian = new ArrayList<>();
    /**
     * Valid only when name is neither null nor empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return true;
    }

    /**
     * True exactly when num is zero; any nonzero value, negative included, gives false.
     */
    public boolean isNum() {
        if (num==0){
            return true;
        }else {
            return false;
        }
    }
}
