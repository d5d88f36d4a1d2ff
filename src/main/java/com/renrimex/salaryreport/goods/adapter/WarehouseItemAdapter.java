/*
 * Builds and binds WarehouseItemView rows for SizeItemModel items and forwards each row's change
 * notice to the one listener the adapter holds. createView wires the forwarding once for each view
 * it creates. bindView pushes the current model into a view it casts to WarehouseItemView.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.view.WarehouseItemView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class WarehouseItemAdapter extends AutoSizeListViewAdapter<SizeItemModel> {

    public interface WarehouseItemListener {
        public void onItemChanged(SizeItemModel model);
    }

    private WarehouseItemListener listener;

    public WarehouseItemListener getListener() {
        return listener;
    }

    public void setListener(WarehouseItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(SizeItemModel model) {
        WarehouseItemView view = new WarehouseItemView(BaseApplication.getApp(), null);
        view.setListener(new WarehouseItemView.WarehouseItemListener() {
            @Override
            public void onItemChanged(SizeItemModel model) {
                // The adapter's listener field is read at the time of each change, so a listener
                // set after views exist still gets their changes. With no listener set, changes
                // are dropped.
                if (listener != null) {
                    listener.onItemChanged(model);
                }
            }
        });
        return view;
    }

    @Override
    protected void bindView(View view, SizeItemModel model) {
        // The cast holds for views built by createView above.
        WarehouseItemView v = (WarehouseItemView)view;
        v.setData(model);
    }
}
