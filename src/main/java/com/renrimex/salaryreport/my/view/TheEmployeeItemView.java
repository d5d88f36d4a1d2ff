/*
 * Binds one employee row. It sets a fixed icon as the avatar, then the name and a wage label
 * formatted from the model's money.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.TheEmployeeModel;
import com.renrimex.ui.ViewMapping;

/**
 * 本月员工-列表item
 */
@ViewMapping(R.layout.item_the_employee)
public class TheEmployeeItemView extends GpMiscListViewItem<TheEmployeeModel> {
    @ViewMapping(R.id.view_header_employee)
    private ImageView viewHeaderEmployee;
    @ViewMapping(R.id.tv_name)
    private TextView tvName;
    @ViewMapping(R.id.tv_wage)
    private TextView tvWage;

    public TheEmployeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(TheEmployeeModel object, int position) {
        // Sets the background, not the image content, to the same app icon for every row, so the
        // avatar does not depend on the employee.
        viewHeaderEmployee.setBackgroundResource(R.mipmap.icon);
        tvName.setText(object.name);
        tvWage.setText(String.format("工资:%s元", object.money));
    }
}
