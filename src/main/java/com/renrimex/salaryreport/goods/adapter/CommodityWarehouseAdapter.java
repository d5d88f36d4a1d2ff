/*
 * Pages goods items from the remote goods-list service into a grid, 20 items per request, filtered
 * by a name and a type-id string. Calling update or updateTypeIds with a changed value stores it
 * and calls onRefresh, so the following loadData calls send the new filter. Passing an unchanged
 * value does nothing. Each response becomes a list for onLoadData, with a null data body passed on
 * as an empty list, and error text goes to onLoadError.
 */
package com.renrimex.salaryreport.goods.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.grid.GpMiscGridViewAdapter;
import com.renrimex.control.list.grid.GpMiscGridViewItem;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.view.CommodityWarehouseView;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class CommodityWarehouseAdapter extends GpMiscGridViewAdapter<CommodityWarehouseModel> {

    /**
     * Starts as an empty string, not null, so the first equals check in update can run.
     */
    private String name = "";
    private String typeIds = "";

    /**
     * The argument must be non-null because equals is called on it. Passing the same text again is
     * ignored and fires no refresh.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    public void updateTypeIds(String typeIds) {
        if (!typeIds.equals(this.typeIds)) {
            this.typeIds = typeIds;
            onRefresh();
        }
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The subscription is handed to addSubscription. Each request sends the page index and a
        // fixed page size of 20, so page 3 asks for the third block of 20 items.
        addSubscription(
                RetrofitHelper.getInstance().createService(RetrofitService.class)
                        .getGoodsLists(name, typeIds, pageIndex, 20)
                        .compose(DefaultTransformer.<ResponseDataBody<List<CommodityWarehouseModel>>>create())
                        .subscribe(new ApiSubscriber<ResponseDataBody<List<CommodityWarehouseModel>>>() {
                            @Override
                            protected void callback(ResponseDataBody<List<CommodityWarehouseModel>> listResponseDataBody) {
                                // A missing data body is mapped to an empty list, so onLoadData
                                // never receives null.
                                if (listResponseDataBody.getData() == null) {
                                    onLoadData(pageIndex, new ArrayList<CommodityWarehouseModel>());
                                } else {
                                    onLoadData(pageIndex, listResponseDataBody.getData());
                                }
                            }

                            @Override
                            protected void callbackError(String s) {
                                onLoadError(s);
                            }
                        }));
    }

    @Override
    protected GpMiscGridViewItem<CommodityWarehouseModel> createView(CommodityWarehouseModel commodityWarehouseModel) {
        // The model argument is not used here. Each cell is a new CommodityWarehouseView with its
        // top and bottom lines hidden.
        CommodityWarehouseView view = new CommodityWarehouseView(BaseApplication.getApp(),null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }
}
