/*
 * Shows a consumption-detail list under a date-range picker, with a go-to-top control. initViews
 * sets the picker to mode 1 and limits it to 2018-01-01 through the moment the screen is created.
 * Its listener only logs the chosen range, so the list is not touched when dates change. onLoad
 * creates the adapter with empty callbacks, attaches it, refreshes the list and binds goToTopView
 * to it.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.ConsumptionDetailAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.LogUtil;

import java.util.Date;

/**
 * 消费明细
 * */

@ViewMapping(R.layout.activity_consumption_detail)
public class ConsumptionDetailActivity extends BaseActivity {
    //时间区间选择器
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;

    @ViewMapping(R.id.lv_detail)
    private GpListView lvDetail;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    private ConsumptionDetailAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("消费明细");


        //当前时间
        Date startDate = new Date();

        //设置类型
        timeRangeView.setMode(1);
        //可选择的时间区间
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), startDate);

        //设置监听器
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                //时间被改变的回调
                LogUtil.d("NETWORKURL", start.getTime() + "..." + end.getTime());

            }
        });
    }
    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new ConsumptionDetailAdapter();
        // All five callbacks are empty, so item clicks, commands, refresh and load-end events have
        // no effect here.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<String>() {
            @Override
            public void onClick(String item) {

            }

            @Override
            public void onLongClick(String item) {

            }

            @Override
            public void onCmd(int action, String item) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isRefresh) {

            }
        });
        lvDetail.setAdapter(adapter);
        // Refresh runs after setAdapter so the first load goes through this adapter.
        lvDetail.refresh();

        //设置返回顶部
        goToTopView.setListView(lvDetail.getListView());
    }
}
