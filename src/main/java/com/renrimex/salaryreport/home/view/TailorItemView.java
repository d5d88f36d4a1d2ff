/*
 * List row for a TailorModel showing the goods image and name, the relative update time, the
 * cutter's name and a plan button. The status decides the button's label, whether it is enabled
 * and which counts are shown. The visibility flag passed to the constructor decides on every bind
 * whether the plan button appears at all. A tap on the button passes the model to
 * SubpackageActivity through SytActivityManager.startNew.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.activity.SubpackageActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;

@ViewMapping(R.layout.item_tailor_view)
public class TailorItemView extends GpMiscListViewItem<TailorModel> {
    @ViewMapping(R.id.view_tailor_head)
    private ImageView viewTailorHead;//图片
    @ViewMapping(R.id.tailor_name)
    private TextView tailorName;//名字
    @ViewMapping(R.id.btn_name)
    private Button btnName;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;//时间
    @ViewMapping(R.id.tv_tailor_bed)
    private TextView tvTailorBed;
    @ViewMapping(R.id.btn_plan)
    private Button btnPlan;
    @ViewMapping(R.id.tv_bed_num)
    private TextView tvBedNum;
    @ViewMapping(R.id.tv_stocks)
    private TextView tvStocks;

    /**
     * Fixed per instance by the constructor and applied again in each updateData call.
     */
    private boolean visibility;

    @Override
    public void setTopLineVisibility(boolean visibility) {
        super.setTopLineVisibility(visibility);
    }


    public TailorItemView(Context context, AttributeSet attrs, boolean visibility) {
        super(context, attrs);
        this.visibility = visibility;
    }


    @Override
    public void updateData(final TailorModel data, int position) {

        ImageViewUtil.setScaleUrlGlideRound(viewTailorHead, data.goods_url);
        tailorName.setText(data.goods_name);
        // With an empty update_time the time text is cleared.
        if (!StringUtil.isEmpty(data.update_time)) {
            tvTime.setText(DateUtil.getTimeStateNew((data.update_time)));
        } else {
            tvTime.setText("");
        }
        tvTailorBed.setText(String.format("裁剪床数:%d", data.cut_num));
        // The button is hidden when cjEmpName is empty, although its text is still set.
        btnName.setVisibility(StringUtil.isEmpty(data.cjEmpName) ? View.GONE : View.VISIBLE);
        btnName.setText(data.cjEmpName);
        // The bed-count line is always hidden, whatever the status.
        tvTailorBed.setVisibility(View.GONE);

        // A status of 0 means not yet cut and shows the planned count. Any other status is treated
        // as cut and shows the total and split bed numbers, e.g. all_cut_num 5 and cut_num 2 give
        // "总床号:5     分床号:2".
        if (data.status == 0) {
            btnPlan.setEnabled(true);
            btnPlan.setBackgroundResource(R.drawable.green_button_bg);
            btnPlan.setText("待裁剪");
            tvBedNum.setVisibility(View.GONE);
            tvStocks.setText(String.format("计划裁剪数:%d件", data.all_num));
        } else {
            btnPlan.setEnabled(false);
            btnPlan.setBackgroundResource(R.drawable.grey_button_bg);
            tvBedNum.setVisibility(View.VISIBLE);
            tvStocks.setText(String.format("裁剪数:%d件", data.all_num));
            tvBedNum.setText(String.format("总床号:%d     分床号:%d", data.all_cut_num, data.cut_num));
            btnPlan.setText("已裁剪");
        }
        // The listener is attached in both states, but a disabled button does not deliver clicks,
        // so only a row with status 0 can start cutting.
        btnPlan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始裁剪
                SytActivityManager.startNew(SubpackageActivity.class, "subAndTailor", true, "tailor", data);
            }
        });
        // This runs after the status branch, so a false flag hides the button whatever state was
        // set above.
        if (visibility) {
            btnPlan.setVisibility(View.VISIBLE);
        } else {
            btnPlan.setVisibility(View.GONE);
        }

    }
}
