/*
 * Supplies ProcessListView rows for SizeItemModel items to an AutoSizeListViewAdapter. createView
 * builds a row whose binding event is forwarded to this adapter's listener, and bindView loads a
 * model into it.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.view.ProcessListView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class ProcessListAdapter extends AutoSizeListViewAdapter<SizeItemModel> {
    private EditSizeListener listener;

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(SizeItemModel sizeItemModel) {
        ProcessListView view = new ProcessListView(BaseApplication.getApp(), null);
        // The listener field is read when the event fires, so it may be set after rows exist. With
        // none set, the event is dropped.
        view.setListener(new ProcessListView.EditSizeListener() {
            @Override
            public void onBinding(SizeItemModel model) {
                if (listener != null) {
                    listener.onBinding(model);
                }
            }
        });
        return view;
    }

    /**
     * The cast inside requires v to be a ProcessListView built by createView.
     */
    @Override
    protected void bindView(View v, SizeItemModel craftModel) {
        ((ProcessListView) v).setData(craftModel);
    }

    public interface EditSizeListener {

        void onBinding(SizeItemModel craftModel);
    }
}
