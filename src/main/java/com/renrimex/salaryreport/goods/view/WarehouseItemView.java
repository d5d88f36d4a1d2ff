/*
 * Single size-tag chip: setData shows the model's name, green when checked and dark otherwise, and
 * a tap on the name reports the current model to the listener.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_warehouse_item)
public class WarehouseItemView extends BaseView{
    public WarehouseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_tag_name)
    private TextView tvTagName;

    private WarehouseItemListener listener;

    public WarehouseItemListener getListener() {
        return listener;
    }

    public void setListener(WarehouseItemListener listener) {
        this.listener = listener;
    }

    private SizeItemModel model;

    @Override
    protected void initViews() {
        super.initViews();
        // A listener must be set before the tag is tapped, since it is called without a null
        // check; the model passed is whichever setData stored last.
        tvTagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemChanged(model);

            }
        });
    }

    public void setData(SizeItemModel model){

        this.model = model;
        tvTagName.setText(model.name);
        // The color is chosen from isChecked at bind time, so a change to the flag shows only
        // after setData runs again.
        tvTagName.setTextColor(model.isChecked?UIUtil.getColor(R.color.syt_grass_green):UIUtil.getColor(R.color.c3));

    }

    public interface WarehouseItemListener{

        void onItemChanged(SizeItemModel model);

    }

}
