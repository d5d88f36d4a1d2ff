/*
 * Pages through one employee's salary records for a date range. Each page is fetched from
 * MyManager.getEmpSalaryDetailsNew with the page index, the employee id and the dates as
 * yyyy-MM-dd strings. Returned rows go to onLoadData and an error message goes to onLoadError. The
 * response's allSalary is kept for getAllSalary, and the constructor's type picks the row view.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.SalaryHistoryView;
import com.renrimex.salaryreport.staff.view.SalaryYiZhiView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 已结算员工详情 已支加载接口
 */
public class SalaryYiZhiAdapter extends GpMiscListViewAdapter<HistoryModel> {
    private long employeeId;
    private boolean typeBool;
    private int type;

    /**
     * Replaced by allSalary from each response with data. It is 0.0 before the first such response
     * and unchanged when data is null or the call fails.
     */
    private double allSalary;
    private Date beginTime;
    private Date endTime;
    public double getAllSalary() {
        return allSalary;
    }


    public SalaryYiZhiAdapter(
            long employeeId, boolean typeBool, int type) {
        this.employeeId = employeeId;
        this.typeBool = typeBool;
        this.type = type;
    }

    private HaveSalaryStaffViewListener listeners;

    public HaveSalaryStaffViewListener getListeners() {
        return listeners;
    }

    public void setListeners(HaveSalaryStaffViewListener listeners) {
        this.listeners = listeners;
    }

    /**
     * Always refreshes, even when the dates are the same as before; null arguments are replaced by
     * the defaults on the next load.
     */
    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
       // Defaults to 1 January 2018 through now when unset. The chosen dates are stored and reused
       // for later pages.
       if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        // Every page index is sent with the stored employee id and dates, so all pages of one
        // listing share one range until update refreshes.
        MyManager.getInstance().getEmpSalaryDetailsNew(pageIndex, employeeId, 1,
                DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"),
                new Action2<String, ResponseDataBody<HistoryAndJiekuanModel>>() {
            @Override
            public void run(String errorMessage, ResponseDataBody<HistoryAndJiekuanModel> body) {
                if (errorMessage == null) {
                    if (body.getData() != null) {
                        allSalary = body.getData().allSalary;
                    }
                    // A null data object or a null list is passed on as an empty page, so
                    // onLoadData never receives null here.
                    if(body.getData() == null || body.getData().list == null){
                        onLoadData(pageIndex, new ArrayList<HistoryModel>());
                    }else{
                        onLoadData(pageIndex, body.getData().list);
                    }
                } else {
                    onLoadError(errorMessage);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<HistoryModel> createView(HistoryModel model) {
        // A type of 1 builds a SalaryYiZhiView and any other value builds a SalaryHistoryView;
        // both have their top and bottom lines hidden.
        if (type == 1) {
            SalaryYiZhiView salaryYiZhiView = new SalaryYiZhiView(BaseApplication.getApp(),null);
            salaryYiZhiView.setTopLineVisibility(false);
            salaryYiZhiView.setBottomLineVisibility(false);
            return salaryYiZhiView;
        } else {
            SalaryHistoryView salaryHistoryView =
                    new SalaryHistoryView(BaseApplication.getApp(),null);
            salaryHistoryView.setTopLineVisibility(false);
            salaryHistoryView.setBottomLineVisibility(false);
            return salaryHistoryView;
        }
    }
    public interface HaveSalaryStaffViewListener {
        void onItemClick(HistoryModel checkModel);
    }



}
