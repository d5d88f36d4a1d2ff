/*
 * A grid cell for the warehouse screen that shows a goods image, its name and its stock count. The
 * ViewMapping annotations link the layout and its three child views to the fields.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.grid.GpMiscGridViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

/**
 * 商品仓库的格子：主图、名称和库存
 */
@ViewMapping(R.layout.view_commodity_warehouse)
public class CommodityWarehouseView extends GpMiscGridViewItem<CommodityWarehouseModel> {

    @ViewMapping(R.id.iv_goods)
    private ImageView ivGoods;
    @ViewMapping(R.id.tv_goods_name)
    private TextView tvGoodsName;
    @ViewMapping(R.id.tv_goods_quantity)
    private TextView tvGoodsQuantity;

    public CommodityWarehouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A hook overridden from the grid item base class that fills the cell for one data entry. The
     * position is not used.
     */
    @Override
    protected void updateData(CommodityWarehouseModel data, int position) {
        ImageViewUtil.setScaleUrlGlide(ivGoods, data.pic_url);
        tvGoodsName.setText(data.name);
        // The %d format needs an integer quantity. Any other type throws
        // IllegalFormatConversionException.
        tvGoodsQuantity.setText(String.format("库存:%d件", data.quantity));
    }
}
