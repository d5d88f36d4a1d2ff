/*
 * List row for one tailoring record. updateData binds a TailorModel to the goods image, name,
 * relative update time, cut count, total and split bed numbers, and a cutter-name button that is
 * hidden when the name is empty. It also sets a distribution status label from subpkStatus and
 * status.
 */
package com.renrimex.salaryreport.subpackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;

@ViewMapping(R.layout.view_subcontract_tailoring)
public class SubcontractTailoringView extends GpMiscListViewItem<TailorModel> {

    @ViewMapping(R.id.view_tailor_head)
    private ImageView viewTailorHead;
    @ViewMapping(R.id.tv_tailor_name)
    private TextView tvTailorName;
    @ViewMapping(R.id.btn_plan)
    private Button btnPlan;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.btn_name)
    private Button btnName;
    @ViewMapping(R.id.tv_cat_num)
    private TextView tvCatNum;
    @ViewMapping(R.id.tv_bed_num)
    private TextView tvBedNum;

    public SubcontractTailoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(TailorModel model, int position) {
        ImageViewUtil.setScaleUrlGlideRound(viewTailorHead, model.goods_url);
        tvTailorName.setText(model.goods_name);
        tvTime.setText(DateUtil.getTimeStateNew(model.update_time));
        tvCatNum.setText(String.format("裁剪数:%d件", model.all_num));
        tvBedNum.setText(String.format("总床号:%d     分床号:%d", model.all_cut_num, model.cut_num));
        btnName.setVisibility(StringUtil.isEmpty(model.cjEmpName) ? View.GONE : View.VISIBLE);
        btnName.setText(model.cjEmpName);
        // The checks run in order, so a subpkStatus of 0 gives the first label even when status is
        // 2 or more. A positive subpkStatus with status 0, or a negative one with status below 2,
        // matches no branch and leaves the button text unchanged.
        if (model.subpkStatus == 0) {
            btnPlan.setText("未发包");
        } else if (model.subpkStatus > 0 && model.status == 1) {
            btnPlan.setText("部分发包");
        } else if (model.status >= 2) {
            btnPlan.setText("全部发包");
        }


    }
}
