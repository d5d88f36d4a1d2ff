/*
 * Shows a date-bounded list of past salary records for the staff entry passed in the intent's
 * "staff" extra, under a header that summarizes totals. Two range controls, the standalone
 * timeRangeView and the list header, are kept in step: a change in either re-queries the adapter
 * with the new dates and pushes the range into the other. initViews builds the header, reads the
 * extra and wires the listeners. onLoad creates the adapter, attaches it and starts the first
 * refresh, and after each finished load copies the adapter's totals into the header.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.BaseApplication;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.adapter.SalaryHistoryAdapter;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.HistoryPayHeaderView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * 历史已支/统计
 *
 */
@ViewMapping(R.layout.activity_wages_payable)
public class SalaryHistoryActivity extends BaseActivity {

    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable;

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;


    private SalaryHistoryAdapter adapter;

    /**
     * Null when the extra is absent; it is still handed unchanged to the adapter in onLoad.
     */
    private WageSalaryinfoVOList wageData;    // 表头数据

    private HistoryPayHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run first: it creates headerView, which the range listener below calls.
        initParams();

        Date nowDate = new Date();

        timeRangeView.setMode(1);
        // The earliest bound is parsed with a day-level pattern, unlike the month-level one in
        // SalaryHistoryStatisticsActivity; the latest bound is the time the views are set up.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), nowDate);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date beginDate, Date endDate) {
                // adapter is only assigned in onLoad, so this relies on onLoad having run before
                // the user changes the range.
                adapter.update(beginDate, endDate);
                headerView.setRangeTime(beginDate, endDate);
            }
        });

        lvWagesPayable.setListener(new GpListView.ListViewListener() {
            @Override
            public void onRefreshed() {

            }

            @Override
            public void onChanged(boolean empty) {
                // The standalone range picker is laid out only while the list reports no rows;
                // otherwise it is GONE and takes no space.
                viewRange.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });

    }

    private void initParams() {
        // This is null when the intent has no "staff" extra. The title is then left unchanged;
        // types 5, -1 and 4 set one.
        wageData = (WageSalaryinfoVOList) getIntent()
                .getSerializableExtra("staff");

        // Built on the application context and attached as the list header, rather than taken from
        // the layout.
        headerView = new HistoryPayHeaderView(BaseApplication.getApp(), null);

        headerView.setListener(new HistoryPayHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date beginDate, Date endDate) {
                adapter.update(beginDate, endDate);
                timeRangeView.setRange(beginDate, endDate);
            }
        });

        lvWagesPayable.setHeaderView(headerView);

        if (wageData != null){
            if (wageData.type == 5) {
                this.setTitle("历史已支");
            } else if (wageData.type == -1) {
                this.setTitle("历史统计");
            } else if (wageData.type == 4) {
                this.setTitle("借还款");
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new SalaryHistoryAdapter(wageData);

        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HistoryModel>() {
            @Override
            public void onClick(HistoryModel data) {
            }

            @Override
            public void onLongClick(HistoryModel item) {

            }

            @Override
            public void onCmd(int cmd, HistoryModel item) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean leaf) {
                if (adapter != null) {
                    HistoryAndJiekuanModel historyAndJiekuanModel =
                            adapter.getAllSalary();

                    // Falls back to an empty model whenever getAllSalary returns null, so the
                    // header is always given a non-null value.
                    if (historyAndJiekuanModel == null)
                        historyAndJiekuanModel = new HistoryAndJiekuanModel();

                    headerView.setVisibilityData(historyAndJiekuanModel);
                }
            }
        });

        lvWagesPayable.setAdapter(adapter);
        lvWagesPayable.refresh();

        goToTopView.setListView(lvWagesPayable.getListView());
    }
}
