/*
 * Displays one payable-wages row whose bound item is a plain string.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_wages_payable)
public class WagesPayableView extends GpMiscListViewItem<String> {

    @ViewMapping(R.id.view_payable_head)
    private ImageView viewPayableHead;
    @ViewMapping(R.id.tv_payable_name)
    private TextView tvPayableName;
    @ViewMapping(R.id.tv_payable_quantity)
    private TextView tvPayableQuantity;
    @ViewMapping(R.id.tv_payable_time)
    private TextView tvPayableTime;
    @ViewMapping(R.id.tv_aggregate_amount)
    private TextView tvAggregateAmount;

    public WagesPayableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(String data, int position) {
        // Only the name text receives the bound string; the head image, quantity, time and amount
        // views keep whatever the layout gives them.
        tvPayableName.setText(data);
    }
}
