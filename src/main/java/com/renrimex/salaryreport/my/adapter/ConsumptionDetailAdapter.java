/*
 * Feeds a paged list of ConsumptionDetailView rows from a fixed array of six strings and hands
 * each page to the base adapter through onLoadData.
 */
package com.renrimex.salaryreport.my.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.view.ConsumptionDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsumptionDetailAdapter extends GpMiscListViewAdapter<String> {
    @Override
    protected void loadData(int pageIndex) {
        String[] nums = new String[]{"kk", "sda", "dasd", "dasd", "dasd", "dasd"};

        // The strings are copied into an ArrayList because Arrays.asList is fixed-size, and every
        // pageIndex receives the same six entries.
        List<String> list = new ArrayList<>(Arrays.asList(nums));
        onLoadData(pageIndex, list);
    }

    /**
     * The data argument is not used here; the row is built with no attributes and both divider
     * lines hidden.
     */
    @Override
    protected GpMiscListViewItem<String> createView(String data) {
        ConsumptionDetailView v = new ConsumptionDetailView(BaseApplication.getApp(), null);
        v.setTopLineVisibility(false);
        v.setBottomLineVisibility(false);
        return v;
    }
}
