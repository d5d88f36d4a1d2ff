/*
 * A list row that receives a plain string per position and writes it as the row's name text. The
 * layout also holds reason, time, amount and head views.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_advance_wages)
public class AdvanceWagesView extends GpMiscListViewItem<String> {
    @ViewMapping(R.id.tv_advance_name)
    private TextView tvAdvanceName;
    @ViewMapping(R.id.tv_advance_reason)
    private TextView tvAdvanceReason;
    @ViewMapping(R.id.tv_advance_time)
    private TextView tvAdvanceTime;
    @ViewMapping(R.id.tv_payment_amount)
    private TextView tvPaymentAmount;
    @ViewMapping(R.id.view_advance_head)
    private ImageView viewAdvanceHead;

    public AdvanceWagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateData(String data, int position) {
        // Only the name view gets text here, and the position argument is ignored; the other
        // mapped views keep whatever their layout gives them.
        tvAdvanceName.setText(data);
    }

}
