/*
 * Holds one operation log entry's time and content as plain strings, read by Gson from
 * operation_time and operation_content.
 */
package com.renrimex.salaryreport.setting.model;

import com.google.gson.annotations.SerializedName;
import com.renrimex.common.CanCopyModel;

public class OperationLogModel extends CanCopyModel {

    @SerializedName("operation_time")
    public String operationTime;

    @SerializedName("operation_content")
    public String operationContent;
}
