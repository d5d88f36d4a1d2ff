/*
 * Drives the salary payout screen. The user picks an employee through a launched activity, and the
 * chosen HistoryModel then fills the salary figures and the remark. One of four checkboxes sets
 * the payment type. Submitting first checks that a model has been set, then sends a parameter map
 * to StaffManager and closes the hosting Activity on success. The constructor keeps the Activity,
 * because both the launch and the finish need it.
 */
package com.renrimex.salaryreport.staff.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseView;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.SalaryGaiKuoActivity;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@ViewMapping(R.layout.view_borrow_money)
public class BorrowMoneyView extends BaseView implements View.OnClickListener {
    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewMapping(R.id.edt_reason)
    private EditText edtReason;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    @ViewMapping(R.id.lin_name)
    private LinearLayout lin_name;
    @ViewMapping(R.id.lin_has_name)
    private LinearLayout lin_has_name;
    @ViewMapping(R.id.iv_head)
    private ImageView ivHead;
    @ViewMapping(R.id.tv_has_salary)
    private TextView tvHasSalary;
    @ViewMapping(R.id.tv_have_salary)
    private TextView tvHaveSalary;
    @ViewMapping(R.id.tv_other_salary)
    private TextView tvOtherSalary;
    @ViewMapping(R.id.tv_outstanding_wages)
    private TextView tvOutstandingWages;
    @ViewMapping(R.id.tv_salary_sheet)
    private TextView tvSalarySheet;
    @ViewMapping(R.id.tv_money)
    private TextView tv_money;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    @ViewMapping(R.id.cb_check)
    private CheckBox cbCheck;
    @ViewMapping(R.id.cb_alipay)
    private CheckBox cbAlipay;
    @ViewMapping(R.id.cb_weichat)
    private CheckBox cbWeichat;
    @ViewMapping(R.id.cb_card)
    private CheckBox cbCard;
    @ViewMapping(R.id.cb_message)
    private CheckBox cbMessage;
    @ViewMapping(R.id.lin_other)
    private LinearLayout lin_other;

    /**
     * Null until setHistoryModel runs; check() relies on that null to block a submit before an
     * employee is chosen.
     */
    private HistoryModel historyModel;
    /**
     * Kept as an Activity and not as a plain Context, because startForResult and finish() both
     * need it.
     */
    private Activity context;
    private String remark;

    private int message = 0;
    /**
     * Payment type sent as pay_type: 0 is cbCheck, 1 is Alipay, 2 is WeChat and 3 is card. Each
     * value is set by the matching checkbox listener below.
     */
    private int payType = 0;

    public BorrowMoneyView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvUserName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        lin_name.setOnClickListener(this);
        lin_has_name.setOnClickListener(this);
        // These four listeners keep at most one payment box checked. For example, checking
        // cbAlipay sets payType to 1 and unchecks the other three. Their listeners then see
        // isChecked false and do nothing, so the calls do not loop. Unchecking a box by hand
        // leaves payType at its last value.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 0;
                    cbAlipay.setChecked(false);
                    cbWeichat.setChecked(false);
                    cbCard.setChecked(false);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    cbCard.setChecked(false);
                    cbWeichat.setChecked(false);
                    cbCheck.setChecked(false);
                }
            }
        });
        cbWeichat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                    cbCard.setChecked(false);
                    cbAlipay.setChecked(false);
                    cbCheck.setChecked(false);
                }
            }
        });
        cbCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 3;
                    cbCheck.setChecked(false);
                    cbAlipay.setChecked(false);
                    cbWeichat.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the empty name row and the filled name row open the employee picker with
            // request code 1000 on the owning Activity.
            case R.id.lin_name:
            case R.id.lin_has_name:
                SytActivityManager.startForResult(context, SalaryGaiKuoActivity.class, 1000);
                break;
            case R.id.btn_submit:
                // Submission goes ahead only when check() passes, so setPayoffSalary can assume
                // historyModel is not null.
                if (check()) {
                    setPayoffSalary();
                }
                break;
        }
    }

    public void setHistoryModel(HistoryModel historyModel) {
        // Swaps the empty name row for the filled one and copies the model's fields into the
        // views. The remark box is prefilled too, so the user can edit it before submitting.
        this.historyModel = historyModel;
        lin_name.setVisibility(GONE);
        lin_has_name.setVisibility(VISIBLE);
        ImageViewUtil.setScaleUrlRound(ivHead, historyModel.head_url);
        tvUserName.setText(historyModel.user_name);
        // Each amount is shown with three decimals, so 12.5 becomes "12.500".
        tvHaveSalary.setText(String.format("%1$.3f", historyModel.yichu_salary));
        tvOutstandingWages.setText(String.format("%1$.3f", historyModel.salary_num));
        tvHasSalary.setText(String.format("%1$.3f", historyModel.yizhi_salary));
        tvOtherSalary.setText(String.format("%1$.3f", historyModel.other_salary));
        tvSalarySheet.setVisibility(GONE);
        // The total is other_salary plus salary_num; for example 20 and 100 give "合计: 120.000元".
        tv_money.setText(String.format("合计: %1$.3f元", historyModel.other_salary + historyModel.salary_num));
        tv_time.setText(historyModel.last_salary_time + "--" + historyModel.completion_date);
        edtReason.setText(historyModel.remark);
    }

    /**
     * 提交工资发放
     */
    private void setPayoffSalary() {
        // The waiting indicator stays up until the callback below hides it, whatever the outcome.
        showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("id", historyModel.id + "");
        map.put("employee_id", historyModel.employee_id + "");
        map.put("salary_type", historyModel.salary_type + "");
        map.put("other_salary", historyModel.other_salary + "");
        map.put("user_name", historyModel.user_name);
        // The remark comes from the edit box as it is now, not from the model, so any edit the
        // user made is what gets sent.
        map.put("remark", edtReason.getText().toString());
        map.put("status", historyModel.status + "");
        map.put("salary_num", historyModel.salary_num + "");
        map.put("pay_type", payType + "");
        // is_push is always sent as "0" from this screen.
        map.put("is_push", "0");
        // The callback hides the waiting indicator every time but finishes the Activity only when
        // the first argument is true; on false the screen stays open with its inputs kept.
        StaffManager.getInstance().setPaySure(map, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                if (aBoolean) {
                    context.finish();
                }
            }
        });

    }


    /**
     * 校验
     */
    private boolean check() {

        boolean isCheck = true;
        // The only rule checked is that an employee has been chosen; a missing one shows a toast
        // and returns false.
        if (historyModel == null) {
            isCheck = false;
            ToastUtil.show("请选择员工");
        }
        return isCheck;
    }
}
