/*
 * A leave-request form where the user picks a leave date and chooses paid or unpaid leave.
 * initData fills the two-option selector with PayTypeItem entries. Tapping the leave-time label
 * opens a date selector, preset to now on the first open and to the last picked date afterwards.
 * The confirm button only shows a toast of the selector's current value.
 */
package com.renrimex.salaryreport.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action1;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.SytEditText;
import com.renrimex.control.TemplateRadioTwoSelectorItem;
import com.renrimex.control.TimeSelector;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.activity_request_leave)
public class RequestLeaveActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.staff_head_view)
    private ImageView staffHeadView;

    @ViewMapping(R.id.tv_staff_name)
    private TextView tvStaffName;

    @ViewMapping(R.id.tv_staff_phone)
    private TextView tvStaffPhone;

    @ViewMapping(R.id.tv_leave_time)
    private TextView tvLeaveTime;

    @ViewMapping(R.id.tv_staff_time)
    private TextView tvStaffTime;

    @ViewMapping(R.id.edit_residuals)
    private EditText editResiduals;

    @ViewMapping(R.id.radio_classify)
    private TemplateRadioTwoSelectorItem radioClassify;

    @ViewMapping(R.id.edit_day_num)
    private SytEditText editDayNum;


    /**
     * Becomes true once a date has been picked; until then each open of the selector resets date
     * to the current time.
     */
    private boolean isTime = false;

    /**
     * Items are held as Object so they can be handed to the selector's setData; value 0 marks paid
     * leave and 1 unpaid.
     */
    private List<Object> payTypeItems = new ArrayList<>();
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("请假条");
        initData();
        setRightBtn("确定");
        tvLeaveTime.setOnClickListener(this);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // The toast text is the value's toString; for a PayTypeItem that is its name, such as
        // "带薪请假".
        ToastUtil.show(radioClassify.getValue().toString());

    }

    private void initData() {
        payTypeItems.add(new PayTypeItem("带薪请假", 0));
        payTypeItems.add(new PayTypeItem("非带薪请假", 1));
        radioClassify.setData(payTypeItems);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leave_time:
                if (!isTime) {
                    date = new Date();
                }
                // The current date is passed as the selector's starting value, so reopening shows
                // the last choice once one exists.
                TimeSelector.show(1, date, new Action1<Date>() {
                    @Override
                    public void run(Date argument) {
                        isTime = true;
                        date = argument;
                        // The chosen date is shown as yyyy-MM-dd and kept in date for the next
                        // open.
                        tvLeaveTime.setText(DateUtil.toString(argument, "yyyy-MM-dd"));
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Pairs a display name with a numeric code; toString returns the name so widgets that render
     * items as text show the label.
     */
    class PayTypeItem {

        public PayTypeItem(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public int value;

        @Override
        public String toString() {
            return this.name;
        }
    }
}
