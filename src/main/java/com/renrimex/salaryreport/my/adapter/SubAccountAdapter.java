/*
 * Feeds a paged list of SubAccountView rows from a fixed array of six strings, with dividers
 * hidden and no space between items.
 */
package com.renrimex.salaryreport.my.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.view.SubAccountView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubAccountAdapter extends GpMiscListViewAdapter<String> {
    @Override
    protected void loadData(int pageIndex) {
        String[] nums = new String[]{"kk", "sda", "dasd", "dasd", "dasd", "dasd"};

        // Copied into an ArrayList since Arrays.asList is fixed-size; each page gets the same six
        // entries.
        List<String> list = new ArrayList<>(Arrays.asList(nums));
        onLoadData(pageIndex, list);
    }

    @Override
    protected GpMiscListViewItem<String> createView(String data) {
        SubAccountView v = new SubAccountView(BaseApplication.getApp(), null);
        v.setTopLineVisibility(false);
        v.setBottomLineVisibility(false);
        return v;
    }

    /**
     * Returns 0 in place of the base adapter's item spacing.
     */
    @Override
    protected int itemSpace() {
        return 0;
    }
}
