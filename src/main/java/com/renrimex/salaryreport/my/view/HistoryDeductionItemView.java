/*
 * Renders one deduction history row from a TheMonthModel, using the same item layout as the top-up
 * history row. It also makes the staff-count text visible in initViews. updateData writes the date
 * as yyyy/MM/dd and fills two formatted labels, and the payment-pattern text is left untouched.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * 历史扣款-列表item
 */
@ViewMapping(R.layout.item_history_topup)
public class HistoryDeductionItemView extends GpMiscListViewItem<TheMonthModel> {
    @ViewMapping(R.id.tv_topup_time)
    private TextView tvTopupTime;
    @ViewMapping(R.id.tv_topup_money)
    private TextView tvTopupMoney;
    @ViewMapping(R.id.tv_pattern_payment)
    private TextView tvPatternPayment;
    @ViewMapping(R.id.tv_staff_number)
    private TextView tvStaffNumber;

    public HistoryDeductionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Made visible once when the views are set up, so every reused row shows this line however
        // the shared layout declares it.
        tvStaffNumber.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateData(TheMonthModel object, int position) {
        // new Date reads object.time as milliseconds since the epoch, and the date is formatted in
        // the device's default time zone.
        tvTopupTime.setText(DateUtil.toString(new Date(object.time),
                "yyyy/MM/dd"));
        tvTopupMoney.setText(String.format("工资:%s元", object.money));
        tvStaffNumber.setText(String.format("当前员工:%s人", object.money));
    }
}
