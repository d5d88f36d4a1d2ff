/*
 * Screen for the users paid this month, built the same way as the employee screen. initViews sets
 * a date range from 2018-01-01 to the current moment on the picker, and a change only logs its
 * bounds. onLoad creates a TheMonthAdapter, binds it to the mapped list and refreshes it. A row
 * tap shows the row's money in a toast, and the remaining callbacks have empty bodies. Changing
 * the range does not reload the list.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.TheMonthAdapter;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;

/**
 * 当月打款用户的界面
 */
@ViewMapping(R.layout.view_the_month)
public class TheMonthView extends BaseView {

    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    private TheMonthAdapter adapter;
    @ViewMapping(R.id.lv_all_wages)
    public GpListView lvAllWages;

    public TheMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Taken once at setup, so the range's end stays fixed at the moment the view was
        // initialised.
        Date endDate = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), endDate);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // Only writes the new bounds as epoch milliseconds to the log under NETWORKURL.
                LogUtil.d("NETWORKURL", start.getTime() + "..." + end.getTime());
            }
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new TheMonthAdapter();
        // onClick is the only callback with a body: it toasts the tapped payment's money.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TheMonthModel>() {
            @Override
            public void onClick(TheMonthModel object) {
                ToastUtil.show(object.money);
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
        // The adapter must be in place before refresh so the list loads through it.
        lvAllWages.setAdapter(adapter);
        lvAllWages.refresh();
    }
}
