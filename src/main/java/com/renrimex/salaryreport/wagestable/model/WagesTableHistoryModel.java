/*
 * Holds one row of a historical wage table as read by Gson, with each field bound to the JSON key
 * named in its annotation. The history adapter filters rows by goodName.
 */
package com.renrimex.salaryreport.wagestable.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class WagesTableHistoryModel extends CanCopyModel {

    @SerializedName("finishSum")
    public long finishSum;

    @SerializedName("goodId")
    public long goodId;

    @SerializedName("goodName")
    public String goodName;

    @SerializedName("goodPic")
    public String goodPic;

    @SerializedName("historyId")
    public long historyId;

    @SerializedName("id")
    public long id;

    @SerializedName("mainId")
    public long mainId;

    //剪裁数量
    @SerializedName("tailorSum")
    public long tailorSum;

}
