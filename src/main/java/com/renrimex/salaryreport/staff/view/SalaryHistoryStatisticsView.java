/*
 * Shows one month's statistics row: three amounts from the model, each to three decimals with a 元
 * suffix, plus a heading built from dateYear.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryStatisticsListModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_salary_history_statistics)
public class SalaryHistoryStatisticsView extends GpMiscListViewItem<HistoryStatisticsListModel> {
    @ViewMapping(R.id.tv_yichu)
    private TextView tv_yichu;
    @ViewMapping(R.id.tv_yizhi)
    private TextView tv_yizhi;
    @ViewMapping(R.id.tv_other)
    private TextView tv_other;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    public SalaryHistoryStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void updateData(HistoryStatisticsListModel item, int position) {
        // %1$.3f rounds to three places, so 12.5 shows as 12.500元.
        tv_yichu.setText(String.format("%1$.3f元",item.yichu));
        tv_yizhi.setText(String.format("%1$.3f元",item.yizhi));
        tv_other.setText(String.format("%1$.3f元",item.other));
        // dateYear is placed before the 月份统计 suffix exactly as given, without formatting.
        tv_time.setText(item.dateYear + "月份统计");
    }
}
