/*
 * Builds six TheEmployeeModel entries from a fixed array of strings and shows each in a
 * TheEmployeeItemView with both divider lines hidden.
 */
package com.renrimex.salaryreport.my.adapter;

import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.model.TheEmployeeModel;
import com.renrimex.salaryreport.my.view.TheEmployeeItemView;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TheEmployeeAdapter extends GpMiscListViewAdapter<TheEmployeeModel> {
    @Override
    protected void loadData(int pageIndex) {
        String[] nums = new String[]{"100", "200", "122","412","52","32"};

        List<TheEmployeeModel> list=new ArrayList<>();

        // The id is the index, and name and money both take the same string, so index 4 yields id
        // 4 with name "52" and money "52".
        for (int i = 0; i <nums.length ; i++) {
            TheEmployeeModel model=new TheEmployeeModel();
            model.id=i;
            model.money=nums[i];
            model.name=nums[i];
            list.add(model);
        }

        onLoadData(pageIndex, list);
    }

    /**
     * The data argument is unused; the view is made bare and filled elsewhere.
     */
    @Override
    protected GpMiscListViewItem<TheEmployeeModel> createView(TheEmployeeModel data) {

        TheEmployeeItemView v=new TheEmployeeItemView(UIUtil.getAppContext(), null);

        v.setTopLineVisibility(false);
        v.setBottomLineVisibility(false);
        return v;
    }
}
