/*
 * Binds one sub-package record into a list row whose wording depends on subpackageStatus. The row
 * can also show a button that hands its model to a HaveSalaryStaffViewListener. The type flag is
 * fixed at construction and decides whether that button is visible, while salaryType decides
 * whether it is enabled. With no listener set, a click on the button does nothing.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_have_staff_salary)
public class HaveStaffSalaryView extends GpMiscListViewItem<HaveSalaryStrffModel> {
    @ViewMapping(R.id.view_have_head)
    private ImageView viewHaveHead;
    @ViewMapping(R.id.tv_have_name)
    private TextView tvHaveName;
    @ViewMapping(R.id.tv_all_cut)
    private TextView tvAllCut;
    @ViewMapping(R.id.tv_cut)
    private TextView tvCut;
    @ViewMapping(R.id.tv_have_quantity)
    private TextView tvHaveQuantity;
    @ViewMapping(R.id.tv_process_type)
    private TextView tvProcessType;
    @ViewMapping(R.id.tv_have_amount)
    private TextView tvHaveAmount;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.btn_have_submits)
    private TextView btnHaveSubmits;
    @ViewMapping(R.id.btn_have_submit)
    private Button btnHaveSubmit;
    private HaveSalaryStaffViewListener listeners;

    private boolean type;//是否显示工资按钮

    /**
     * type is stored once and read again on every updateData call.
     */
    public HaveStaffSalaryView(Context context, AttributeSet attrs,boolean type) {
        super(context, attrs);
        this.type = type;
    }

    public HaveSalaryStaffViewListener getListeners() {
        return listeners;
    }

    public void setListeners(HaveSalaryStaffViewListener listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void updateData(final HaveSalaryStrffModel data, int position) {
        ImageViewUtil.setScaleUrlGlideRound(viewHaveHead, data.pic_url);
        tvHaveName.setText(data.subpackageNum);
        // These two lines are written first on every call. A status-2 item overwrites them with
        // the price and the total, so rewriting them here gives a reused row its cut numbers back.
        tvAllCut.setText(String.format("总床号:%d", data.allCutNum));
        tvCut.setText(String.format("分床号:%d", data.cutNum));

        tvHaveQuantity.setText(String.format("裁剪数:%d件", data.quantity));
        // Status 0 shows the cut quantity again as the picked-up count. Statuses 1 and 2 show
        // finishNum as the delivered count. Only status 2 replaces the cut-number lines, for
        // example a price of 0.5 shows as 0.500 per piece.
        if (data.subpackageStatus == 0) {
            tvProcessType.setText(String.format("领货数:%s件", data.quantity));
            btnHaveSubmit.setText("已领货");

        } else if (data.subpackageStatus == 1) {
            tvProcessType.setText(String.format("交货数:%s件", data.finishNum));
            btnHaveSubmit.setText("待交货");
        } else if (data.subpackageStatus == 2) {
            tvProcessType.setText(String.format("交货数:%s件", data.finishNum));
            btnHaveSubmit.setText("已完工");

            tvAllCut.setText(String.format("工价:%1$.3f元/件", data.price));
            tvCut.setText(String.format("已出工资:%1$.3f元", data.total));
        }

        tvHaveAmount.setText(String.format("工种:%s", data.craftName));
        tvTime.setText(data.create_time);
        // Only the employee's own home (type true) lists these rows, and it confirms prices with this button.
        btnHaveSubmits.setVisibility(type?View.VISIBLE:View.GONE);
        // salaryType 0 gives a green, enabled button, and any other value greys it out and
        // disables it. A disabled view does not run its click listener, so only salaryType 0 rows
        // can report a click.
        if (data.salaryType == 0) {
            btnHaveSubmits.setEnabled(true);
            btnHaveSubmits.setBackgroundResource(R.drawable.green_buttons_bg01);
        } else {
            btnHaveSubmits.setBackgroundResource(R.drawable.greycc_button_bg);
            btnHaveSubmits.setEnabled(false);
        }
        // A new listener is set on each bind, so the captured data is the current item and not the
        // one the reused row showed before.
        btnHaveSubmits.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.onItemClick(data);
                }
            }
        });
    }

    public interface HaveSalaryStaffViewListener {
        void onItemClick(HaveSalaryStrffModel data);
    }
}
