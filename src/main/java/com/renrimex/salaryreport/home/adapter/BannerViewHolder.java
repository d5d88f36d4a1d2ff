/*
 * Gives every banner page holder one common RecyclerView.ViewHolder base type, which BannerAdapter
 * methods create and bind.
 */
package com.renrimex.salaryreport.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerViewHolder(View itemView) {
        super(itemView);
    }
}
