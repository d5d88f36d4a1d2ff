/*
 * List row for one EmployeeCodeModel. The list base calls updateData with each item, and the row
 * writes the goods name and subpackage number into two text views and loads the picture URL into
 * the image view.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.EmployeeCodeModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_employee_code)
public class EmployeeCodeView extends GpMiscListViewItem<EmployeeCodeModel> {
    public EmployeeCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * These fields are bound by their ViewMapping ids from view_employee_code rather than being
     * assigned in this class.
     */
    @ViewMapping(R.id.tv_code_name)
    private TextView tvCodeName;
    @ViewMapping(R.id.tv_kind_thing)
    private TextView tvKindThing;
    @ViewMapping(R.id.iv_code)
    private ImageView ivCode;

    @Override
    protected void updateData(EmployeeCodeModel data, int index) {
        tvCodeName.setText(data.goods_name);
        tvKindThing.setText(data.subpk_number);
        // The image is loaded from the URL through the Glide-based helper instead of being set
        // directly.
        ImageViewUtil.setScaleUrlGlide(ivCode, data.pic_url);
    }


}
