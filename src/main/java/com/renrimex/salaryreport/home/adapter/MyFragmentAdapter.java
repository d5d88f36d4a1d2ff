/*
 * Binds RecyclerModel items in an AutoSizeListViewAdapter by overriding its two row hooks,
 * createView and bindView.
 */
package com.renrimex.salaryreport.home.adapter;

import android.view.View;

import com.renrimex.salaryreport.home.model.RecyclerModel;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class MyFragmentAdapter extends AutoSizeListViewAdapter<RecyclerModel> {
    @Override
    protected View createView(RecyclerModel item) {
        return null;
    }

    @Override
    protected void bindView(View view, RecyclerModel item) {

    }
}
