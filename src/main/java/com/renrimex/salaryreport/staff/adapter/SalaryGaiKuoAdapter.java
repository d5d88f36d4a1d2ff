/*
 * Loads pages of HistoryModel rows over a date range through MyManager and shows each as a
 * SalaryGaiKuoView with its divider lines hidden. update sets the range and calls onRefresh, which
 * leads back into loadData.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.SalaryGaiKuoView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class SalaryGaiKuoAdapter extends GpMiscListViewAdapter<HistoryModel> {
    private Date beginTime, endTime;

    /**
     * A null date is replaced by its default on the next load.
     */
    public void update(Date beginTime, Date endTime) {

        this.beginTime = beginTime;
        this.endTime = endTime;

        onRefresh();
    }

    @Override
    protected void loadData(int pageIndex) {

        // Defaults are stored back into the fields, so the end time fixed by the first load is
        // reused for every later page and refresh until update changes it.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }

        MyManager.getInstance().getEmpSalaryDetails1(pageIndex, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), new Action2<String, ResponseDataBody<HistoryAndJiekuanModel>>() {
            @Override
            public void run(String error, ResponseDataBody<HistoryAndJiekuanModel> body) {
                // A null error means success. A response with no data yields an empty page;
                // otherwise its list is handed on as the page.
                if (error == null) {
                    if (body.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<HistoryModel>());
                    } else {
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
        SalaryGaiKuoView view = new SalaryGaiKuoView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

}
