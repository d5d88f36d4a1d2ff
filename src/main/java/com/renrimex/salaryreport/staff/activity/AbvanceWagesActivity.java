/*
 * Shows a refreshable list of wage entries on a screen titled by initViews. In onLoad an
 * AbvanceWagesAdapter is bound to the list view, the list is refreshed at once, and the go-to-top
 * control is tied to the list's inner list view. Tapping an entry shows its string in a toast, and
 * the other adapter callbacks do nothing.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.adapter.AbvanceWagesAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

/**
 * Des:工资预支
 */
@ViewMapping(R.layout.activity_wages_payable)
public class AbvanceWagesActivity extends BaseActivity {

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.ll_time)
    private LinearLayout llTime;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_salary_title)
    private TextView tvSalaryTitle;
    @ViewMapping(R.id.tv_salary_details)
    private TextView tvSalaryDetails;
    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tvPayableRecharge;
    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable;
    /**
     * Built in onLoad rather than at construction, so it stays null until that step has run.
     */
    private AbvanceWagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("XXX工资支付");
    }

    private void initParams() {
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new AbvanceWagesAdapter();
        // Items reach this listener as plain strings, matching the adapter's String type
        // parameter. Only onClick does anything, showing the tapped string as a toast.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<String>() {
            @Override
            public void onClick(String data) {
                ToastUtil.show(data);
            }

            @Override
            public void onLongClick(String data) {

            }

            @Override
            public void onCmd(int cmd, String item) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isEmpty) {

            }
        });
        lvWagesPayable.setAdapter(adapter);
        // The refresh comes after setAdapter, so it works on the adapter built just above.
        lvWagesPayable.refresh();
        // The go-to-top control is given the inner list view returned by getListView, not the
        // GpListView wrapper.
        goToTopView.setListView(lvWagesPayable.getListView());
    }


}
