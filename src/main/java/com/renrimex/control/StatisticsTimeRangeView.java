/*
 * Lets the user choose a start and end date through two drop-down boxes, at a precision set by
 * mode: 0 shows months, 1 shows days and 2 shows date with minutes. setRange normalizes both
 * bounds for the current mode and then renders them. A tap on either box opens TimeSelector with
 * the mode and the current value. A picked value that would put start after end is refused with a
 * toast; otherwise it is stored, rendered and reported to the listener. Callers read the range
 * back through getStartTime and getEndTime.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrimex.actions.Action1;
import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;

//请先调setMode，再调setRange
@ViewMapping(R.layout.view_statistics_time_range)
public class StatisticsTimeRangeView extends BaseView implements View.OnClickListener {
    @ViewMapping(R.id.view_start)
    private DropStatisticsDownView viewStart;
    @ViewMapping(R.id.view_end)
    private DropStatisticsDownView viewEnd;
    /**
     * Selects the precision. Modes 0, 1 and 2 each have their own formatting; any other value
     * stores dates as given and leaves the box texts unchanged.
     */
    private int             mode;
    private Date            startTime   = null;
    private Date            endTime     = null;
    private TimeRangeViewListener listener;
    public StatisticsTimeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts in month mode, so a setRange made before any setMode normalizes by month.
        mode = 0;
    }

    public TimeRangeViewListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeViewListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Normalization uses whatever mode is set at this moment. A later setMode does not reprocess
     * dates already stored.
     */
    public void setRange(Date startTime, Date endTime) {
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

    private void updateView() {
        // Until both bounds exist, the boxes keep their current text, such as the placeholder set
        // in initViews.
        if(startTime==null||endTime==null){
            return;
        }
        switch (mode){
            case 0:
                viewStart.setText(DateUtil.toString(startTime,"yyyy-MM"));
                viewEnd.setText(DateUtil.toString(endTime,"yyyy-MM"));
                break;
            case 1:
                viewStart.setText(DateUtil.toString(startTime,"yyyy-MM-dd"));
                viewEnd.setText(DateUtil.toString(endTime,"yyyy-MM-dd"));
                break;
            case 2:
                viewStart.setText(DateUtil.toString(startTime,"yyyy-MM-dd HH:mm"));
                viewEnd.setText(DateUtil.toString(endTime,"yyyy-MM-dd HH:mm"));
                break;
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * In modes 0 and 1 the stored end is moved forward by one month or one day, one period past
     * the shown end, so a caller can treat it as an exclusive upper bound. Mode 2 and any other
     * mode return the stored end unchanged.
     */
    public Date getEndTime() {
        Date date;
        switch (mode) {
            case 0:
                date = DateUtil.addMonth(endTime, 1);
                break;
            case 1:
                date = DateUtil.addDay(endTime, 1);
                break;
            default:
                date = endTime;
                break;
        }
        return date;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewStart.setOnClickListener(this);
        viewEnd.setOnClickListener(this);
        // Placeholder prompt, shown until a range is set or picked.
        viewStart.setText("请选择");
        viewEnd.setText("请选择");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_start:
                TimeSelector.show(mode, startTime, new Action1<Date>() {
                    @Override
                    public void run(Date date) {
                        // An equal start and end are accepted because the check is strict. The
                        // picked date is stored as TimeSelector returns it, without the
                        // normalization that setRange applies.
                        if(endTime!=null&&date.getTime()>endTime.getTime()){
                            ToastUtil.show("开始时间不能大于结束时间");
                        }else {
                            StatisticsTimeRangeView.this.startTime = date;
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
                        // Mirrors the start check: an end equal to the start is allowed, while an
                        // earlier one is refused and leaves the state unchanged.
                        if(startTime!=null&&date.getTime()<startTime.getTime()){
                            ToastUtil.show("结束时间不能小于开始时间");
                        }else {
                            StatisticsTimeRangeView.this.endTime = date;
                            updateView();
                            onChanged();
                        }
                    }
                });
                break;
        }
    }
    private void onChanged(){
        if(listener!=null){
            // The listener receives the stored end, not the shifted value that getEndTime returns.
            listener.onChanged(startTime,endTime);
        }
    }
    public interface TimeRangeViewListener{
        void onChanged(Date begin, Date end);
    }
}
