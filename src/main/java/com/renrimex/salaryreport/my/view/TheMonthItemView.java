/*
 * Binds one row of the month's payments. It formats the model's time as a yyyy/MM/dd date and puts
 * its money into a wage label.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * 当月打-列表item
 */
@ViewMapping(R.layout.item_the_month)
public class TheMonthItemView extends GpMiscListViewItem<TheMonthModel> {
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.tv_wage)
    private TextView tvWage;

    public TheMonthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(TheMonthModel object, int position) {
        // time is read as milliseconds since the epoch and formatted in the device's default time
        // zone.
        tvTime.setText(DateUtil.toString(new Date(object.time),
                "yyyy/MM/dd"));
        tvWage.setText(String.format("工资:%s元", object.money));
    }
}
