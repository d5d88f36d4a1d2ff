/*
 * Supplies pages to a GpMiscListViewAdapter from HomeManager.getDeleteTailorLists. Changing the
 * name through update, or the range through updateDate, restarts loading through onRefresh.
 * loadData fills in any missing dates before each request. A successful reply goes to onLoadData,
 * with a null data list turned into an empty page, and an error string goes to onLoadError.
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

/**
 * Loads tailor records page by page from getDeleteTailorLists for a name and date range and shows
 * each one as a SubcontractTailoringView.
 */
public class DeleteTailorAdapter extends GpMiscListViewAdapter<TailorModel> {
    private String name = "";

    private Date beginTime;
    private Date endTime;

    public DeleteTailorAdapter() {
    }

    /**
     * Refreshes only when the name actually differs, so repeating the same search text causes no
     * reload. name must not be null, because equals is called on it.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    /**
     * Always refreshes, even when the dates are unchanged; null dates are accepted and replaced on
     * the next load.
     */
    public void updateDate(Date beginTime, Date endTime) {

        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();

    }

    @Override
    protected void loadData(final int pageIndex) {
        // The defaults are written back to the fields, so endTime stays at the time of the first
        // load for every later page until updateDate replaces it.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        HomeManager.getInstance().getDeleteTailorLists(name, pageIndex, "6", beginTime, endTime, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String err, ResponseDataBody<List<TailorModel>> body) {
                if (err == null) {

                    // A null data list is passed on as an empty page, so the load for pageIndex
                    // still completes.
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
        // Each row shows only its bottom line, so stacked rows get a single separator between
        // them.
        SubcontractTailoringView tailoringView = new SubcontractTailoringView(BaseApplication.getApp(), null);
        tailoringView.setTopLineVisibility(false);
        tailoringView.setBottomLineVisibility(true);
        return tailoringView;
    }

}
