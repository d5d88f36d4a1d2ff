/*
 * Binds one string per list row into a detail row. The list base class calls updateData with each
 * item and its position. Only the name text is filled from the item, so the header image and the
 * time text keep whatever the layout gives them.
 */
package com.renrimex.salaryreport.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_consumption_detail)
public class ConsumptionDetailView extends GpMiscListViewItem<String> {



    @ViewMapping(R.id.view_detail_header)
    private ImageView viewDetailHeader;
    @ViewMapping(R.id.tv_detail_name)
    private TextView tvDetailName;
    @ViewMapping(R.id.tv_detail_time)
    private TextView tvDetailTime;
    private Context context;


    public ConsumptionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void updateData(String object, int position) {
        tvDetailName.setText(object);
    }
}
