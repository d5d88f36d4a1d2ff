/*
 * Shows wage totals and a per-staff wage list for a chosen date range, with a title-bar button for
 * history statistics. initViews sets the range picker from 2018-01-01 to now and forwards range
 * changes to the adapter. onLoad creates the adapter, whose load-end callback copies its totals
 * into three text views through setWageBill. Tapping a staff row opens StaffWageActivity with that
 * row's object as the "staff" extra. The activity listens on StaffManager's bus from initViews
 * until onDestroy and reloads the list on event type 31.
 */
package com.renrimex.salaryreport.my.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.StatisticsTimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.adapter.WagesStatisticsAdapter;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.my.model.WageStatisticsDataModel;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.SalaryHistoryStatisticsActivity;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.staff.event.StaffEventArg;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_wage)
public class WageStatisticsActivity extends BaseActivity {
    @ViewMapping(R.id.tv_borrow_money)
    public TextView tvBorrowMoney;
    @ViewMapping(R.id.tv_wage_bill)
    public TextView tvWageBill;
    @ViewMapping(R.id.tv_closed_account)
    public TextView tvClosedAccount;
    @ViewMapping(R.id.lv_all_wages)
    public GpListView lvAllWages;
    @ViewMapping(R.id.goto_top_view)
    public GoToTopView gotoTopView;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.time_range_view)
    public StatisticsTimeRangeView timeRangeView;
    /**
     * Created in onLoad; the range listener set in initViews relies on onLoad having run before
     * the first range change.
     */
    private WagesStatisticsAdapter adapter;


    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工资统计");
        setRightBtn("历史统计");
        Date eDate = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), eDate);
        timeRangeView.setListener(new StatisticsTimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date bDate, Date eDate) {
                // The adapter gets the new range first, then the picker is set to show the same
                // two dates.
                adapter.update(bDate, eDate);
                timeRangeView.setRange(bDate, eDate);
            }
        });

        StaffManager.getInstance().getEventBus().addSubscriber(this);

    }

    //查看历史统计界面
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Only the type is set on this new object; -1 is the marker passed to the history screen.
        WageSalaryinfoVOList data = new WageSalaryinfoVOList();
        data.type = -1;
        SytActivityManager.startNew(SalaryHistoryStatisticsActivity.class, "staff", data);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter = new WagesStatisticsAdapter();
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<WageSalaryinfoVOList>() {
            @Override
            public void onClick(WageSalaryinfoVOList staff) {
                SytActivityManager.startNew(StaffWageActivity.class, "staff", staff);
            }

            @Override
            public void onLongClick(WageSalaryinfoVOList staff) {
            }

            @Override
            public void onCmd(int command, WageSalaryinfoVOList staff) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isDataEmpty) {
                if (adapter != null) {
                    WageStatisticsDataModel data = adapter.getAllSalary();
                    // With no totals from the adapter, an empty model is used, so setWageBill
                    // still writes all three text views.
                    if (data == null) {
                        data = new WageStatisticsDataModel();
                    }
                    setWageBill(data);
                }
            }
        });
        lvAllWages.setAdapter(adapter);
        lvAllWages.refresh();
        gotoTopView.setListView(lvAllWages.getListView());
    }

    /**
     * Called from onLoadEnd; String.format uses the default locale, so the decimal separator
     * follows the device setting.
     */
    public void setWageBill(WageStatisticsDataModel data) {
        // Each amount gets three decimals, for example 1234.5 is shown as "1234.500".
        tvWageBill.setText(String.format("%1$.3f", data.allSalaryWeijie));
        tvClosedAccount.setText(String.format("%1$.3f", data.allSalaryJiekuan));
        tvBorrowMoney.setText(String.format("%1$.3f", data.allSalaryYijie));
    }

    @EventBus.Event
    private void onEvent(StaffEvent msg) {
        StaffEventArg eventArg = msg.getEventArg();

        // Only eventType 31 is acted on, by reloading the list; every other type is ignored.
        switch (eventArg.eventType) {
            case 31:
                lvAllWages.refresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaffManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
