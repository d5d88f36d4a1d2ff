package com.renrimex.salaryreport.tailor.model;

import com.renrimex.common.CanCopyModel;

/**
 * Pairs a nullable status code with the tailor record id it applies to.
 */
public class DeliverStatusModel extends CanCopyModel {
    public Integer status;
    public Long tailorId;
}
