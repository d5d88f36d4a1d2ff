/*
 * Shows a staff member's minimum-wage history in a list, under a header that shows and submits a
 * new minimum salary. initParams reads the employee record from the serializable "staff" extra,
 * builds the header and attaches it to the list. onLoad then creates the adapter, connects it to
 * the list and starts the first refresh. The top range control and the header's own range picker
 * each push a new range into the adapter and mirror it into the other. After the first load ends,
 * the header is seeded with the salary of the newest history entry.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.adapter.SalaryHistoryAdapter;
import com.renrimex.salaryreport.staff.model.HaveSalaryModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.MinimumHeaderView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ViewMapping(R.layout.activity_minimum_wage)
public class MinimumWageActivity extends BaseActivity {

    @ViewMapping(R.id.lv_wages_minimum)
    private GpListView lvWagesMinimum;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private SalaryHistoryAdapter adapter;
    private WageSalaryinfoVOList wageData;
    private MinimumHeaderView headerView;
    /**
     * Stays true until the first onLoadEnd callback, so only the initial load seeds the header;
     * later refreshes, such as the one after a submit, leave the header value alone.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("保底工资");
        initParams();
        final Date now = new Date();
        timeRangeView.setMode(1);
        // The range runs from a fixed start date parsed here up to the moment the screen was
        // built.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), now);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // Uses the adapter field that is assigned in onLoad; the header gets the same
                // range so both pickers show the same period.
                adapter.update(start, end);
                headerView.setRangeTime(start, end);
            }
        });

        lvWagesMinimum.setListener(new GpListView.ListViewListener() {
            @Override
            public void onRefreshed() {

            }

            @Override
            public void onChanged(boolean viewShow) {
                // The list reports whether the floating range bar should be visible, which toggles
                // between VISIBLE and GONE.
                viewRange.setVisibility(viewShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    //获取父页面传过来的值
    private void initParams() {
        // This record is later read in onClickSubmit and passed to the adapter constructor, so
        // both depend on the extra being present.
        wageData = (WageSalaryinfoVOList) getIntent().getSerializableExtra("staff");
        headerView = new MinimumHeaderView(BaseApplication.getApp(), null);
        headerView.setListener(new MinimumHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date start, Date end) {
                adapter.update(start, end);
                // Mirrors the header's range into the top control, the reverse of the top
                // control's listener.
                timeRangeView.setRange(start, end);
            }

            @Override
            public void onClickSubmit(final double salary) {
                // The waiting dialog is hidden in the callback whatever the result, so it never
                // stays up after the request returns.
                showWaiting("");
                final Map<String, String> params = new HashMap<>();
                params.put("employee_id", String.valueOf(wageData.employeeId));
                params.put("user_name", wageData.userName);
                // The salary double is sent as its Java string form, for example 2500 becomes
                // "2500.0".
                params.put("salary_num", String.valueOf(salary));
                params.put("salary_type", "3");
                StaffManager.getInstance().setPayoffSalary(params, salary, new Action2<Boolean, String>() {
                    @Override
                    public void run(Boolean success, String object) {
                        hideWaiting();
                        // Only on success is the header set to the submitted amount and the list
                        // refreshed, so the new record appears; on failure the header keeps its
                        // previous value.
                        if (success) {
                            headerView.setData(salary);
                            headerView.setEditText();
                            lvWagesMinimum.refresh();
                        }
                    }
                });

            }
        });
        lvWagesMinimum.setHeaderView(headerView);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new SalaryHistoryAdapter(wageData);
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HaveSalaryModel>() {
            @Override
            public void onClick(HaveSalaryModel object) {

            }

            @Override
            public void onLongClick(HaveSalaryModel object) {

            }

            @Override
            public void onCmd(int cmd, HaveSalaryModel object) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean noMoreData) {
                // Example: if the loaded list's first entry has salary_num 3000 the header shows
                // 3000; if the list is empty or null it shows 0.
                if (isFirst) {
                    double amount = 0;
                    List<HistoryModel> arr = adapter.getData();
                    if (arr != null && arr.size() >= 1) {
                        amount = arr.get(0).salary_num;
                    }
                    headerView.setData(amount);
                }
                // Cleared after every load, whether or not the branch above ran.
                isFirst = false;
            }
        });
        lvWagesMinimum.setAdapter(adapter);
        // Triggers the first load, whose onLoadEnd seeds the header.
        lvWagesMinimum.refresh();
        goToTopView.setListView(lvWagesMinimum.getListView());

    }
}
