/*
 * Shows one receipt record: the received quantity with a label, and its creation time.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.model.CompleteDetailModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_complete_detail)
public class CompleteDetailView extends BaseView {
    @ViewMapping(R.id.tv_complete_num)
    private TextView tv_complete_num;
    @ViewMapping(R.id.tv_complete_time)
    private TextView tv_complete_time;

    public CompleteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    public void setData(CompleteDetailModel completeDetailModel) {
        tv_complete_num.setText("收货数量:" + completeDetailModel.subpk_amount);
        // Concatenating with "" turns create_time into text whatever its type, so it is printed
        // raw with no date formatting.
        tv_complete_time.setText(completeDetailModel.create_time + "");
    }

}
