/*
 * Supplies EditColorBaoView rows for CraftModel items to an AutoSizeListViewAdapter. createView
 * builds a row and wires its binding and long-click events to this adapter's EditSizeListener, and
 * bindView puts a model into a row.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.view.EditColorBaoView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class EditColorBaoAdapter extends AutoSizeListViewAdapter<CraftModel> {
    private EditSizeListener listener;

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(CraftModel craftModel) {
        EditColorBaoView view = new EditColorBaoView(BaseApplication.getApp(), null);
        // Forwarding reads the listener field when the event fires, so the listener can be set or
        // replaced after rows are built. If none is set, the event is dropped.
        view.setListener(new EditColorBaoView.EditSizeListener() {
            @Override
            public void onLongClick(CraftModel model) {
                if (listener != null) {
                    listener.onLongClick(model);
                }
            }

            @Override
            public void onBinding(CraftModel model) {
                if (listener != null) {
                    listener.onBinding(model);
                }
            }
        });
        return view;
    }

    /**
     * The cast inside requires v to be a view built by createView above.
     */
    @Override
    protected void bindView(View v, CraftModel craftModel) {
        ((EditColorBaoView) v).setData(craftModel);
    }

    public interface EditSizeListener {

        void onBinding(CraftModel craftModel);

        void onLongClick(CraftModel craftModel);
    }
}
