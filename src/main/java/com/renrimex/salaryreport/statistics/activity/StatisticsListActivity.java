/*
 * Lists goods statistics for all employees, filtered by received or finished status, by goods name
 * and by date range. Setup is split: initViews wires the status buttons and the date range, and
 * onLoad wires the search box, builds a StatisticsListAdapter with an empty tailor id and starts
 * the first load. Tapping an item opens StatisticsProductActivity with the status and the tapped
 * model but no emp_id, which puts that screen into its all-employees layout.
 */
package com.renrimex.salaryreport.statistics.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.statistics.adapter.StatisticsListAdapter;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_statistics_list)
public class StatisticsListActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;

    @ViewMapping(R.id.btn_statistics_takeover)
    public Button btnTakeover;

    @ViewMapping(R.id.btn_statistics_done)
    public Button btnDone;

    private StatisticsListAdapter tailoringAdapter;

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    /**
     * 1 means received and 2 means finished. The button handlers flip it, and the item click
     * forwards it.
     */
    private int searchStatus = 1;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("数据统计");
        btnTakeover.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        final Date date = new Date();
        timeRangeView.setMode(1);
        // The range is fixed from 2018-01-01 to the time initViews runs.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);

        // Registered in initViews, but tailoringAdapter is only created in onLoad, so this
        // callback must not arrive before onLoad runs.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                tailoringAdapter.updateDate(start, end);

            }
        });

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        viewSearchText.setHint("按商品名搜索");
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // The query is trimmed before use, so surrounding spaces do not change the search.
                tailoringAdapter.update(text.trim());
            }
        });

        // The empty id asks getGoodsListByEmpId for every employee, as its parameter doc
        // describes.
        tailoringAdapter = new StatisticsListAdapter("");
        tailoringAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<StatisticsListModel>() {
            @Override
            public void onClick(StatisticsListModel item) {
                // No emp_id is put, so StatisticsProductActivity reads null, which
                // TextUtils.isEmpty treats as empty, and it shows the cut-count and received or
                // finished labels.
                SytActivityManager.startNew(StatisticsProductActivity.class, "status",searchStatus, "cutNum", item.cc_num,  "statisticsListModel",item);
            }

            @Override
            public void onLongClick(StatisticsListModel item) {

            }

            @Override
            public void onCmd(int cmd, StatisticsListModel item) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean success) {

            }
        });

        lvTailor.setAdapter(tailoringAdapter);
        lvTailor.refresh();

        goToTopView.setListView(lvTailor.getListView());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_statistics_done:
                // Switching from 1 to 2 highlights done and clears takeover. At 2 already, only
                // the reload below runs.
                if (searchStatus ==1) {
                    btnTakeover.setBackgroundResource(R.color.transparent);
                    btnTakeover.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    btnDone.setBackgroundResource(R.drawable.green_button_bg_round);
                    btnDone.setTextColor(getResources().getColor(R.color.white));
                    searchStatus = 2;
                }
                tailoringAdapter.updateStatus(searchStatus);
                // Setting the same adapter again and refreshing reloads the list with the new
                // status.
                lvTailor.setAdapter(tailoringAdapter);
                lvTailor.refresh();

                break;
            case R.id.btn_statistics_takeover:
                // Switching back to 1 highlights takeover. At 1 already, only the reload runs.
                if (searchStatus ==2) {
                    btnTakeover.setBackgroundResource(R.drawable.green_button_bg_round);
                    btnTakeover.setTextColor(getResources().getColor(R.color.white));
                    btnDone.setBackgroundResource(R.color.transparent);
                    btnDone.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    searchStatus = 1;
                }

                tailoringAdapter.updateStatus(searchStatus);
                lvTailor.setAdapter(tailoringAdapter);
                lvTailor.refresh();
                break;

        }
    }

}
