/*
 * Fills one row of a salary history with the amounts and remark. It shows either the salary block
 * or the block holding tv_jiekuan depending on salary_type, then adds the creation time and a
 * payment-method label.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_salary_history)
public class SalaryHistoryView extends GpMiscListViewItem<HistoryModel> {
    @ViewMapping(R.id.tv_remark)
    private TextView tv_remark;
    @ViewMapping(R.id.tv_gongzitiao)
    private TextView tv_gongzitiao;
    @ViewMapping(R.id.tv_jiekuan)
    private TextView tv_jiekuan;
    @ViewMapping(R.id.tv_all)
    private TextView tv_all;
    @ViewMapping(R.id.tv_other)
    private TextView tv_other;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    @ViewMapping(R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewMapping(R.id.lin_gongzi)
    private LinearLayout lin_gongzi;
    @ViewMapping(R.id.lin_jiekuan)
    private LinearLayout lin_jiekuan;
    public SalaryHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void updateData(HistoryModel item, int position) {
        // Amounts are shown to three decimals. The total adds salary_num and other_salary, so 1000
        // and -50 read 合计: 950.000元.
        tv_gongzitiao.setText(String.format("工资条金额: %1$.3f元",item.salary_num));
        tv_all.setText(String.format("合计: %1$.3f元",item.salary_num+item.other_salary));
        tv_other.setText(String.format("奖金/扣除: %1$.3f元",item.other_salary));
        tv_remark.setText("理由: "+item.remark);
        // Both blocks are reset on every call. Type 4 then shows only the tv_jiekuan block, and
        // every other type shows only the salary block.
        lin_gongzi.setVisibility(View.VISIBLE);
        lin_jiekuan.setVisibility(View.GONE);
        if(item.salary_type==4){
            lin_gongzi.setVisibility(View.GONE);
            lin_jiekuan.setVisibility(View.VISIBLE);
            tv_jiekuan.setText(String.format("借支金额: %1$.3f元",item.salary_num));
        }
        tv_time.setText(item.create_time);
        // payType uses the same 0 to 3 codes listed beside RepaymentView's payType field. Other
        // values set no label here.
        if(item.payType==0){
            tv_pay_type.setText("支付方式: 现金支付");
        }else if(item.payType==1){
            tv_pay_type.setText("支付方式: 支付宝支付");
        }else if(item.payType==2){
            tv_pay_type.setText("支付方式: 微信支付");
        }else if(item.payType==3){
            tv_pay_type.setText("支付方式: 银行卡支付");
        }
    }
}
