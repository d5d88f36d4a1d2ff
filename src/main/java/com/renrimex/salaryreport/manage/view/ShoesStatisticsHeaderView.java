/*
 * List header for the statistics screen, holding a date-range picker, the plan and received
 * counts, and a horizontal list of per-craft totals. The picker starts at 2018-01-01 through now
 * and forwards each change to the listener the activity sets. The activity pushes its own range
 * changes in through setRangeTime. After each load, the activity fills the counts and craft list
 * through setTitleContent and setAdapter.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.adapter.CraftAdapter;
import com.renrimex.salaryreport.manage.model.CraftsItemModel;
import com.renrimex.salaryreport.my.view.WageStatisticsHeaderView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.view_header_shoes)
public class ShoesStatisticsHeaderView extends BaseView {
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.view_range)
    private LinearLayout viewRange;
    @ViewMapping(R.id.tv_receipts_num)
    private TextView tvReceiptsNum;
    @ViewMapping(R.id.tv_annual_target)
    private TextView tvAnnualTarget;
    @ViewMapping(R.id.view_type_list)
    private HorizontalListView viewTypeList;
    /**
     * Set by the activity; its type is the TimeRangeListener declared in WageStatisticsHeaderView,
     * not the nested one here.
     */
    private WageStatisticsHeaderView.TimeRangeListener listener;
    private CraftAdapter adapter;

    public void setRangeTime(Date begin, Date end) {
        timeRangeView.setRange(begin, end);
    }

    /**
     * planNum goes to the annual-target text and receiveNum to the receipts text, both as plain
     * decimal strings.
     */
    public void setTitleContent(long planNum, long receiveNum) {
        tvAnnualTarget.setText(String.valueOf(planNum));
        tvReceiptsNum.setText(String.valueOf(receiveNum));
    }

    /**
     * Needs a non-null list. The first call creates the CraftAdapter and attaches it, and later
     * calls reuse it. The list is hidden when it has no items and shown otherwise.
     */
    public void setAdapter(List<CraftsItemModel> datas) {
        if (adapter == null) {
            adapter = new CraftAdapter();
            viewTypeList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setData(datas);
        if (datas.size() != 0){
            viewTypeList.setVisibility(VISIBLE);
        }else {
            viewTypeList.setVisibility(GONE);
        }
    }

    public WageStatisticsHeaderView.TimeRangeListener getListener() {
        return listener;
    }

    public void setListener(WageStatisticsHeaderView.TimeRangeListener listener) {
        this.listener = listener;
    }

    public ShoesStatisticsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        final Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date begin, Date end) {
                // Changes made before setListener is called are dropped rather than forwarded.
                if (listener != null) {
                    listener.onChanged(begin, end);
                }
            }
        });
    }

    public interface TimeRangeListener {
        void onChanged(Date begin, Date end);
    }
}
