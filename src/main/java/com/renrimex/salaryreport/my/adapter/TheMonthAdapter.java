/*
 * Builds six TheMonthModel entries from fixed amount strings for any requested page and shows each
 * in a TheMonthItemView with both divider lines hidden.
 */
package com.renrimex.salaryreport.my.adapter;

import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.model.TheMonthModel;
import com.renrimex.salaryreport.my.view.TheMonthItemView;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TheMonthAdapter extends GpMiscListViewAdapter<TheMonthModel> {
    @Override
    protected void loadData(int pageIndex) {
        String[] nums = new String[]{"100", "200", "122","412","52","32"};

        List<TheMonthModel> list=new ArrayList<>();

        // Index i becomes the id, so "200" at index 1 gives id 1 with money "200".
        for (int i = 0; i <nums.length ; i++) {
            TheMonthModel model=new TheMonthModel();
            model.id=i;
            model.money=nums[i];
            // Entries share roughly the same timestamp, the clock time at load in milliseconds.
            model.time=new Date().getTime();
            list.add(model);
        }

        onLoadData(pageIndex, list);
    }

    @Override
    protected GpMiscListViewItem<TheMonthModel> createView(TheMonthModel data) {

        TheMonthItemView v=new TheMonthItemView(UIUtil.getAppContext(), null);

        v.setTopLineVisibility(false);
        v.setBottomLineVisibility(false);
        return v;
    }
}
