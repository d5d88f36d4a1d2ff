/*
 * Header of the wage statistics screen. It shows three totals from a WageStatisticsDataModel with
 * two decimals and hosts a StatisticsTimeRangeView. When the user changes the range in the picker,
 * the new range is passed on to an optional TimeRangeListener set by the host, which can then
 * reload data. setRangeTime lets the host move the range from outside.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.StatisticsTimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageStatisticsDataModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * Description: 工资统计的标题
 */
@ViewMapping(R.layout.view_wages_header)
public class WageStatisticsHeaderView extends BaseView {



    @ViewMapping(R.id.tv_wage_bill)
    public TextView tvWageBill;
    @ViewMapping(R.id.tv_closed_account)
    public TextView tvClosedAccount;
    @ViewMapping(R.id.tv_borrow_money)
    public TextView tvBorrowMoney;
    @ViewMapping(R.id.time_range_view)
    private StatisticsTimeRangeView timeRangeView;
    /**
     * Optional and may stay null. It is read each time the range changes, so a listener set after
     * initViews still receives later changes.
     */
    private TimeRangeListener listener;


    public WageStatisticsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }
    /**
     * Implemented by the host to receive the start and end that the user picked in the header's
     * range view.
     */
    public interface TimeRangeListener{
        void onChanged(Date start,Date end);
    }


    /**
     * Each field goes through Double.valueOf, so a null value or a non-numeric string throws
     * NullPointerException or NumberFormatException. %1$.2f rounds half-up in the default locale:
     * "1234.5" shows as 1234.50 and "0.125" as 0.13.
     */
    public void setWageBill(WageStatisticsDataModel dataModel){
        tvWageBill.setText(String.format("%1$.2f", Double.valueOf(dataModel.allSalaryWeijie)));
        tvClosedAccount.setText(String.format("%1$.2f", Double.valueOf(dataModel.allSalaryJiekuan)));
        tvBorrowMoney.setText(String.format("%1$.2f", Double.valueOf(dataModel.allSalaryYijie)));
    }
    public void setRangeTime(Date start,Date end){
        timeRangeView.setRange(start,end);
    }
    @Override
    protected void initViews() {
        super.initViews();

        /**
         *调整日期range
         * 可以刷新数据
         */
        Date endDate = new Date();
        // The initial range runs from 2018-01-01 to the moment initViews runs. That end is not
        // updated later unless setRangeTime is called.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), endDate);
        timeRangeView.setListener(new StatisticsTimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // The null check lets the header work without a host listener, in which case range
                // changes are silently dropped.
                if (listener!=null)
                    listener.onChanged( start,  end);
            }
        });
    }
}
