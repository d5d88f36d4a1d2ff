/*
 * Abstract marker type for banner models that adds nothing to CanCopyModel.
 */
package com.renrimex.salaryreport.home.model;

import com.renrimex.common.CanCopyModel;

@SuppressWarnings("unused")
public abstract class BannerData extends CanCopyModel {
}
