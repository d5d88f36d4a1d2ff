/*
 * Loads pages of HistoryModel rows for the record in wageData over a date range through MyManager.
 * It keeps the whole latest response so callers can read its totals through getAllSalary. update
 * refreshes only when the range actually changes, and the row view type comes from wageData.type.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.SalaryHistoryView;
import com.renrimex.salaryreport.staff.view.SalaryJiekuanView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class SalaryHistoryAdapter extends GpMiscListViewAdapter<HistoryModel> {

    /**
     * Starts as an empty model, so getAllSalary returns an object before any load. Each response
     * with data replaces it, and it stays unchanged when the data is missing.
     */
    private HistoryAndJiekuanModel allSalary = new HistoryAndJiekuanModel();
    private WageSalaryinfoVOList wageData;

    private Date beginTime, endTime;

    public void update(Date beginTime, Date endTime) {

        // Compares with equals against the stored dates, which come from the last update or from
        // the defaults filled by the first load; repeating the same range does not reload.
        if (!this.beginTime.equals(beginTime) || !this.endTime.equals(endTime)) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            onRefresh();
        }
    }

    public SalaryHistoryAdapter(WageSalaryinfoVOList wageData) {
        this.wageData = wageData;
    }

    public HistoryAndJiekuanModel getAllSalary() {
        return allSalary;
    }

    @Override
    protected void loadData(int pageIndex) {
        // Defaults are kept in the fields, so a later update with the same dates counts as
        // unchanged.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }

        MyManager.getInstance().getEmpSalaryDetails(pageIndex, wageData, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), new Action2<String, ResponseDataBody<HistoryAndJiekuanModel>>() {
            @Override
            public void run(String error, ResponseDataBody<HistoryAndJiekuanModel> body) {
                if (error == null) {
                    if (body.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<HistoryModel>());
                    } else {
                        allSalary = body.getData();
                        onLoadData(pageIndex, body.getData().list);
                    }
                } else {
                    onLoadError(error);
                }
            }
        });
    }


    @Override
    protected GpMiscListViewItem<HistoryModel> createView(HistoryModel model) {
        GpMiscListViewItem item;
        // wageData.type 5 or -1 gives SalaryHistoryView rows, and any other value, such as 0,
        // gives SalaryJiekuanView rows. The choice is made per adapter, not per model.
        if (wageData.type == 5 || wageData.type == -1) {
            SalaryHistoryView view = new SalaryHistoryView(BaseApplication.getApp(), null);
            item = view;
            view.setTopLineVisibility(false);
            view.setBottomLineVisibility(false);
        } else {
            SalaryJiekuanView view = new SalaryJiekuanView(BaseApplication.getApp(), null);
            item = view;
            view.setTopLineVisibility(false);
            view.setBottomLineVisibility(false);
        }
        return item;
    }


}
