/*
 * Loads pages of GoodsWagesModel rows for one goods main id over a date range through StaffManager
 * and renders each as a GoodsWagesView. update sets the range and calls onRefresh, which leads
 * back into loadData for each page. The optional history id goes both to the request and to every
 * row view. Checked-change events from rows are relayed to one adapter-level listener.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.salaryreport.staff.view.GoodsWagesView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsWagesAdapter extends GpMiscListViewAdapter<GoodsWagesModel> {

    public interface OnCheckedChangeListener {
        void onCheckedChangeDetails(GoodsWagesModel model);
    }

    private long goodsMainId;

    public GoodsWagesAdapter(long goodsMainId, Long historyId) {
        this.goodsMainId = goodsMainId;
        this.historyId = historyId;
    }

    /**
     * Either date may be null; a null is replaced by its default on the next load, so update(null,
     * null) restores the full default range.
     */
    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    private
    Date endTime, beginTime;
    /**
     * May be null; passed unchanged to the price-list request and to each row view.
     */
    private Long historyId;
    private OnCheckedChangeListener listeners;


    public OnCheckedChangeListener getListeners() {
        return listeners;
    }

    public void setListeners(final OnCheckedChangeListener listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void loadData(int pageIndex) {
        // Defaults are written back into the fields, so the end time taken here stays fixed for
        // all later pages and refreshes until update replaces it.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        StaffManager.getInstance()
                .getTailorPriceList(goodsMainId, pageIndex, beginTime, endTime, historyId, new Action2<String, ResponseDataBody<List<GoodsWagesModel>>>() {
                    @Override
                    public void run(String error, ResponseDataBody<List<GoodsWagesModel>> body) {
                        // Success is judged by a non-null body rather than by the error string. A
                        // body with no data yields an empty page, and a missing body sends error
                        // to onLoadError.
                        if (body != null) {
                            if (body.getData() == null) {
                                onLoadData(pageIndex, new ArrayList<GoodsWagesModel>());
                            } else {
                                onLoadData(pageIndex, body.getData());
                            }
                        } else {
                            onLoadError(error);
                        }
                    }
                });
    }


    @Override
    protected GpMiscListViewItem<GoodsWagesModel> createView(GoodsWagesModel model) {
        GoodsWagesView view = new GoodsWagesView(BaseApplication.getApp(), null, historyId);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        view.setListeners(new GoodsWagesView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeDetails(GoodsWagesModel model) {
                if (listeners != null) {
                    listeners.onCheckedChangeDetails(model);
                }
            }
        });
        return view;
    }
}
