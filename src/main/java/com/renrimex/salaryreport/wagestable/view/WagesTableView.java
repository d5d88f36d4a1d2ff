/*
 * List row for a current wages-table entry, built from a CommodityWarehouseModel and using the
 * same layout as the history row. updateData fills the picture, the name, the cutting-bed count
 * and the goods count. It then sets a fresh click listener that opens the goods wages screen for
 * this goods item.
 */
package com.renrimex.salaryreport.wagestable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.staff.activity.GoodsWagesActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

/**
 * Description : 工资表的listview 子项
 */
@ViewMapping(R.layout.view_wages_table)
public class WagesTableView extends GpMiscListViewItem<CommodityWarehouseModel> {

    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;
    @ViewMapping(R.id.tv_wages_stocks)
    private TextView tvWagesStocks;
    @ViewMapping(R.id.tv_count)
    private TextView tv_count;
    @ViewMapping(R.id.btn_detail)
    private Button btnDetail;

    @Override
    public void setTopLineVisibility(boolean bVisible) {
        super.setTopLineVisibility(bVisible);
    }

    public WagesTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(final CommodityWarehouseModel data, int position) {

        ImageViewUtil.setScaleUrlGlide(userHeaderView, data.pic_url);
        tvWagesName.setText(data.name);
        tvWagesStocks.setText(String.format("裁床总数:%d床",data.cc_num));
        // Like cc_num, goodNum must be an integer type for %d. For example, 300 gives "总数量:300件".
        tv_count.setText(String.format("总数量:%d件",data.goodNum));

        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//工资表详情
                // Only goods_main_id is passed, with no historyId. This is how the target screen
                // tells a current table apart from a history one.
                SytActivityManager.startNew(GoodsWagesActivity.class,"goodsMainId",data.goods_main_id);
            }
        });
    }
}
