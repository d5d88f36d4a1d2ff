/*
 * Confirms payment of one salary record for a staff member. The Staff and HistoryModel arrive as
 * the "staff" and "historyModel" extras, with a boolean "type" that only changes the title.
 * initParams shows the staff's avatar, name and phone, plus the record's remark, its pay type and
 * the sum of its base and other salary. Tapping the right button reads the remark, runs check and
 * posts the record's fields through StaffManager.setPaySure, closing the screen on success. A
 * result for request code 1 can replace the staff and redraw.
 */
package com.renrimex.salaryreport.staff.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.SytStringFormatUtil;

import java.util.HashMap;
import java.util.Map;

@ViewMapping(R.layout.activity_salary)
public class SalaryActivity extends BaseActivity implements View.OnClickListener {


    @ViewMapping(R.id.staff_head_view)
    private ImageView staffHeadView;

    @ViewMapping(R.id.tv_staff_name)
    private TextView tvStaffName;

    @ViewMapping(R.id.tv_staff_phone)
    private TextView tvStaffPhone;


    @ViewMapping(R.id.tv_residuals)
    private TextView tvResiduals;

    @ViewMapping(R.id.edit_residuals)
    private EditText editResiduals;

    @ViewMapping(R.id.rb1)
    private RadioButton rb1;

    @ViewMapping(R.id.rb2)
    private RadioButton rb2;

    @ViewMapping(R.id.tv_reason)
    private TextView tvReason;


    @ViewMapping(R.id.view_non_null)
    private LinearLayout viewNonNull;

    private Staff staff;
    HistoryModel data;
    private String paymentWages;
    private float money;
    private int payType;
    private String remark;
    private boolean type = false;


    @Override
    protected void initViews() {
        super.initViews();
        setTitle("支工资");
        setRightBtn("确认支付");
        initData();
        // The content starts hidden and is revealed only by initParams, so a screen with no staff
        // shows nothing.
        viewNonNull.setVisibility(View.GONE);
        staff = (Staff) getIntent().getSerializableExtra("staff");
        data = (HistoryModel) getIntent().getSerializableExtra("historyModel");
        type = getIntent().getBooleanExtra("type", false);
        if (type) {
            setTitle("支付工资");
        }
        initParams();


    }

    //获取父页面传过来的值
    private void initParams() {
        // Without a staff the content stays hidden; when a staff is present the record in data
        // must also be present, because its fields are read below.
        if (staff == null) return;
        viewNonNull.setVisibility(View.VISIBLE);
        ImageViewUtil.setScaleUrlGlideRoundHead(staffHeadView, staff.head_url);
        tvStaffName.setText(staff.user_name);
        tvStaffPhone.setText(staff.phone);
        editResiduals.setText(data.remark);
        // A payType of 0 checks rb1; any other value checks rb2.
        if (data.payType == 0) {
            rb1.setChecked(true);
            rb2.setChecked(false);
        } else {
            rb1.setChecked(false);
            rb2.setChecked(true);
        }
        // The shown amount is base plus other salary, for example 3000 plus 500 shows 3500 with
        // the yuan suffix.
        SytStringFormatUtil.setTextMoney(tvResiduals, data.salary_num + data.other_salary, "元");
    }

    private void initData() {


    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // The remark is trimmed before it is sent.
        remark = editResiduals.getText().toString().trim();
        money = getFloat();

        if (check())
            setPayoffSalary();
    }

    private void setPayoffSalary() {
        showWaiting("");
        final Map<String, String> params = new HashMap<>();
        // Every field except remark is copied from the passed record; pay_type comes from the
        // record, not from the radio buttons.
        params.put("id", "" + data.id);
        params.put("employee_id", String.valueOf(staff.emp_id));
        params.put("salary_type", "" + data.salary_type);
        params.put("other_salary", "" + data.other_salary);
        params.put("user_name", staff.user_name);
        params.put("remark", remark);
        params.put("status", "" + data.status);
        params.put("salary_num", "" + data.salary_num);
        params.put("pay_type", "" + data.payType);
        params.put("is_push", "0");
        StaffManager.getInstance().setPaySure(params, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String object) {
                hideWaiting();
                // On failure the screen stays open with the waiting dialog hidden, so the user can
                // retry.
                if (success) {
                    SalaryActivity.this.finish();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (RESULT_OK == resultCode) {
                    // A result for request code 1 carries a replacement staff in the "staff"
                    // extra; initParams then redraws the whole header and record section.
                    this.staff = (Staff) data.getSerializableExtra("staff");
                    initParams();
                }
                break;
            }
        }
    }

    /**
     * As written this returns true, so every tap of the right button submits.
     */
    private boolean check() {
        return true;
    }


    /**
     * Parses paymentWages, falling back to 0 when it cannot be parsed.
     */
    public float getFloat() {
        return NumberUtil.tryParse(paymentWages, 0.0f);
    }

    public double getDouble() {
        return NumberUtil.tryParse(paymentWages, 0.0);
    }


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
