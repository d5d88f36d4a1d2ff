/*
 * Header with a date-range picker and a completed-count label. initViews puts the picker in mode 1
 * with a range from a fixed start date to now and forwards each picker change to the
 * TimeRangeListener when one is set. setRangeTime moves the picker's range from outside without
 * touching the listener.
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.view_head_complete)
public class CompleteListHeaderView extends BaseView {
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_complete_num)
    private TextView tvCompleteNum;
    private TimeRangeListener listener;
    private Context context;
    public CompleteListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setCompleteNum(long num){
        // Appends the unit suffix to the count, e.g. 12 becomes "12件".
        tvCompleteNum.setText(String.format("%d件",num));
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
        timeRangeView.setMode(1);
        // The default start is the same fixed date that TailorHistoryItemAdapter.loadData uses
        // when no begin time is set, so the header and an unfiltered list show the same range.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date beginTime, Date endTime) {
                if (listener!=null){
                    listener.onChanged(beginTime,endTime);
                }
            }
        });
    }

    public void setRangeTime(Date beginTime,Date endTime){
        timeRangeView.setRange(beginTime, endTime);
    }

    public interface TimeRangeListener{
        void onChanged(Date beginTime,Date endTime);
    }
}
