/*
 * Shows one warehouse statistics row: how many pieces were finished and stored, and the update
 * time formatted by DateUtil.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

@ViewMapping(R.layout.view_statistics)
public class StatisticsView extends GpMiscListViewItem<CommodityWarehouseModel> {
    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_time)
    private TextView tvTime;

    @ViewMapping(R.id.tv_quantity)
    private TextView tvQuantity;

    @Override
    protected void updateData(CommodityWarehouseModel data, int position) {
        // %d requires finishNum to be an integer type, or String.format throws.
        tvQuantity.setText(String.format("完工入库:%d件",data.finishNum));
        tvTime.setText(DateUtil.getTimeStateNew(data.updateTime));
    }

}
