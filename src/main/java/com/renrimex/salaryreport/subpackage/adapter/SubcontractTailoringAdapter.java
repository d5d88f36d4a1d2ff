/*
 * Feeds TailorListActivity's list with pages from HomeManager.getTailorListss, filtered by name
 * and date range and sent with a sort flag. Each setter stores its value and restarts loading
 * through onRefresh. loadData fills in default dates, requests the page, and passes the result to
 * onLoadData or the error to onLoadError. Rows are SubcontractTailoringView items.
 */
package com.renrimex.salaryreport.subpackage.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.view.SubcontractTailoringView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubcontractTailoringAdapter extends GpMiscListViewAdapter<TailorModel> {

    private String name = "";
    /**
     * Sent with every request. TailorListActivity sets it from the popup index: 0 for the default
     * order, and 1 and 2 for the descending and ascending total bed number entries.
     */
    private int flag = 0;
    private Date beginTime;
    private Date endTime;

    public SubcontractTailoringAdapter() {
    }

    /**
     * Reloads only when the name changes; a null name throws, because equals is called on it.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    public void updateDate(Date beginTime, Date endTime) {

        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();

    }

    /**
     * Refreshes even when the flag is unchanged, so choosing the same sort entry again reloads the
     * list.
     */
    public void updateFlag(int flag) {
        this.flag = flag;
        onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
        // Missing dates default to 2018-01-01 through the time of the first load. They are stored,
        // so later pages and refreshes keep that end time until updateDate sets a new one.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        HomeManager.getInstance().getTailorListss(name, pageIndex, "6", beginTime, endTime, flag, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String err, ResponseDataBody<List<TailorModel>> body) {
                if (err == null) {

                    // Null data becomes an empty page for pageIndex, so the load still completes.
                    if (body.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<TailorModel>());
                    } else {
                        onLoadData(pageIndex, body.getData());
                    }

                } else {
                    onLoadError(err);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel data) {
        SubcontractTailoringView tailoringView = new SubcontractTailoringView(BaseApplication.getApp(), null);
        tailoringView.setTopLineVisibility(false);
        tailoringView.setBottomLineVisibility(true);
        return tailoringView;
    }
}
