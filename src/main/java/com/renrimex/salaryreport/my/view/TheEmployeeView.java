/*
 * Screen for the current month's employees. initViews sets up a date-range picker from 2018-01-01
 * to the current moment, and a range change only logs its bounds. onLoad builds a
 * TheEmployeeAdapter, binds it to the mapped list and refreshes it. Tapping a row shows that row's
 * money in a toast, and the other listener callbacks have empty bodies. The picker is not linked
 * to the list, so changing dates leaves the rows as they are.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.TheEmployeeAdapter;
import com.renrimex.salaryreport.my.model.TheEmployeeModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;

/**
 * 本月的员工
 */
@ViewMapping(R.layout.view_the_month)
public class TheEmployeeView extends BaseView {

    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    private TheEmployeeAdapter adapter;
    @ViewMapping(R.id.lv_all_wages)
    public GpListView lvAllWages;

    public TheEmployeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // endDate is captured once, at setup, so the range ends at the moment the view was
        // initialised and does not move forward while the view stays open.
        Date endDate = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), endDate);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // Logs both bounds as epoch milliseconds under the tag NETWORKURL, and no request
                // is made here.
                LogUtil.d("NETWORKURL", start.getTime() + "..." + end.getTime());
            }
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new TheEmployeeAdapter();
        // Only onClick has a body: it shows the tapped employee's money as a toast.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TheEmployeeModel>() {
            @Override
            public void onClick(TheEmployeeModel object) {
                ToastUtil.show(object.money);
            }

            @Override
            public void onLongClick(TheEmployeeModel object) {

            }

            @Override
            public void onCmd(int cmd, TheEmployeeModel object) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean success) {

            }
        });
        // The adapter is attached before refresh so that the first load goes through it.
        lvAllWages.setAdapter(adapter);
        lvAllWages.refresh();
    }
}
