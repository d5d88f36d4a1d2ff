/*
 * Records a single payment to one employee. Tapping the name area opens SelectEmployeeActivity in
 * single-choice mode, and setStaffName takes the pick, replacing the placeholder row with the
 * employee's avatar and three salary figures. Four check boxes work as one radio group that sets
 * payType. On submit, the code validates the employee and the amount, asks for confirmation when
 * the amount exceeds payable_alary, then posts a flat string map through StaffManager.setPaySure.
 * The activity finishes on success.
 */
package com.renrimex.salaryreport.staff.view;

import android.app.Activity;
import android.app.Dialog;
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
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.SelectEmployeeActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@ViewMapping(R.layout.view_repayment)
public class RepaymentView extends BaseView implements View.OnClickListener {
    @ViewMapping(R.id.lin_name)
    private LinearLayout lin_name;
    @ViewMapping(R.id.lin_has_name)
    private LinearLayout lin_has_name;
    @ViewMapping(R.id.lin_other)
    private LinearLayout linOther;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.iv_head)
    private ImageView ivHead;
    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewMapping(R.id.tv_have_salary)
    private TextView tvHaveSalary;
    @ViewMapping(R.id.tv_outstanding_wages)
    private TextView tvOutstandingWages;
    @ViewMapping(R.id.tv_has_salary)
    private TextView tvHasSalary;
    @ViewMapping(R.id.tv_other_salary)
    private TextView tvOtherSalary;
    @ViewMapping(R.id.edt_money)
    private SytEditText edtMoney;
    @ViewMapping(R.id.edt_reason)
    private EditText edtReason;
    @ViewMapping(R.id.tv_salary_sheet)
    private TextView tvSalarySheet;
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
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    private Activity context;
    private Staff staff;
    private String remark;
    private int message = 0;
    private int payType = 0;//0现金支付 1支付宝支付 2微信支付 3银行卡支付

    public RepaymentView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The time row shows a fixed label. The other-salary block and the salary sheet entry are
        // hidden for this form.
        tvTime.setText("截止至今");
        tvUserName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        lin_name.setOnClickListener(this);
        lin_has_name.setOnClickListener(this);
        linOther.setVisibility(View.GONE);
        tvSalarySheet.setVisibility(View.GONE);
        // When a box is checked, its listener sets payType and unchecks the other three. The
        // unchecked boxes then fire with isChecked false and do nothing, which ends the chain.
        // payType changes only when a box is checked, so it starts at 0 and otherwise keeps its
        // last value.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_name:
            case R.id.lin_has_name:
            case R.id.tv_user_name:
                // Single choice with no preset list, and request code 1000, unlike the batch
                // payout screen.
                SytActivityManager.startForResult(context,
                        SelectEmployeeActivity.class, 1000, "staffList", null, "multipleChoice", false);
                break;

            case R.id.btn_submit:
                if (check()) {
                    // Example: with payable_alary 1000, typing 1200 opens the confirm dialog.
                    // Typing 800, or exactly 1000, goes straight to setPayoffSalary.
                    if (staff.payable_alary < getDouble()) {
                        DialogUtil.alert("输入的实发金额大于未结工资，是否继续", "取消", "确定", new AlertDialogBase.DialogListener() {
                            @Override
                            public boolean onClick(Dialog dialog, int button) {
                                // 2 is the confirm button
                                if (button == 2) {
                                    setPayoffSalary();
                                }
                                return true;
                            }

                            @Override
                            public void onDialogCancel() {

                            }
                        });
                    } else {
                        setPayoffSalary();
                    }
                }
                break;

        }
    }

    /**
     * staff is stored before the branch, so check() and setPayoffSalary later read this same
     * object. A null staff brings back the placeholder row. Otherwise the three amounts are
     * formatted by NumberUtil with an empty prefix and suffix.
     */
    public void setStaffName(Staff staff) {
        this.staff = staff;
        if (staff == null) {
            lin_name.setVisibility(View.VISIBLE);
            lin_has_name.setVisibility(View.GONE);
        } else {
            lin_name.setVisibility(View.GONE);
            lin_has_name.setVisibility(View.VISIBLE);
            tvUserName.setText(staff.user_name);
            ImageViewUtil.setScaleUrlRound(ivHead, staff.head_url);
            tvHaveSalary.setText(NumberUtil.formatPrice2String("", staff.yichu_salary_num, ""));
            tvOutstandingWages.setText(NumberUtil.formatPrice2String("", staff.payable_alary, ""));
            tvHasSalary.setText(NumberUtil.formatPrice2String("", staff.hispay_alary, ""));
        }
    }

    private void setPayoffSalary() {
        showWaiting();
        // Every value is sent as a string. Numbers are concatenated, so typing 1200 sends
        // salary_num as 1200.0. other_salary is sent as stored, while salary_type, status and
        // is_push are fixed values.
        Map<String, String> map = new HashMap<>();
        map.put("employee_id", String.valueOf(staff.emp_id));
        map.put("salary_type", "4");
        map.put("other_salary", "" + staff.other_salary);
        map.put("user_name", staff.user_name);
        map.put("remark", edtReason.getText().toString());
        map.put("status", "2");
        map.put("salary_num", "" + getDouble());
        map.put("pay_type", "" + payType);
        map.put("is_push","0");
        // Only success finishes the activity. On failure the waiting indicator is hidden and the
        // form keeps what was entered.
        StaffManager.getInstance().setPaySure(map, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isSuccess, String code) {
                hideWaiting();
                if (isSuccess) {
                    context.finish();
                }
            }
        });
    }

    public double getDouble() {
        // Parses the amount field, passing 0.0 as the fallback value. check() rejects a result of
        // zero.
        return NumberUtil.tryParse(edtMoney.getString(), 0.0);
    }

    private boolean check() {
        // staff is tested first because the amount comparison in onClick and the submit map both
        // read its fields.
        if (staff == null) {
            ToastUtil.show("请选择员工");
            return false;
        } else if (getDouble() == 0) {
            ToastUtil.show("请输入金额");
            return false;
        }
        return true;
    }
}
