/*
 * Shows statistics for one tailor record, identified by the tailorId extra, as a paged list under
 * a header with plan and received counts and per-craft totals. There are two date pickers, one in
 * the activity and one in the header. Both start at 2018-01-01 through now and are kept in step: a
 * change in either moves the other and reloads the adapter. Each finished load refreshes the
 * header from the adapter's ShoesStatisticsModel. Tapping a row opens CompleteDetailListActivity
 * for that SizeEditAModel.
 */
package com.renrimex.salaryreport.manage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.adapter.ShoesStatisticsAdapter;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.manage.view.ShoesStatisticsHeaderView;
import com.renrimex.salaryreport.my.view.WageStatisticsHeaderView;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;

@ViewMapping(R.layout.activity_choose_statistics)
public class ShoesStatisticsActivity extends BaseActivity {

    @ViewMapping(R.id.lv_all_wages)
    private GpListView lvAllWages;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.view_range)
    private LinearLayout viewRange;
    private ShoesStatisticsHeaderView headerView;
    private ShoesStatisticsAdapter adapter;
    private long tailorId;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private void initParams(){
        Intent intent = getIntent();
        // Falls back to 0 when the extra is absent. The value must be read before onLoad builds
        // the adapter, because the adapter takes tailorId when it is constructed.
        tailorId = intent.getLongExtra("tailorId", 0);
    }


    @Override
    protected void initViews() {
        super.initViews();
        this.setTitle("单床详情");
        final Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);
        // The callback uses headerView and adapter, which are assigned only in onLoad, so it
        // depends on onLoad having run before the range changes.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date begin, Date end) {
                headerView.setRangeTime(begin, end);
                adapter.update(begin, end);
            }
        });
        initParams();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        headerView = new ShoesStatisticsHeaderView(UIUtil.getAppContext(), null);
        lvAllWages.setHeaderView(headerView);
        headerView.setListener(new WageStatisticsHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date begin, Date end) {
                // Copies the header's range into the activity picker so both show the same dates
                // before the list reloads.
                timeRangeView.setRange(begin, end);
                adapter.update(begin, end);
            }
        });
        adapter = new ShoesStatisticsAdapter(tailorId, 2);
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<SizeEditAModel>() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onClick(SizeEditAModel sizeEditAModel) {
                SytActivityManager.startNew(CompleteDetailListActivity.class,"sizeEditAModel",sizeEditAModel);
            }

            @Override
            public void onLongClick(SizeEditAModel wagesRecord) {

            }

            @Override
            public void onCmd(int i, SizeEditAModel wagesRecord) {

            }

            // With no model, the header is reset to zero counts and an empty craft list, which
            // setAdapter then hides.
            @Override
            public void onLoadEnd(boolean isEmpty) {
                ShoesStatisticsModel shoesStatisticsModel = adapter.getDatas();
                if (shoesStatisticsModel != null) {
                    headerView.setTitleContent(shoesStatisticsModel.planNum, shoesStatisticsModel.receiveNum);
                    headerView.setAdapter(shoesStatisticsModel.craftTongji);
                } else {
                    headerView.setTitleContent(0, 0);
                    headerView.setAdapter(new ArrayList<>());
                }
            }
        });
        lvAllWages.setAdapter(adapter);
        lvAllWages.refresh();
        goToTopView.setListView(lvAllWages.getListView());
        lvAllWages.setListener(new GpListView.ListViewListener() {
            @Override
            public void onRefreshed() {

            }

            @Override
            public void onChanged(boolean isEmpty) {
               viewRange.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }
}
