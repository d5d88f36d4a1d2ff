/*
 * Renders one row of the institution top-up history from a TheMonthModel, using the
 * item_history_topup layout. The date is written as yyyy/MM/dd and the amount goes into the wage
 * label, while the payment-pattern text keeps what the layout sets.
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
 * 历史打款-机构版 item
 */
@ViewMapping(R.layout.item_history_topup)
public class HistoryTopupItemView extends GpMiscListViewItem<TheMonthModel> {
    @ViewMapping(R.id.tv_topup_time)
    private TextView tvTopupTime;
    @ViewMapping(R.id.tv_topup_money)
    private TextView tvTopupMoney;
    @ViewMapping(R.id.tv_pattern_payment)
    private TextView tvPatternPayment;

    public HistoryTopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(TheMonthModel object, int position) {
        tvTopupTime.setText(DateUtil.toString(new Date(object.time),
                "yyyy/MM/dd"));
        // %s formats money through String.valueOf, with no rounding or digit grouping, so a value
        // of 1500 shows as "工资:1500元".
        tvTopupMoney.setText(String.format("工资:%s元", object.money));
    }
}
