/*
 * A start/end date picker pair whose precision is set by mode: 0 for months, 1 for days, 2 for
 * date and time. Dates come in through setRange, which passes them through DateUtil helpers chosen
 * by mode and redraws. They also come in through TimeSelector when a field is tapped; there the
 * choice is checked against the other end before it is stored, redrawn and reported to the
 * listener. getEndTime returns the stored end moved one month or one day later.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.actions.Action1;
import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.Date;

@ViewMapping(R.layout.view_time_range)
public class TimeRangeView extends BaseView implements View.OnClickListener {

    public interface TimeRangeViewListener {
        void onChanged(Date start, Date end);
    }

    public TimeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.view_start)
    private DropDownView viewStart;

    @ViewMapping(R.id.view_end)
    private DropDownView viewEnd;

    private Date startTime = null;
    private Date endTime = null;
    /**
     * Read by setRange, updateView, getEndTime and TimeSelector, so set it before setRange.
     * Changing it later does not reformat dates already stored.
     */
    private int mode = 0;

    private Date minDate;
    private Date maxDate;
    @ViewMapping(R.id.ll_range)
    private LinearLayout llRange;
    @ViewMapping(R.id.view_line)
    private View viewLine;
    private TimeRangeViewListener listener;

    public TimeRangeViewListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeViewListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRange(Date startTime, Date endTime) {
        // Mode 0 reduces both dates with getMonthFirstDay and mode 1 with getDate; any other mode
        // stores them unchanged. The listener is not called here.
        switch (mode) {
            case 0:
                this.startTime = DateUtil.getMonthFirstDay(startTime);
                this.endTime = DateUtil.getMonthFirstDay(endTime);
                break;
            case 1:
                this.startTime = DateUtil.getDate(startTime);
                this.endTime = DateUtil.getDate(endTime);
                break;
            default:
                this.startTime = startTime;
                this.endTime = endTime;
                break;
        }

        updateView();
    }

    public void setMinAndMax(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    private void updateView() {
        // Until both ends are known, the fields keep their current text, which starts as the
        // placeholder set in initViews.
        if (startTime == null || endTime == null) {
            return;
        }
        // A mode above 2 has no pattern here, so the fields are not updated.
        switch (mode) {
            case 0:
                viewStart.setText(DateUtil.toString(startTime, "yyyy-MM"));
                viewEnd.setText(DateUtil.toString(endTime, "yyyy-MM"));
                break;
            case 1:
                viewStart.setText(DateUtil.toString(startTime, "yyyy-MM-dd"));
                viewEnd.setText(DateUtil.toString(endTime, "yyyy-MM-dd"));
                break;
            case 2:
                viewStart.setText(DateUtil.toString(startTime, "yyyy-MM-dd HH:mm"));
                viewEnd.setText(DateUtil.toString(endTime, "yyyy-MM-dd HH:mm"));
                break;
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        // Mode 0 adds one month to the stored end and mode 1 adds one day, so an end stored at day
        // D yields D plus one day in mode 1. Mode 2 and any other mode return the end as stored.
        switch (this.mode) {
            case 0:
                return DateUtil.addMonth(endTime, 1);
            case 1:
                return DateUtil.addDay(endTime, 1);
            default:
                return endTime;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewStart.setOnClickListener(this);
        viewEnd.setOnClickListener(this);

        viewStart.setText("请选择");
        viewEnd.setText("请选择");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_start:
                // The picked date is stored as TimeSelector returns it, without the setRange
                // normalisation. A start later than the current end is rejected with a toast and
                // nothing changes; an equal time is accepted.
                TimeSelector.show(mode, startTime, new Action1<Date>() {

                    @Override
                    public void run(Date date) {
                        if (endTime != null && (date.getTime() > endTime.getTime())) {
                            ToastUtil.show("开始时间不能大于结束时间");
                        } else {
                            startTime = date;
                            updateView();
                            onChanged();
                        }
                    }
                });
                break;
            case R.id.view_end:
                TimeSelector.show(mode, endTime, new Action1<Date>() {

                    @Override
                    public void run(Date date) {
                        // Mirror check: an end earlier than the start is refused and an equal one
                        // accepted. With no start set, any date is taken.
                        if (startTime != null && (date.getTime() < startTime.getTime())) {
                            ToastUtil.show("结束时间不能小于开始时间");
                        } else {
                            endTime = date;
                            updateView();
                            onChanged();
                        }
                    }
                });
                break;
        }
    }

    public void setBackgroundRec(int colorStyle, boolean canEdit) {
        viewStart.setBackgroundRec(colorStyle, canEdit);
        viewEnd.setBackgroundRec(colorStyle, canEdit);
        // Applies the same colour style and edit state to both pickers, the divider line and the
        // surrounding row.
        UIUtil.setCustomStatusColor(viewLine, colorStyle, canEdit);
        UIUtil.setCustomStatusColor(llRange, colorStyle, canEdit);
    }

    private void onChanged() {
        // Reports the dates as stored, not the shifted end that getEndTime gives.
        if (listener != null) {
            listener.onChanged(startTime, endTime);
        }
    }
}
