/*
 * Holds one banner page's RoundedImageView, looking up item_img once when the holder is created so
 * binding needs no further findViewById.
 */
package com.renrimex.salaryreport.home.adapter;

import android.view.View;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.view.RoundedImageView;

public class ViewHolder extends BannerViewHolder {
    public RoundedImageView roundedImageView;

    public ViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the inflated layout's item_img is a RoundedImageView. A layout without
        // that id leaves the field null.
        roundedImageView = (RoundedImageView) itemView.findViewById(R.id.item_img);
    }
}
