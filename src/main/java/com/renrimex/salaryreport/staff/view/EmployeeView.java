/*
 * Fills one employee salary summary card from a Staff model. The period end time comes from the
 * constructor and the period start from the model. The other salary either adds to or subtracts
 * from the total, depending on its type flag.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.NumberUtil;

@ViewMapping(R.layout.view_employee)
public class EmployeeView extends BaseView {
    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.iv_head)
    private ImageView ivHead;
    @ViewMapping(R.id.tv_have_salary)
    private TextView tvHaveSalary;
    @ViewMapping(R.id.tv_other_salary)
    private TextView tvOtherSalary;
    @ViewMapping(R.id.tv_outstanding_wages)
    private TextView tvOutstandingWages;
    @ViewMapping(R.id.tv_has_salary)
    private TextView tvHasSalary;
    @ViewMapping(R.id.tv_salary_sheet)
    private TextView tvSalarySheet;
    /**
     * The end of the displayed period. It is fixed at construction and shared by every setData
     * call on this view.
     */
    private String time;

    public EmployeeView(Context context, AttributeSet attrs, String last_salary_time) {
        super(context, attrs);
        this.time = last_salary_time;
    }

    public void setData(Staff staff) {
        tvUserName.setText(staff.user_name);
        tvHaveSalary.setText(NumberUtil.formatPrice2String("", staff.yichu_salary_num, ""));
        tvOutstandingWages.setText(NumberUtil.formatPrice2String("", staff.payable_alary, ""));
        tvHasSalary.setText(NumberUtil.formatPrice2String("", staff.hispay_alary, ""));
        // other_salary_type 0 treats the other salary as an addition. Any other value shows it
        // with a "-" prefix and subtracts it. With payable 100 and other 20, the total is 120 in
        // the first case and 80 in the second.
        if (staff.other_salary_type == 0) {
            tvOtherSalary.setText(NumberUtil.formatPrice2String("", staff.other_salary, ""));
            tvSalarySheet.setText(NumberUtil.formatPrice2String("合计：", staff.payable_alary + staff.other_salary, "元"));
        } else {
            tvOtherSalary.setText(NumberUtil.formatPrice2String("-", staff.other_salary, ""));
            tvSalarySheet.setText(NumberUtil.formatPrice2String("合计：", staff.payable_alary - staff.other_salary, "元"));
        }
        // Shows the period as the model's last salary time, then " -- ", then the constructor's
        // time.
        tvTime.setText(staff.last_salary_time + " -- " + time);
        ImageViewUtil.setScaleUrlGlideRoundCircle(ivHead, staff.head_url);
    }
}
