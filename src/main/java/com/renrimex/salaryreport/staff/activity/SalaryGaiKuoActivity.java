/*
 * Lists salary records within a time range and returns the one the user picks to the calling
 * screen. The range control passes its start and end to the adapter. The initial load passes a
 * null start with the current time as the end. Tapping a record whose status is not 2 returns it
 * as the "historyModel" extra with RESULT_OK and finishes; records with status 2 ignore taps.
 */
package com.renrimex.salaryreport.staff.activity;

import android.content.Intent;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.adapter.SalaryGaiKuoAdapter;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_salary_gaikuo)
public class SalaryGaiKuoActivity extends BaseActivity {

    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;

    @ViewMapping(R.id.lv_salary)
    private GpListView lv_salary;

    SalaryGaiKuoAdapter salaryGaiKuoAdapter;
    Date now;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工资条");
        now = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), now);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // Refers to the adapter assigned just below; the callback only runs later, when
                // the user changes the range.
                salaryGaiKuoAdapter.update(start, end);
            }
        });

        salaryGaiKuoAdapter = new SalaryGaiKuoAdapter();
        salaryGaiKuoAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HistoryModel>() {
            @Override
            public void onClick(HistoryModel object) {
                // Status 2 records cannot be picked, so the tap does nothing and the screen stays
                // open.
                if (object.status != 2) {
                    Intent it = new Intent();
                    it.putExtra("historyModel", object);
                    setResult(RESULT_OK, it);
                    finish();
                }
            }

            @Override
            public void onLongClick(HistoryModel object) {

            }

            @Override
            public void onCmd(int cmd, HistoryModel object) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean noMoreDataException) {

            }
        });

        lv_salary.setAdapter(salaryGaiKuoAdapter);
        // The first load uses a null start and the current time as the end, rather than the start
        // shown in the range control.
        salaryGaiKuoAdapter.update(null, now);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
