/*
 * Lists statistics for the signed-in employee, filtered by product name, a date range and a done
 * or not-done status. onLoad wires the search box and the time range to StatisticsListAdapter,
 * builds that adapter with the employee id, and loads the list. The two status buttons swap their
 * styling and push searchStatus to the adapter before reloading. Tapping a row opens
 * StatisticsProductActivity with the current status, the employee id and the row's data, and every
 * resume reloads the list.
 */
package com.renrimex.salaryreport.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.statistics.activity.StatisticsProductActivity;
import com.renrimex.salaryreport.statistics.adapter.StatisticsListAdapter;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_statistics_list)
public class StatisticsStaffFragment extends BaseFragment implements View.OnClickListener {
    @ViewMapping(R.id.search_text_view) // 查找产品的view
    private SearchTextView viewSearchText;

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;  // listView
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.time_range_view) // 时间范围
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;
    @ViewMapping(R.id.btn_statistics_takeover)
    public Button btnTakeover; // 未完成按钮
    @ViewMapping(R.id.btn_statistics_done)
    public Button btnDone; // 已完成按钮

    private StatisticsListAdapter tailoringAdapter;

    private Account account; // 员工信息
    /**
     * Only ever 1 or 2; the status buttons switch between the two values, and the row click passes
     * the current value on.
     */
    private int searchStatus = 1; // 查找状态，1 未完成，2 已完成

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so that a resume before the list view is mapped does nothing.
        if (lvTailor != null)
            lvTailor.refresh();
    }

    @Override
    protected void onLoad() { // 加载view

        btnTakeover.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // 结束时间为当前时间
        Date endDate = new Date();
        // 设置时间范围
        timeRangeView.setMode(1);
        // The range runs from a fixed start to the moment onLoad runs, and later resumes do not
        // move the end forward.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), endDate);
        // Range changes are passed to the adapter as begin and end dates.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date begin, Date end) {
                // 时间范围改变
                tailoringAdapter.updateDate(begin, end);
            }
        });

        viewSearchText.setHint("按商品名搜索");
        // Search text is trimmed before it reaches the adapter, so leading or trailing spaces do
        // not change the filter.
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // 当查找改变的时候把输入查找改变的数据输入进去
                tailoringAdapter.update(text.trim());
            }
        });

        account = AccountManager.getInstance().getAccount();

        // 加载剪单listView
        tailoringAdapter = new StatisticsListAdapter(account.empId + "");
        // The adapter is keyed by the employee id, converted to a string.
        tailoringAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<StatisticsListModel>() {
            @Override
            public void onClick(StatisticsListModel data) {
                // searchStatus is read at tap time, so the detail screen gets whichever status is
                // selected at that moment.
                SytActivityManager.startNew(StatisticsProductActivity.class, "status", searchStatus, "emp_id", account.empId + "", "statisticsListModel", data);
            }

            @Override
            public void onLongClick(StatisticsListModel data) {
            }

            @Override
            public void onCmd(int cmd, StatisticsListModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isEmpty) {

            }
        });
        lvTailor.setAdapter(tailoringAdapter);
        // First load; later loads come from onResume and from the status buttons.
        lvTailor.refresh();

        // Lets the go-to-top control scroll the inner list view of the custom list.
        goToTopView.setListView(lvTailor.getListView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_statistics_done: // 已完成，点击设置背景颜色，字体颜色等
                // Styling swaps only when the status actually changes, here from 1 to 2. The
                // adapter update, re-attach and refresh run on every tap, even when Done is
                // already selected.
                if (searchStatus == 1) {
                    btnTakeover.setBackgroundResource(R.color.transparent);
                    btnTakeover.setTextColor(this.getResources().getColor(R.color.syt_grass_green));
                    btnDone.setBackgroundResource(R.drawable.green_button_bg_round);
                    btnDone.setTextColor(this.getResources().getColor(R.color.white));
                    searchStatus = 2;
                }
                tailoringAdapter.updateStatus(searchStatus);
                lvTailor.setAdapter(tailoringAdapter);
                lvTailor.refresh();
                break;
            case R.id.btn_statistics_takeover:// 未完成，点击设置背景颜色，字体颜色等
                // Mirror of the case above: switches from 2 back to 1, and always reloads.
                if (searchStatus == 2) {
                    btnTakeover.setBackgroundResource(R.drawable.green_button_bg_round);
                    btnTakeover.setTextColor(this.getResources().getColor(R.color.white));
                    btnDone.setBackgroundResource(R.color.transparent);
                    btnDone.setTextColor(this.getResources().getColor(R.color.syt_grass_green));
                    searchStatus = 1;
                }
                tailoringAdapter.updateStatus(searchStatus);
                lvTailor.setAdapter(tailoringAdapter);
                lvTailor.refresh();
                break;
        }
    }
}
