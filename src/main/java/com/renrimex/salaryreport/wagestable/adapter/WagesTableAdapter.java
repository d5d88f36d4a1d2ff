/*
 * Loads the current goods list page by page from the server, filtered by name, and renders each
 * row with a WagesTableView. update changes the name and triggers a refresh. The base adapter then
 * calls loadData with a page index, and the response is handed back through onLoadData or
 * onLoadError.
 */
package com.renrimex.salaryreport.wagestable.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.wagestable.view.WagesTableView;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class WagesTableAdapter extends GpMiscListViewAdapter<CommodityWarehouseModel> {
    /**
     * Starts empty so the first load sends no name condition; update replaces it.
     */
    private String name = "";//初始没有条件搜索

    public void update(String _name){
        // Repeated identical text causes no request; for example, if the search box reports "coat"
        // twice, only the first call refreshes.
        if (_name.equals(name)){
            return;
        }
        name = _name;
        onRefresh();//抓最新数据
    }

    @Override
    protected void loadData(final int pageIndex) {
        String sortId = ""; //目前用的是名称搜索，所以第二个用长度为零的字符串

        // Requests 20 items per page for the given pageIndex, sending the current name and the
        // empty sort id; the subscription is registered with the adapter through addSubscription.
        addSubscription(RetrofitHelper
                .getInstance()
                .createService(RetrofitService.class)
                .getGoodsLists(name,sortId,pageIndex,20)
                .compose(DefaultTransformer.<ResponseDataBody<List<CommodityWarehouseModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<CommodityWarehouseModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<CommodityWarehouseModel>> data) {
                        // A null payload becomes an empty list, so the base adapter always
                        // receives a list for that page.
                        if (data.getData()==null){
                            onLoadData(pageIndex,new ArrayList<CommodityWarehouseModel>());
                        }else {
                            onLoadData(pageIndex, data.getData());
                        }
                    }
                    @Override
                    protected void callbackError(String message) {
                        onLoadError(message);
                    }
                }));
    }

    @Override
    protected GpMiscListViewItem<CommodityWarehouseModel> createView(CommodityWarehouseModel data) {
        // Each row view is built with the application context and no attributes, with both its top
        // and bottom divider lines hidden.
        WagesTableView view = new WagesTableView(BaseApplication.getApp(),null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }
}
