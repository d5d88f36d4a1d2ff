/*
 * Hosts the institution top-up history list. onLoad builds a HistoryTopupAdapter, registers a
 * listener whose callbacks all have empty bodies, binds the adapter to the mapped GpListView and
 * refreshes it. Any loading of rows therefore goes through the adapter and the list, not through
 * this view.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.HistoryTopupAdapter;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.ui.ViewMapping;

/**
 * 历史打款-机构版 的界面
 */
@ViewMapping(R.layout.view_history_topup)
public class HistoryTopupView extends BaseView {

    private HistoryTopupAdapter adapter;
    @ViewMapping(R.id.lv_history_topup)
    public GpListView lvHistoryTopup;

    public HistoryTopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Each onLoad makes a fresh adapter and replaces any earlier one before it is bound to the
        // list.
        adapter = new HistoryTopupAdapter();
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TheMonthModel>() {
            @Override
            public void onClick(TheMonthModel object) {

            }

            @Override
            public void onLongClick(TheMonthModel object) {

            }

            @Override
            public void onCmd(int cmd, TheMonthModel object) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean success) {

            }
        });
        lvHistoryTopup.setAdapter(adapter);
        // Called after setAdapter, so the refresh acts on the adapter set just above.
        lvHistoryTopup.refresh();
    }
}
