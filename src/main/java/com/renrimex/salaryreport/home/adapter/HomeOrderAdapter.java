/*
 * Loads paged tailor orders for the home screen straight from RetrofitService, filtered by user
 * name and a date range. Changing the range with update or the name with updateName stores the
 * filter and calls onRefresh, which starts loading again. Each row is a HomeOrderItem built with
 * the adapter's type, and its submit clicks are forwarded to one adapter-level HomeOrderListener.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.view.HomeOrderItem;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeOrderAdapter extends GpMiscListViewAdapter<TailorModel> {
    /**
     * Null until update is called or the first load fills in a default.
     */
    private Date beginTime;
    private Date endTime;
    private long type;
    private String userName = "";
    private HomeOrderListener listenersd;

    public HomeOrderListener getListenersd() {
        return listenersd;
    }

    public void setListenersd(HomeOrderListener listenersd) {
        this.listenersd = listenersd;
    }

    /**
     * Either date may be null; loadData then falls back to its defaults on the next load.
     */
    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;

        onRefresh();
    }

    /**
     * name must not be null, because equals is called on it. Passing the current name again does
     * not reload.
     */
    public void updateName(String name) {
        if (!name.equals(userName)) {
            this.userName = name;
            onRefresh();
        }
    }

    public HomeOrderAdapter(long type) {
        this.type = type;
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The defaults are written back into the fields, so later pages reuse them. endTime stays
        // fixed at the moment of the first load until update replaces it.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        int isWay = 1;
        // Both dates are formatted as yyyy-MM-dd before the request. The subscription goes through
        // addSubscription, and the response passes through DefaultTransformer before ApiSubscriber
        // splits it into callback and callbackError.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class).getTailorHomeLists(userName, pageIndex, 10, "2", isWay, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"))
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> simpleEntityResponseDataBody) {
                        // Null data becomes an empty page rather than a null list.
                        if (simpleEntityResponseDataBody.getData() == null) {
                            onLoadData(pageIndex, new ArrayList<TailorModel>());
                        } else {
                            onLoadData(pageIndex, simpleEntityResponseDataBody.getData());
                        }
                    }

                    @Override
                    protected void callbackError(String extra) {
                        onLoadError(extra);
                    }
                }));
    }

    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel item) {
        HomeOrderItem view = new HomeOrderItem(BaseApplication.getApp(), null, type);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);

        // Rows forward submit clicks to the adapter's listener, which is looked up when the click
        // happens, so a listener set later is still used.
        view.setListenersd(new HomeOrderItem.HomeOrderListener() {
            @Override
            public void onClickSubmit(TailorModel model) {
                if (listenersd != null) {
                    listenersd.onClickSubmit(model);
                }
            }
        });

        return view;
    }

    @Override
    protected int itemSpace() {
        return 0;
    }

    public interface HomeOrderListener {
        void onClickSubmit(TailorModel item);
    }
}
