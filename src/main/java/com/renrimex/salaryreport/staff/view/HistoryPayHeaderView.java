/*
 * Header for history payments, made of a TimeRangeView that forwards its changes to the
 * TimeRangeListener and four amount lines. setVisibilityData fills the lines from a
 * HistoryAndJiekuanModel. The fourth amount is not read from the model but is computed here as the
 * sum of the other three.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.view_history_pay_header)
public class HistoryPayHeaderView extends BaseView {
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tvPayableRecharge;
    @ViewMapping(R.id.ll_time)
    private LinearLayout llTime;
    @ViewMapping(R.id.tv_other_salary)
    private TextView tv_other_salary;
    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tv_payable_recharge;
    @ViewMapping(R.id.tv_jie)
    private TextView tv_jie;
    @ViewMapping(R.id.tv_all)
    private TextView tv_all;

    private TimeRangeListener listener;

    public HistoryPayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Date date = new Date();
        // The range runs from a fixed yyyy-MM-dd date up to now, in mode 1. setRangeTime can
        // replace both ends later.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // If no listener has been set, range changes are ignored.
                if (listener != null) {
                    listener.onChanged(start, end);
                }
            }
        });
    }

    public void setRangeTime(Date start, Date end) {
        timeRangeView.setRange(start, end);
    }

    /**
     * Always shows the time row, then writes each amount with three decimals.
     */
    public void setVisibilityData(HistoryAndJiekuanModel list) {
        llTime.setVisibility(View.VISIBLE);
        tv_payable_recharge.setText(String.format("%1$.3f元", list.allSalary));
        tv_other_salary.setText(String.format("%1$.3f元", list.all_other_salary));
        tv_jie.setText(String.format("%1$.3f元", list.all_jiekuan_salary));
        // The sum is taken before formatting, so rounding happens only once, on the total. For
        // example, allSalary 100.5, all_other_salary 20.25 and all_jiekuan_salary 10 print as
        // 130.750 with the yuan sign.
        tv_all.setText(String.format("%1$.3f元", (list.allSalary+list.all_other_salary+list.all_jiekuan_salary)));
    }

    public interface TimeRangeListener {
        void onChanged(Date start, Date end);
    }
}
