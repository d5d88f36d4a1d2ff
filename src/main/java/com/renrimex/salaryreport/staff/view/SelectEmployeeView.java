/*
 * Binds one staff member in a selection list. setData shows the avatar, name, outstanding wages
 * and any extra amount, restores the checkbox and the bonus or deduction radio choice, and
 * installs listeners. User edits flow back into the same Staff object: typed amounts go through
 * onTextChanged, the checkbox through isChecked, and the radio through other_salary_type. Each
 * change is reported to the OnCheckedChangeListener.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_select_employee)
public class SelectEmployeeView extends BaseView implements SytEditText.SytEditTextListener {


    /**
     * Only the amount field is handled here. Its parsed float replaces the staff's other_salary
     * before the owner is notified.
     */
    @Override
    public void onTextChanged(SytEditText sender, String text) {
        if (sender == edtMoney) {
            staff.other_salary = this.edtMoney.getFloat();
            if (listener != null) {
                listener.onCheckedChange();
            }
        }

    }


    /**
     * Callbacks to the owner: a general notice after amount edits, the staff whose checkbox
     * changed, and the new extra-amount type (0 for the bonus button, 1 otherwise).
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange();

        void onCheckedChangeDetails(Staff user);

        void onOtherSalaryType(int other_salary_type);
    }


    private SelectEmployeeView.OnCheckedChangeListener listener;

    public SelectEmployeeView.OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(SelectEmployeeView.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewMapping(R.id.tv_outstanding_wages)
    private TextView tvOutstandingWages;
    @ViewMapping(R.id.edt_money)
    private SytEditText edtMoney;
    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckbox;
    @ViewMapping(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewMapping(R.id.ll_other)
    private LinearLayout llOther;

    @ViewMapping(R.id.radio_kouchu)
    private RadioButton radio_kouchu;
    @ViewMapping(R.id.radio_jiangjin)
    private RadioButton radio_jiangjin;

    private Staff staff;
    /**
     * The constructor overrides this default, and setData uses it to show or hide the extra-amount
     * section.
     */
    private boolean multipleChoice = true;


    public SelectEmployeeView(Context context, AttributeSet attrs, boolean multipleChoice) {
        super(context, attrs);
        this.multipleChoice = multipleChoice;
    }


    @Override
    protected void initViews() {
        super.initViews();
        edtMoney.setListener(this);
    }

    public void setData(final Staff data) {
        this.staff = data;
        llOther.setVisibility(multipleChoice ? View.VISIBLE : View.GONE);
        ImageViewUtil.setScaleUrlGlideRoundHead(userHeaderView, data.head_url);

        tvUserName.setText(data.user_name);

        // Only a positive amount is shown, with three decimals, so 12.5 becomes "12.500". A zero
        // or negative amount leaves the field empty.
        if (data.other_salary > 0) {
            edtMoney.setText(String.format("%1$.3f", Math.abs(data.other_salary)));
        } else {
            edtMoney.setText("");
        }

        tvOutstandingWages.setText((String.format("未结工资: %1$.3f元", data.payable_alary)));

        // The old listener is removed before setChecked so that restoring the saved state while
        // binding does not report a change the user never made.
        viewCheckbox.setOnCheckedChangeListener(null);
        viewCheckbox.setChecked(data.isChecked);
        viewCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is written into the model only when a listener is present.
                if (listener != null) {
                    UIUtil.hideKeyboard(SytActivityManager.lastOrDefault());
                    data.isChecked = isChecked;
                    listener.onCheckedChangeDetails(data);
                }
            }
        });

        // Type 0 selects the bonus button; every other value selects the deduction button.
        if (staff.other_salary_type == 0) {
            radio_jiangjin.setChecked(true);
        } else {
            radio_kouchu.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectRadioButton();
            }
        });
    }

    /**
     * The type is chosen by comparing the checked button's label text with the bonus label. Any
     * other label, including a reworded bonus label, maps to type 1.
     */
    private void selectRadioButton() {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(radioButtonId);
        if (rb.getText().equals("奖金")) {
            staff.other_salary_type = 0;
            listener.onOtherSalaryType(0);
        } else {
            staff.other_salary_type = 1;
            listener.onOtherSalaryType(1);
        }

    }
}
