/*
 * Shows the header of a wages table. setDataTitle fills the image, name and cut-piece count from a
 * WagesTableModel. setDataPricrs sets the total wages on its own, so the total can change without
 * rebinding the title.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.wagestable.model.WagesTableModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.SytStringFormatUtil;

@ViewMapping(R.layout.view_header_wages)
public class WagesHeaderView extends BaseView {

    @ViewMapping(R.id.wages_head_view)
    private ImageView wagesHeadView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;
    @ViewMapping(R.id.tv_cutting_bed)
    private TextView tvCuttingBed;
    @ViewMapping(R.id.tv_total_wages)
    private TextView tvTotalWages;

    public WagesHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    public void setDataTitle(WagesTableModel data) {
        ImageViewUtil.setScaleUrlGlideRound(wagesHeadView, data.pic_url);
        tvWagesName.setText(data.name);
        // %d needs an integral quantity; the count sits between the fixed label and the unit.
        tvCuttingBed.setText(String.format("裁床总数:%d件", data.quantity));
    }

    public void setDataPricrs(double prices) {
        // Formatting of the amount is left to SytStringFormatUtil, with the unit passed as the
        // suffix argument.
        SytStringFormatUtil.setTextMoney(tvTotalWages, prices, "元");
    }

}
