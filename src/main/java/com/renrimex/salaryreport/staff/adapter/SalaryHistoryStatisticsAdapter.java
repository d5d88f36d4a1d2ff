/*
 * Loads salary statistics rows for a month range into a list adapter and keeps the reported total.
 * loadData sends the range as yyyy-MM strings to MyManager.getHistoryCount. It passes the returned
 * rows to onLoadData, or the error text to onLoadError. update changes the range and refreshes,
 * and getAllSalary returns the total stored by the last response that carried data.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.model.HistoryStatisticsListModel;
import com.renrimex.salaryreport.staff.model.HistoryStatisticsModel;
import com.renrimex.salaryreport.staff.view.SalaryHistoryStatisticsView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class SalaryHistoryStatisticsAdapter
        extends GpMiscListViewAdapter<HistoryStatisticsListModel> {
    /**
     * Set from totalYichu in each response that carries data. It stays 0.0 until then and keeps
     * its previous value when data is null or the call fails.
     */
    private double allSalary;
    private WageSalaryinfoVOList wageData;
    private Date beginTime;
    private Date endTime;

    /**
     * Refreshes only when either date differs by Date.equals, which compares instants; passing the
     * current range again does nothing. The stored dates must already be non-null, as loadData
     * makes them on its first run.
     */
    public void update(Date beginTime, Date endTime) {
        if (!this.beginTime.equals(beginTime) || !this.endTime.equals(endTime)) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.onRefresh();
        }
    }

    public double getAllSalary() {
        return allSalary;
    }

    public SalaryHistoryStatisticsAdapter(WageSalaryinfoVOList wageData) {
        this.wageData = wageData;

    }

    @Override
    protected void loadData(final int pageIndex) {
        // Statistics are requested only for pages below 2; page 2 and later get an empty list
        // without a request.
        if (pageIndex >= 2) {
            this.onLoadData(pageIndex, new ArrayList<HistoryStatisticsListModel>());
        } else {
            // A missing range defaults to January 2018 through now. The defaults are stored, so
            // later loads and update compare against them.
            if(beginTime == null){
                beginTime = DateUtil.stringToDate("2018-01","yyyy-MM");
            }
            if(endTime == null){
                endTime = new Date();
            }
            MyManager.getInstance().getHistoryCount(
                    DateUtil.toString(beginTime,"yyyy-MM"),
                    DateUtil.toString(endTime,"yyyy-MM"),
                    new Action2<String, ResponseDataBody<HistoryStatisticsModel>>() {
                @Override
                public void run(String errorMessage, ResponseDataBody<HistoryStatisticsModel> body) {
                    if (errorMessage == null) {
                        if(body.getData() == null){
                            onLoadData(pageIndex, new ArrayList<HistoryStatisticsListModel>());
                        } else{
                            allSalary = body.getData().totalYichu;
                            onLoadData(pageIndex, body.getData().list);
                        }
                    } else {
                        onLoadError(errorMessage);
                    }
                }
            });
        }
    }

    @Override
    protected GpMiscListViewItem<HistoryStatisticsListModel> createView(HistoryStatisticsListModel model) {
        SalaryHistoryStatisticsView salaryHistoryStatisticsView =
                new SalaryHistoryStatisticsView(BaseApplication.getApp(),null);
        salaryHistoryStatisticsView.setTopLineVisibility(false);
        salaryHistoryStatisticsView.setBottomLineVisibility(false);
        return salaryHistoryStatisticsView;
    }
}
