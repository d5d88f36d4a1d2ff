/*
 * Feeds a list of WagesPayableView rows from a fixed in-memory string array, with no network call.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.staff.view.WagesPayableView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 应付金额（客户端预算） 已支加载接口
 */
public class WagesPayableAdapter extends GpMiscListViewAdapter<String> {

    @Override
    protected void loadData(final int pageIndex) {
        // Every page index receives the same six strings. They are copied into a new ArrayList so
        // the list handed over can be resized, which the fixed-size Arrays.asList result cannot
        // be.
        this.onLoadData(pageIndex, new ArrayList<String>(Arrays.asList(
                new String[] { "kk", "sda", "dasd","dasd","dasd","dasd" })));
    }

    @Override
    protected GpMiscListViewItem<String> createView(String model) {
        // The model string is not passed to the view, so each row is built the same way.
        WagesPayableView wagesPayableView = new WagesPayableView(BaseApplication.getApp(),null);
        wagesPayableView.setTopLineVisibility(false);
        wagesPayableView.setBottomLineVisibility(false);
        return wagesPayableView;
    }


}
