/*
 * Fills one list row from a CommodityWarehouseModel with an image, the name, two count lines and a
 * detail button. The button opens GoodsWagesActivity for that record. The widget fields are bound
 * through ViewMapping from the view_wages_table layout.
 */
package com.renrimex.salaryreport.home.view;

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

@ViewMapping(R.layout.view_wages_table)
public class WagesTableView extends GpMiscListViewItem<CommodityWarehouseModel> {

    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;
    @ViewMapping(R.id.tv_count)
    private TextView tv_count;
    @ViewMapping(R.id.tv_wages_stocks)
    private TextView tvWagesStocks;
    @ViewMapping(R.id.btn_detail)
    private Button btnDetail;

    /**
     * Adds nothing to the base behaviour; the adapter calls it with false.
     */
    @Override
    public void setTopLineVisibility(boolean visibility) {
        super.setTopLineVisibility(visibility);
    }

    public WagesTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(final CommodityWarehouseModel data, int position) {
        ImageViewUtil.setScaleUrlGlide(userHeaderView, data.pic_url);
        tvWagesName.setText(data.name);
        // For cc_num 3 the text reads 裁床总数:3床; the %d specifier needs an integral value.
        tvWagesStocks.setText(String.format("裁床总数:%d床", data.cc_num));
        tv_count.setText(String.format("总数量:%d件", data.quantity));
        // A new listener is set on every bind, so a reused row opens the screen for the record it
        // currently shows, passing goods_main_id under the key goodsMainId.
        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SytActivityManager.startNew(GoodsWagesActivity.class, "goodsMainId", data.goods_main_id);
            }
        });
    }
}
