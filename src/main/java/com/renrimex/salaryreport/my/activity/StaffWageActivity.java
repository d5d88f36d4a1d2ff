/*
 * Shows one staff member's wage summary, read from the serializable "staff" extra, and lets the
 * summary rows open detail screens. initViews fills the header and amount rows through initParams,
 * then attaches this activity as the click listener of every row. onClick writes a type code onto
 * the same wageData object and passes it on under the "staff" key. When the extra is missing,
 * initParams leaves the views unfilled and onClick does nothing.
 */
package com.renrimex.salaryreport.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.my.view.SalaryDetailsView;
import com.renrimex.salaryreport.staff.activity.HasWagesStaffActivity;
import com.renrimex.salaryreport.staff.activity.SalaryHistoryActivity;
import com.renrimex.salaryreport.staff.activity.SalaryYiZhiActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.activity_staff_wage)
public class StaffWageActivity extends BaseActivity implements View.OnClickListener{
    @ViewMapping(R.id.tv_staff_name)
    private TextView tvStaffName;
    @ViewMapping(R.id.tv_staff_phone)
    private TextView tvStaffPhone;
    @ViewMapping(R.id.view_have_salary)
    private SalaryDetailsView viewHaveSalary;
    @ViewMapping(R.id.view_outstanding_wages)
    private SalaryDetailsView viewOutstandingWages;
    @ViewMapping(R.id.view_salary_history)
    private SalaryDetailsView viewSalaryHistory;
    @ViewMapping(R.id.view_has_wages)
    private SalaryDetailsView viewHasWages;
    @ViewMapping(R.id.view_huankuan_wages)
    private SalaryDetailsView viewHuankuanWages;
    @ViewMapping(R.id.staff_head_view)
    private ImageView staffHeadView;
    /**
     * Set once from the intent in initParams and changed in place by onClick; it stays null when
     * no "staff" extra was sent.
     */
    private WageSalaryinfoVOList wageData;
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("员工工资");
        // Runs before any listener is attached, so the rows hold their amounts before a tap can
        // reach onClick.
        initParams();
        viewHaveSalary.setOnClickListener(this);
        viewOutstandingWages.setOnClickListener(this);
        viewOutstandingWages.setdrawableRight();
        viewSalaryHistory.setOnClickListener(this);
        viewHasWages.setOnClickListener(this);
        viewHuankuanWages.setOnClickListener(this);
        viewSalaryHistory.setTextStr("");
        viewOutstandingWages.setTextStr("");
    }

    private void initParams() {
        wageData = (WageSalaryinfoVOList) getIntent().getSerializableExtra("staff");
        if (wageData != null){
            ImageViewUtil.setScaleUrlGlideRound(staffHeadView,wageData.headUrl);
            tvStaffName.setText(wageData.userName);
            tvStaffPhone.setText(wageData.phone);
            viewHaveSalary.setSalaryMoney(wageData.yichu_salary_num);
            viewOutstandingWages.setSalaryMoney(wageData.weijie_salary_num);
            viewSalaryHistory.setSalaryMoney(wageData.yijie_salary_num);
            viewHasWages.setSalaryMoney(wageData.yijie_salary_num);
            viewHuankuanWages.setSalaryMoney(wageData.jiekuan_salary_num);
        }
    }

    @Override
    public void onClick(View view) {
        if (wageData != null){
            // Each case stamps a type on the shared object before starting the next screen; cases
            // 4 and 5 open the same SalaryHistoryActivity and differ only in this code.
            switch (view.getId()){
                case R.id.view_has_wages://已领工资
                    // The object is changed in place, so it keeps the type of the last tapped row.
                    wageData.type = 1;
                    SytActivityManager.startNew(SalaryYiZhiActivity.class,"staff",wageData);
                    break;
                case R.id.view_have_salary:
                    wageData.type = 3;
                    SytActivityManager.startNew(HasWagesStaffActivity.class,"staff",wageData);
                    break;
                case R.id.view_huankuan_wages://已还款
                    wageData.type = 4;
                    SytActivityManager.startNew(SalaryHistoryActivity.class,"staff",wageData);
                    break;
                case R.id.view_salary_history:
                    wageData.type = 5;
                    SytActivityManager.startNew(SalaryHistoryActivity.class,"staff",wageData);
                    break;
                // The outstanding-wages row has a listener but no case of its own, so its taps end
                // here without effect.
                default:
                    break;
            }
        }
    }
}
