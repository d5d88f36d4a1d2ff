/*
 * Adapter for the auto-sizing list: it builds a new TailorDetailSizeItemView for each
 * SizeEditModel and fills it through setData with 0 as the second argument.
 */
package com.renrimex.salaryreport.tailor.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.salaryreport.tailor.view.TailorDetailSizeItemView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

import java.util.List;

/**
 * One read-only TailorDetailSizeItemView per size of a colour in the cutting detail.
 */
public class ListSizeDetailAdapter extends AutoSizeListViewAdapter<SizeEditModel> {

    public ListSizeDetailAdapter(List<SizeEditModel> list) {
        setData(list);
    }

    @Override
    protected View createView(SizeEditModel sizeEditModel) {
        // Built with the application context and no attributes. Its top and bottom lines are
        // hidden so stacked rows show no separators of their own.
        TailorDetailSizeItemView view = new TailorDetailSizeItemView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

    @Override
    protected void bindView(View view, SizeEditModel sizeEditModel) {
        ((TailorDetailSizeItemView) view).setData(sizeEditModel, 0);
    }
}
