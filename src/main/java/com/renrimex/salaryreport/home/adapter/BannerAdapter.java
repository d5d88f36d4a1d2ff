/*
 * Declares the create-and-bind pair a banner uses to build its pages, with BannerViewHolder as the
 * holder type.
 */
package com.renrimex.salaryreport.home.adapter;

import android.view.ViewGroup;

public interface BannerAdapter {
    BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(BannerViewHolder holder, int position);
}
