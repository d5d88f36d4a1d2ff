/*
 * Fills one list row that summarises a salary record: avatar, name, creation time, and the sum of
 * salary_num and other_salary. The status label and the wording of the amount line depend on
 * status.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_salary_gaikuo)
public class SalaryGaiKuoView extends GpMiscListViewItem<HistoryModel> {
    @ViewMapping(R.id.staff_head_view)
    private ImageView userHeadView;
    @ViewMapping(R.id.tv_staff_name)
    private TextView tvStaffName;
    @ViewMapping(R.id.tv_status)
    private TextView tvStatus;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.tv_money)
    private TextView tv_money;
    @ViewMapping(R.id.other_salary)
    private TextView other_salary;
    @ViewMapping(R.id.weijie_salary)
    private TextView weijie_salary;
    @ViewMapping(R.id.all_salary)
    private TextView all_salary;

    public SalaryGaiKuoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(HistoryModel item, int position) {
        ImageViewUtil.setScaleUrlRound(userHeadView, item.head_url);
        tvStaffName.setText(item.user_name);
        // The sum is shown to three decimals, so salary_num 1000 with other_salary -50 gives
        // 去支付:950.000元.
        tv_money.setText(String.format("去支付:%1$.3f元", (item.other_salary + item.salary_num)));
        tvTime.setText(item.create_time);
        // Time and status are made visible on each call before the branches below may hide them,
        // so every call starts from the same state.
        tvTime.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);
        // Status 1 and 3 only change the label. Status 2 rewrites the amount line as paid and
        // hides the label. Status -1 replaces the amount with a prompt and hides both the label
        // and the time.
        if (item.status == 1) {
            tvStatus.setText("未确认");
        } else if (item.status == 2) {
            tvStatus.setText("已支付");
            tv_money.setText(String.format("已支付:%1$.3f元", (item.other_salary + item.salary_num)));
            tvStatus.setVisibility(View.GONE);
        } else if (item.status == 3) {
            tvStatus.setText("已确认");
        } else if (item.status == -1) {
            tv_money.setText(String.format("未发工资条,开借支单 >"));
            tvStatus.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        }

    }
}
