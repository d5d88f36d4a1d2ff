/*
 * Fills one row of a loan and repayment list. The titles use the repayment labels for salary_type
 * 5 and the loan labels for 4, and the row also shows the total amount, remark and creation time.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_salary_jiekuan)
public class SalaryJiekuanView extends GpMiscListViewItem<HistoryModel> {
    @ViewMapping(R.id.tv_title1)
    private TextView tv_title1;
    @ViewMapping(R.id.tv_title2)
    private TextView tv_title2;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    @ViewMapping(R.id.tv_price)
    private TextView tv_price;
    @ViewMapping(R.id.tv_remark)
    private TextView tv_remark;
    public SalaryJiekuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(HistoryModel item, int position) {
        // Only types 5 and 4 set the titles; other types leave them untouched here.
        if(item.salary_type==5){
            tv_title1.setText("还款金额");
            tv_title2.setText("还款时间");
        }else if(item.salary_type==4){
            tv_title1.setText("借款金额");
            tv_title2.setText("借款时间");
        }
        // Unlike the other rows, this total is not formatted. The double sum is concatenated as
        // is, so 300 plus 0 shows as 300.0元.
        tv_price.setText((item.salary_num+item.other_salary)+"元");
        tv_remark.setText(item.remark);
        tv_time.setText(item.create_time);
    }
}
