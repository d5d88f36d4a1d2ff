/*
 * Turns PrintListModel items into EncodeItemView rows, with building and filling split: createView
 * makes an empty view from the application context and bindView gives it its data.
 */
package com.renrimex.salaryreport.my.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.my.model.PrintListModel;
import com.renrimex.salaryreport.my.view.EncodeItemView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class EncodeAdapter extends AutoSizeListViewAdapter<PrintListModel> {
    @Override
    protected View createView(PrintListModel data) {
        EncodeItemView encodeItemView = new EncodeItemView(BaseApplication.getApp(), null);

        return encodeItemView;
    }

    @Override
    protected void bindView(View view, PrintListModel data) {
        // The cast holds only for views that came from createView above.
        EncodeItemView encodeItemView = (EncodeItemView) view;
        encodeItemView.setData(data);
    }
}
