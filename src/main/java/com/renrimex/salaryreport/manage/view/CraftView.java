/*
 * One cell of the per-craft list, showing the employee avatar, craft name, employee name and
 * quantity. CraftAdapter creates one per CraftsItemModel in the header's horizontal list.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.model.CraftsItemModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_craft)
public class CraftView extends BaseView {
    @ViewMapping(R.id.iv_head)
    private ImageView ivHead;
    @ViewMapping(R.id.tv_type)
    private TextView tvType;
    @ViewMapping(R.id.tv_name)
    private TextView tvName;
    @ViewMapping(R.id.tv_gross)
    private TextView tvGross;


    public CraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads headUrl as a rounded image and writes num as plain decimal text, so 12 shows as 12;
     * price is not displayed.
     */
    public void setData(CraftsItemModel craftModel) {
        ImageViewUtil.setScaleUrlGlideRound(ivHead,craftModel.headUrl);
        tvType.setText(craftModel.craftName);
        tvName.setText(craftModel.empName);
        tvGross.setText(String.valueOf(craftModel.num));
    }
}
