/*
 * Lists one employee's goods statistics, filtered by received or finished status, by goods name
 * and by date range. The employee id arrives as the staff_empId intent extra and is baked into the
 * StatisticsListAdapter. The date, search and status controls each forward their changes into that
 * adapter. searchStatus is the state shared between the two status buttons, which flip it between
 * 1 and 2 and swap their styling, and the item click, which passes it on to
 * StatisticsProductActivity along with the employee id and the tapped model.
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
public class StaffStatisticsActivity extends BaseActivity implements View.OnClickListener {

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
     * 1 means received (the takeover button) and 2 means finished (the done button). Only onClick
     * changes it.
     */
    private int searchStatus = 1;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;
    private String staff_empId;

    @Override
    protected void onLoad() {
        setTitle("员工数据统计");

        btnTakeover.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // The selectable range is fixed to run from 2018-01-01 to the moment onLoad runs.
        final Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);

        // tailoringAdapter is assigned further down in onLoad. The listeners dereference it, so
        // they must not fire before that assignment.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                tailoringAdapter.updateDate(start, end);
            }
        });

        viewSearchText.setHint("按商品名搜索");
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // The text is trimmed, so "  shirt " searches for "shirt" and whitespace-only
                // input searches with an empty string.
                tailoringAdapter.update(text.trim());
            }
        });

        // getStringExtra yields null when the extra is absent. That null goes into the adapter,
        // and staff_empId+"" on the item click turns it into the text "null".
        staff_empId = getIntent().getStringExtra("staff_empId");
        tailoringAdapter = new StatisticsListAdapter(staff_empId);
        tailoringAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<StatisticsListModel>() {
            @Override
            public void onClick(StatisticsListModel item) {
                // StatisticsProductActivity treats a non-empty emp_id as the per-employee case and
                // switches its labels to counts and wages.
                SytActivityManager.startNew(StatisticsProductActivity.class, "status",searchStatus,"emp_id",staff_empId+"",  "statisticsListModel",item);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_statistics_done:
                // Restyling happens only when switching from 1. Pressing done again while already
                // at 2 skips the styling but still reloads.
                if (searchStatus ==1) {
                    btnTakeover.setBackgroundResource(R.color.transparent);
                    btnTakeover.setTextColor(getResources().getColor(R.color.syt_grass_green));
                    btnDone.setBackgroundResource(R.drawable.green_button_bg_round);
                    btnDone.setTextColor(getResources().getColor(R.color.white));
                    searchStatus = 2;
                }
                tailoringAdapter.updateStatus(searchStatus);
                // Setting the same adapter again and then calling refresh reloads the list with
                // the updated status.
                lvTailor.setAdapter(tailoringAdapter);
                lvTailor.refresh();

                break;
            case R.id.btn_statistics_takeover:
                // Mirror of the done branch: restyle only when leaving status 2, reload either
                // way.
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
