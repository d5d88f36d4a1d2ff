/*
 * Loads pages of goods records from the getGoodsLists service call, filtered by a stored name, and
 * makes one WagesTableView row for each record. update changes the filter and calls onRefresh.
 * Each page's result goes to the base adapter's onLoadData, and any error goes to onLoadError.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.home.view.WagesTableView;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class WagesTableAdapter extends GpMiscListViewAdapter<CommodityWarehouseModel> {

    /**
     * The current name filter starts empty and is sent with every page request.
     */
    private String name = "";

    /**
     * Refreshes only when the new name differs, so repeating the same name does not reload; name
     * must be non-null because equals is called on it.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    @Override
    protected void loadData(final int pageIndex) {
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getGoodsLists(name, "", pageIndex, 20)
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<CommodityWarehouseModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<CommodityWarehouseModel>> result) {
                        // A null data body becomes an empty list, so onLoadData always receives a
                        // list.
                        if (result.getData() == null) {
                            onLoadData(pageIndex, new ArrayList<CommodityWarehouseModel>());
                        } else {
                            onLoadData(pageIndex, result.getData());
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        onLoadError(errorMessage);
                    }
                })
        );
    }

    @Override
    protected GpMiscListViewItem<CommodityWarehouseModel> createView(CommodityWarehouseModel commodityWarehouseModel) {
        // The row uses the application context and no attributes, and hides both separator lines;
        // the model argument is not read here.
        WagesTableView item = new WagesTableView(BaseApplication.getApp(), null);
        item.setTopLineVisibility(false);
        item.setBottomLineVisibility(false);
        return item;
    }
}
