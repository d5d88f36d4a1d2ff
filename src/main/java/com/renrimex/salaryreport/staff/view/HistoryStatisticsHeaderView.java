/*
 * Header for historical statistics, made of a TimeRangeView and a single amount line. The
 * TimeRangeView starts in mode 0, unlike the other headers here, which pass mode 1. Its changes
 * are forwarded to a TimeRangeListener, and the amount line is set from a plain double.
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
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * Describe：历史统计
 */
@ViewMapping(R.layout.view_history_statistics_header)
public class HistoryStatisticsHeaderView extends BaseView {
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tv_payable_recharge;
    @ViewMapping(R.id.ll_time)
    private LinearLayout llTime;

    private TimeRangeListener listener;

    public HistoryStatisticsHeaderView(Context context, AttributeSet attrs) {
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
        timeRangeView.setMode(0);
        // The range runs from a fixed yyyy-MM-dd date to the time initViews runs.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // Range changes that arrive before setListener is called are dropped.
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
     * Shows the time row and prints the amount to three decimals, so 88 shows as 88.000 with the
     * yuan sign.
     */
    public void setVisibilityData(double lishi_salary_num) {
            llTime.setVisibility(View.VISIBLE);
            tv_payable_recharge.setText(String.format("%1$.3f元", lishi_salary_num));
    }

    public interface TimeRangeListener {
        void onChanged(Date start, Date end);
    }
}
