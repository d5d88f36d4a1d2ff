/*
 * Renders one settled-payment history row in a list. updateData writes the record's creation time
 * and amount, then picks an icon and label by payment type, into views bound from the layout by
 * ViewMapping. The nested listener interface and its getter and setter only hold a callback;
 * nothing in this class invokes it.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;

/**
 *已结算员工Item
 */
@ViewMapping(R.layout.view_salary_yizhi)
public class SalaryYiZhiView extends GpMiscListViewItem<HistoryModel> {

    public interface HaveSalaryStaffViewListener {
        void onItemClick(final HistoryModel data);
    }

    @ViewMapping(R.id.img_pay_icon)
    private ImageView img_pay_icon;

    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    @ViewMapping(R.id.tv_have_amount)
    private TextView tvHaveAmount;
    @ViewMapping(R.id.tv_pay_type)
    private TextView tv_pay_type;

    private SalaryYiZhiView.HaveSalaryStaffViewListener listeners;

    public SalaryYiZhiView.HaveSalaryStaffViewListener getListeners() {
        return listeners;
    }

    public void setListeners(SalaryYiZhiView.HaveSalaryStaffViewListener listeners) {
        this.listeners = listeners;
    }

    public SalaryYiZhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(HistoryModel data, int position) {
        // create_time is joined to an empty string so any field type becomes text; no date
        // formatting is applied.
        tv_time.setText(data.create_time + "");
        // The amount always shows three decimals, so 1200.5 becomes "1200.500" between the fixed
        // prefix and the currency suffix.
        tvHaveAmount.setText(String.format("金额: %1$.3f元", data.salary_num));
        // Types 0 to 3 each set both an icon and a label; any other value leaves both views
        // unchanged, so a reused row keeps what it showed before.
        if (data.payType == 0) {
            img_pay_icon.setImageResource(R.mipmap.offline_pay);
            tv_pay_type.setText("现金支付");
        } else if (data.payType == 1) {
            img_pay_icon.setImageResource(R.mipmap.alipay_pay);
            tv_pay_type.setText("支付宝支付");
        } else if (data.payType == 2) {
            img_pay_icon.setImageResource(R.mipmap.weichat_pay);
            tv_pay_type.setText("微信支付");
        } else if (data.payType == 3) {
            img_pay_icon.setImageResource(R.mipmap.bank_card_pay);
            tv_pay_type.setText("银行卡支付");
        }
    }

}
