/*
 * A list row for a dialog list that shows the craft name of each bound employee process.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_alert_dialog_list)
public class AlertDialogListView extends GpMiscListViewItem<EmployeeBindingProcess> {
    public AlertDialogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_user_name)
    private TextView tvUserName;

    @Override
    protected void updateData(EmployeeBindingProcess data, int position) {
        // The row shows only craft_name from the model; position is not used.
        tvUserName.setText(data.craft_name);
    }
}
