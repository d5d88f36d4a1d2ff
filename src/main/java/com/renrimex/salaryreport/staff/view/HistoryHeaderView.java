/*
 * Header for the salary lists, made of a TimeRangeView and a summary block. Start and end changes
 * from the TimeRangeView are forwarded to the TimeRangeListener. setVisibilityData chooses the
 * summary's title, detail label, amount and time-row visibility from the type and boolType of a
 * WageSalaryinfoVOList. initViews sets the range first, and setRangeTime can replace it later.
 * Each type reads a different amount field, so the caller must fill the field that matches its
 * type.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.view_history_header)
public class HistoryHeaderView extends BaseView {
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_payable_recharge)
    private TextView tvPayableRecharge;
    @ViewMapping(R.id.ll_time)
    private LinearLayout llTime;
    @ViewMapping(R.id.tv_salary_title)
    private TextView tvSalaryTitle;
    @ViewMapping(R.id.tv_salary_details)
    private TextView tvSalaryDetails;
    @ViewMapping(R.id.lin_top)
    private LinearLayout lin_top;

    private TimeRangeListener listener;

    public HistoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The range starts at a fixed date parsed with the yyyy-MM-dd pattern and ends at the
        // moment initViews runs. Mode 1 is passed to the range view.
        Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                // If the outer listener is still null when the range changes, the change is
                // dropped.
                if (listener != null) {
                    listener.onChanged(start, end);
                }
            }
        });
    }

    public void setRangeTime(Date start, Date end) {
        timeRangeView.setRange(start, end);
    }

    /**
     * Branches are tested in order and the first match wins. Type 0 splits on boolType: false
     * shows the unsettled amount, and true shows lishi_salary_num under the piece-rate title.
     * Types 1 to 4 and -1 each read their own field, and any other type leaves the header
     * unchanged. For example, type 2 with lishi_salary_num 1234.5 shows the time row and 1234.500
     * with the yuan sign.
     */
    public void setVisibilityData(WageSalaryinfoVOList list) {
        if (list.type == 0&&!list.boolType) {//未结算
            llTime.setVisibility(View.GONE);
            tvSalaryTitle.setText("未结工资");
            tvSalaryDetails.setText("工资详情");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.weijie_salary_num));
        } else if (list.type == 1) {//已结算
            llTime.setVisibility(View.GONE);
            tvSalaryTitle.setText("已支工资");
            tvSalaryDetails.setText("工资详情");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.yijie_salary_num));
        } else if (list.type == 2) {//历史工资
            llTime.setVisibility(View.VISIBLE);
            tvSalaryDetails.setText("历史已支");
            tvSalaryTitle.setText("历史已支");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.lishi_salary_num));
        } else if (list.type == 3) {//已出工资
            llTime.setVisibility(View.GONE);
            tvSalaryDetails.setText("已出工资");
            tvSalaryTitle.setText("已出工资");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.yichu_salary_num));
            // Type 3 is the only branch that also restyles the block, with a white background, a
            // green amount and a grey title.
            lin_top.setBackgroundColor(getResources().getColor(R.color.white));
            tvPayableRecharge.setTextColor(getResources().getColor(R.color.syt_grass_green));
            tvSalaryTitle.setTextColor(getResources().getColor(R.color.c9));
        }else if (list.type == 4) {//借还款
            llTime.setVisibility(View.VISIBLE);
            tvSalaryTitle.setText("借还款总额");
            // Type 4 hides the detail label instead of setting its text, and shows the loan total.
            tvSalaryDetails.setVisibility(View.GONE);
            tvPayableRecharge.setText(String.format("%1$.3f元", list.jiekuan_salary_num));
        }else if (list.type == 0&&list.boolType){
            llTime.setVisibility(View.GONE);
            tvSalaryDetails.setText("工资详情");
            tvSalaryTitle.setText("计件工资总额（元）");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.lishi_salary_num));
        }else if (list.type == -1){
            llTime.setVisibility(View.GONE);
            tvSalaryDetails.setText("历史统计");
            tvSalaryTitle.setText("历史统计");
            tvPayableRecharge.setText(String.format("%1$.3f元", list.yijie_salary_num));
        }
    }

    public interface TimeRangeListener {
        void onChanged(Date start, Date end);
    }
}
