/*
 * Header for the minimum-wage screen. A TimeRangeView sends its changes to
 * TimeRangeListener.onChanged, and setData sets the amount line. When the submit view is clicked,
 * the input's trimmed text is checked, parsed and passed to onClickSubmit. The class is its own
 * click listener and registers itself on the submit view in initViews. Callers clear the input
 * themselves with setEditText.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;

@ViewMapping(R.layout.view_minimu_wage)
public class MinimumHeaderView extends BaseView implements View.OnClickListener{
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.ll_time)
    private LinearLayout llTime;

    @ViewMapping(R.id.tv_minimum_recharge)
    private TextView tvMinimumRecharge;
    @ViewMapping(R.id.tv_minimum_title)
    private TextView tvMinimumTitle;
    @ViewMapping(R.id.tv_minimum_details)
    private TextView tvMinimumDetails;

    @ViewMapping(R.id.edt_minimum_wage)
    private EditText edtMinimumWage;
    @ViewMapping(R.id.tv_minimum_submit)
    private TextView tvMinimumSubmit;

    private TimeRangeListener listener;

    private WageSalaryinfoVOList wageData;
    private String minimumMoney;

    public MinimumHeaderView(Context context, AttributeSet attrs) {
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
        //限制输入为价格格式
        NumberUtil.setPricePoint(edtMinimumWage);
        // Registering this makes onClick below the only path from the input to the listener.
        tvMinimumSubmit.setOnClickListener(this);
        Date date = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                if (listener != null) {
                    listener.onChanged(start, end);
                }
            }
        });
    }

    /**
     * Formats the amount with three decimals, so 1500 shows as 1500.000 with the yuan sign.
     */
    public void setData(double acquiredRecharge){
        tvMinimumRecharge.setText(String.format("%1$.3f元",acquiredRecharge));
    }

    public void setEditText(){
        edtMinimumWage.setText("");
    }

    public void setRangeTime(Date start, Date end) {
        timeRangeView.setRange(start, end);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_minimum_submit:
                // The text is stored in a field so that check and getDouble read the same trimmed
                // value.
                minimumMoney = edtMinimumWage.getText().toString().trim();
                // Empty input shows a toast and sends nothing. Otherwise the parsed value is sent,
                // but only if a listener is set.
                if (check()){
                    double money = getDouble();
                    if (listener != null) {
                        listener.onClickSubmit(money);
                    }
                }
                break;
        }
    }

    private boolean check() {
        boolean result = true;
        if (StringUtil.isEmpty(minimumMoney)) {
            ToastUtil.show("请输入保底工资");
            result = false;
        }
        return result;
    }

    /**
     * Reads the text saved by the last submit click, not the live input, and passes 0.0 as
     * tryParse's second argument. Text that was typed but never submitted is not seen.
     */
    public double getDouble() {
        return NumberUtil.tryParse(minimumMoney, 0.0);
    }

    /**
     * Both callbacks are null-checked where they are called, so leaving the listener unset
     * silences both range changes and submits.
     */
    public interface TimeRangeListener {
        void onChanged(Date start, Date end);
        void onClickSubmit (double money);
    }

}
