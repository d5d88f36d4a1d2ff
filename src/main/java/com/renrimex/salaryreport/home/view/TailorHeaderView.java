/*
 * Header above the tailoring list with two sort labels, a count label and a date-range picker that
 * can be shown or hidden. initViews wires the clicks and bounds the TimeRangeView from a fixed
 * start date up to the moment of initialisation. It forwards every range change to
 * TailorHeaderViewListener.onChanged(Date, Date). A sort tap calls onChanged(int), with 1 for the
 * cut sort and 0 for the turnover time, and highlights the chosen label green while greying the
 * other.
 */
package com.renrimex.salaryreport.home.view;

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
import com.renrimex.utils.UIUtil;

import java.util.Date;

@ViewMapping(R.layout.view_head_tailor)
public class TailorHeaderView extends BaseView implements View.OnClickListener {

    @ViewMapping(R.id.tv_turnover_time)
    private TextView tvTurnoverTime;
    @ViewMapping(R.id.tv_cut_sort)
    private TextView tvCutSort;
    @ViewMapping(R.id.tv_tailor_num)
    private TextView tvTailorNum;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;

    /**
     * Tracks whether the range panel is shown; it starts false, so the first tap on the time
     * filter makes the panel visible.
     */
    private boolean isTime = false;
    private TailorHeaderViewListener listener;
    private Context context;
    @ViewMapping(R.id.ll_time_range)
    private LinearLayout llTimeRange;
    @ViewMapping(R.id.ll_time_screen)
    private LinearLayout llTimeScreen;
    @ViewMapping(R.id.tv_time_screen)
    private TextView tvTimeScreen;


    public TailorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCutSort.setOnClickListener(this);
        tvTurnoverTime.setOnClickListener(this);
        llTimeScreen.setOnClickListener(this);
        // The end date is taken once, so the picker's upper bound does not advance while this view
        // lives.
        Date end = new Date();

        timeRangeView.setMode(1);
        timeRangeView.setBackgroundRec(R.color.flclass, true);

        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), end);
        // The listener field is read at callback time, so setListener may be called after
        // initViews.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                if (listener != null) {
                    listener.onChanged(startDate, endDate);
                }
            }
        });
    }


    public void setTailorNum(long num) {
        // Formats the count with the 件 suffix, e.g. 12 becomes "12件".
        tvTailorNum.setText(String.format("%d件", num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cut_sort:
                // The colours change only when a listener is set; without one, a tap on either
                // sort label has no effect.
                if (listener != null) {
                    listener.onChanged(1);
                    tvCutSort.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                    tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.c9s));
                }
                break;
            case R.id.tv_turnover_time:
                if (listener != null) {
                    listener.onChanged(0);
                    tvCutSort.setTextColor(UIUtil.getColor(R.color.c9s));
                    tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                }
                break;
            case R.id.ll_time_screen: //时间筛选
                // Each tap flips the flag and the panel's visibility together, so the two stay in
                // step.
                isTime = !isTime;
                llTimeRange.setVisibility(isTime ? VISIBLE : GONE);

                break;
        }
    }

    public TailorHeaderViewListener getListener() {
        return listener;
    }

    public void setListener(TailorHeaderViewListener listener) {
        this.listener = listener;
    }

    /**
     * Implementers need both overloads: one receives the picked date range and the other the sort
     * code, 1 or 0.
     */
    public interface TailorHeaderViewListener {
        void onChanged(Date startDate, Date endDate);

        void onChanged(int sort);
    }

    @Override
    protected void onLoad() {
        super.onLoad();

    }
}
