/*
 * Feeds a paged list with CommodityWarehouseModel rows for one goods main id. loadData asks
 * GoodsManager for a page, then hands the result to the base adapter's onLoadData or onLoadError.
 * createView builds a StatisticsView for each row with its top and bottom lines hidden. The id is
 * fixed at construction and used for every page request.
 */
package com.renrimex.salaryreport.goods.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.view.StatisticsView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends GpMiscListViewAdapter<CommodityWarehouseModel> {

    private long goodsMainId;

    public StatisticsAdapter(long goodsMainId) {
        this.goodsMainId = goodsMainId;
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The callback gets an error string and a body, and a null error is taken as success.
        // pageIndex is passed back so the base adapter knows which page the rows belong to.
        GoodsManager.getInstance().getGoodsNumLists(goodsMainId, pageIndex, new Action2<String, ResponseDataBody<List<CommodityWarehouseModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<CommodityWarehouseModel>> body) {
                if (error == null) {
                    // A missing data list becomes an empty list, so onLoadData still runs for this
                    // page. Every branch, the error branch included, calls hideEmpty.
                    if (body.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<>());
                        hideEmpty();
                    } else {
                        onLoadData(pageIndex, body.getData());
                        hideEmpty();
                    }
                } else {
                    onLoadError(error);
                    hideEmpty();
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<CommodityWarehouseModel> createView(CommodityWarehouseModel model) {
        // Views are built with the application context and no attribute set.
        StatisticsView view = new StatisticsView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }
}
