/*
 * Hosts the deduction history list. onLoad creates a HistoryDeductionAdapter, attaches a listener,
 * binds the adapter to the mapped GpListView and then asks the list to refresh. The click,
 * long-click, command, refresh and load-end callbacks all have empty bodies, so tapping a row does
 * nothing here.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.HistoryDeductionAdapter;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.ui.ViewMapping;

/**
 * 历史扣款页面
 */
@ViewMapping(R.layout.view_history_topup)
public class HistoryDeductionView extends BaseView {

    private HistoryDeductionAdapter adapter;
    @ViewMapping(R.id.lv_history_topup)
    public GpListView lvHistoryTopup;

    public HistoryDeductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // A new adapter is created on each onLoad and replaces any earlier one in this field.
        adapter = new HistoryDeductionAdapter();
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
        // The adapter is set before refresh so that the refresh call has this adapter to load
        // into.
        lvHistoryTopup.setAdapter(adapter);
        lvHistoryTopup.refresh();
    }
}
