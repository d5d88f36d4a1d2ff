/*
 * Renders one operation type tab from a layout whose text view is bound through ViewMapping.
 * setData writes the model's name, then switches the background and text colour between a green
 * selected style with white text and a grey unselected style with c6 text.
 */
package com.renrimex.salaryreport.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.setting.model.OperationHeaderModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_operation_header_type)
public class OperationHeaderItemTypeView extends BaseView {


    @ViewMapping(R.id.tv_operation_type)
    private TextView tvOperationType;

    public OperationHeaderItemTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(OperationHeaderModel model) {
        tvOperationType.setText(model.name);
        // Both branches set the background and the colour, so a reused view never keeps the
        // previous model's style.
        if (model.isSelect) {
            tvOperationType.setBackgroundResource(R.drawable.loggreen_head_bg);
            tvOperationType.setTextColor(UIUtil.getColor(R.color.white));
        } else {
            tvOperationType.setBackgroundResource(R.drawable.loggrey_head_bg);
            tvOperationType.setTextColor(UIUtil.getColor(R.color.c6));
        }

    }

}
