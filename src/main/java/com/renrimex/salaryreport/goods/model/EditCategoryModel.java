/*
 * Gson-mapped wrapper for a list of category entries read from the goodsClass key.
 */
package com.renrimex.salaryreport.goods.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

import java.util.ArrayList;
import java.util.List;

public class EditCategoryModel extends CanCopyModel {

    /**
     * Starts empty, so code that loops over it on a new instance needs no null check.
     */
    @SerializedName("goodsClass")
    public List<EditModel> goodsClass = new ArrayList<EditModel>();

    public static class EditModel {

        @SerializedName("id")
        public long id;

        @SerializedName("user_id")
        public long user_id;

        @SerializedName("fl_name")
        public String fl_name;

        @SerializedName("type")
        public int type;

        /**
         * Returns fl_name, so anything that shows an entry through toString shows its name. A null
         * name yields null.
         */
        public String toString() {
            return fl_name;
        }

    }
}
