/*
 * Shows one operation log row. updateData fills the time and content text views from the model and
 * stripes the row by the parity of its index: odd rows get default_bg and even rows get white.
 */
package com.renrimex.salaryreport.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.setting.model.OperationLogModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_operation_log)
public class OperationLogView extends GpMiscListViewItem<OperationLogModel> {

    @ViewMapping(R.id.tv_operation_context)
    private TextView tvOperationContext;

    @ViewMapping(R.id.tv_operation_time)
    private TextView tvOperationTime;

    @ViewMapping(R.id.rl_operation)
    private RelativeLayout rlOperation;

    public OperationLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(OperationLogModel model, int index) {
        tvOperationTime.setText(model.operationTime);
        tvOperationContext.setText(model.operationContent);
        // Index 0 counts as even, so the first row is white, the second default_bg, the third
        // white again.
        if (isOdd(index))
            rlOperation.setBackgroundColor(UIUtil.getColor(R.color.default_bg));
        else
            rlOperation.setBackgroundColor(UIUtil.getColor(R.color.white));
    }

    /**
     * A negative odd num yields -1 from %, so it returns false and counts as even.
     */
    public static boolean isOdd(final int num) {
        return (num % 2) == 1;
    }
}
