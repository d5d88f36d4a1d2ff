/*
 * A list row for a salary payment that was already made, showing its date, amount and remark.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

@ViewMapping(R.layout.view_has_wages)
public class HasWagesView extends GpMiscListViewItem<WageSalaryinfoVOList> {
    @ViewMapping(R.id.tv_has_time)
    private TextView tvHasTime;
    @ViewMapping(R.id.tv_has_reason)
    private TextView tvHasReason;
    @ViewMapping(R.id.tv_has_amount)
    private TextView tvHasAmount;

    public HasWagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(WageSalaryinfoVOList data, int position) {
        // completion_date goes through DateUtil for display.
        tvHasTime.setText(DateUtil.getTimeStateNew(data.completion_date));
        // The paid amount is shown with three decimals, so 50 becomes "支付金额：50.000元".
        tvHasAmount.setText(String.format("支付金额：%1$.3f元", data.yijie_salary_num));
        tvHasReason.setText(data.remark);
    }
}
