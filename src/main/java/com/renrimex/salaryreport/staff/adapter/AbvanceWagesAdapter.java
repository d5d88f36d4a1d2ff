/*
 * Supplies a paged list with a fixed set of six strings for any requested page and builds one
 * AdvanceWagesView per row with its top and bottom divider lines hidden.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.staff.view.AdvanceWagesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AbvanceWagesAdapter extends GpMiscListViewAdapter<String> {


    @Override
    protected void loadData(int pageIndex) {
        // The same six values, including repeated ones, are returned for every page index, so each
        // page yields identical rows.
        List<String> list = new ArrayList<>(
                Arrays.asList("kk", "sda", "dasd", "dasd", "dasd", "dasd")
        );
        onLoadData(pageIndex, list);
    }


    @Override
    protected GpMiscListViewItem<String> createView(String model) {
        AdvanceWagesView view = new AdvanceWagesView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

}
