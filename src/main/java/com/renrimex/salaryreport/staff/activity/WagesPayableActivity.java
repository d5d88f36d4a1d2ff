/*
 * Sets up a payable-wages screen with a time range picker and a paged list. initViews sets the
 * range to run from a fixed start to today. When the range changes, it logs the chosen bounds as
 * millisecond timestamps. onLoad then attaches a WagesPayableAdapter, starts the first refresh and
 * ties the go-to-top control to the list's inner ListView.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.adapter.WagesPayableAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;

/**
 * 应付工资统计
 */
@ViewMapping(R.layout.activity_wages_payable)
public class WagesPayableActivity extends BaseActivity {

    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tvPayableRecharge;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private WagesPayableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("XXX应付工资详情");

        Date today = new Date();
        timeRangeView.setMode(1);
        // The range opens at a fixed start and closes at the moment initViews runs.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), today);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date date, Date date1) {
                // Only logs the new bounds under the NETWORKURL tag.
                LogUtil.d("NETWORKURL", date.getTime() + "..." + date1.getTime());
            }
        });

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new WagesPayableAdapter();
        // A row tap shows the row's string in a toast, and the other callbacks do nothing.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<String>() {
            @Override
            public void onClick(String s) {
                ToastUtil.show(s);
            }

            @Override
            public void onLongClick(String s) {
            }

            @Override
            public void onCmd(int i, String s) {

            }

            @Override
            public void onLoadEnd(boolean hasMere) {

            }

            @Override
            public void onRefresh() {

            }
        });

        lvWagesPayable.setAdapter(adapter);

        // Called after setAdapter, so the first load goes through the new adapter.
        lvWagesPayable.refresh();

        //返回顶部
        goToTopView.setListView(lvWagesPayable.getListView());
    }

}
