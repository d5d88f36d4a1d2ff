/*
 * Pages completed tailor orders from HomeManager.getTailorListss, filtered by a name and a date
 * range. Either update method stores the new filter and calls onRefresh, which drives loadData.
 * The server's total from each response is kept for getTotal.
 */
package com.renrimex.salaryreport.manage.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.manage.view.CompleteItemView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已完工Adapter
 */
public class CompleteAdapter extends GpMiscListViewAdapter<TailorModel> {


    /**
     * Each row gets a fresh CompleteItemView with its top and bottom divider lines hidden.
     */
    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel tailorModel) {
        CompleteItemView completeItemView = new CompleteItemView(BaseApplication.getApp(), null);
        completeItemView.setTopLineVisibility(false);
        completeItemView.setBottomLineVisibility(false);
        return completeItemView;
    }

    private String name = "";
    private int total = 0;

    @Override
    protected int itemSpace() {
        return 0;
    }

    @Override
    protected boolean isEditable(TailorModel tailorModel) {
        return false;
    }


    @Override
    protected String[] getCommands(TailorModel tailorModel) {
        return new String[]{"作废"};
    }

    /**
     * Expects a non-null name. An equal name is ignored, so repeating the same search does not
     * reload.
     */
    public void update(String name) {
        if (!name.equals(this.name)){
            this.name = name;
            onRefresh();
        }
    }

    private Date beginTime;
    private Date endTime;

    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    /**
     * Missing bounds default to 2018-01-01 and the current time. Once set they stay until
     * update(Date, Date) is called, so later pages of the same query share one end time.
     */
    @Override
    protected void loadData(final int pageIndex) {
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        HomeManager.getInstance().getTailorListss(name, pageIndex,beginTime, endTime, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String err, ResponseDataBody<List<TailorModel>> bd) {
                if (err == null) {
                    // An empty or null data list still records the total and passes an empty list,
                    // so the list finishes loading instead of reporting an error.
                    if (bd.getData() != null && bd.getData().size() > 0) {
                        total = bd.getTotal();
                        CompleteAdapter.this.onLoadData(pageIndex, bd.getData());
                    } else {
                        total = bd.getTotal();
                        CompleteAdapter.this.onLoadData(pageIndex, new ArrayList<TailorModel>());
                    }
                } else {
                    CompleteAdapter.this.onLoadError(err);
                }
            }
        });
    }

    public int getTotal() {
        return this.total;
    }
}
