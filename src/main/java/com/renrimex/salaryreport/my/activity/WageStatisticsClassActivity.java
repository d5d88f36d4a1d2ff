/*
 * Hosts two tabs, by month and by employee, in a SwitchersView and points one go-to-top button at
 * the selected tab's list. onLoad supplies an adapter that builds TheMonthView for index 0 and
 * TheEmployeeView for any other index, keeping each view in a field so onSelectedIndexChanged can
 * reach its lvAllWages. The last setListView call reads monthView, so it depends on setCount
 * having already built the first page.
 */
package com.renrimex.salaryreport.my.activity;

import android.view.View;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.BaseView;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SwitchersView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.view.TheEmployeeView;
import com.renrimex.salaryreport.my.view.TheMonthView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.activity_wage_statistics)
public class WageStatisticsClassActivity extends BaseActivity{
    private TheMonthView monthView;
    private TheEmployeeView employeeView;
    @ViewMapping(R.id.view_switcher)
    private SwitchersView viewSwitcher;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工资统计");

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        final String[] menuCaptions = {"按月份", "按员工"};

        viewSwitcher.setAdapter(new SwitchersView.SwitchersViewAdapter() {
            @Override
            public View getView(int index) {
                BaseView vw;
                // Index 0 gives the month view; every other index, here only 1 because the count
                // is two, gives the employee view.
                if (index==0) {
                    // Built on the application context, not on this activity.
                    monthView = new TheMonthView(UIUtil.getAppContext(), null);
                    vw = monthView;
                }else {
                    employeeView = new TheEmployeeView(UIUtil.getAppContext(), null);
                    vw = employeeView;
                }
                return vw;
            }

            @Override
            public String getTitle(int index) {
                return menuCaptions[index];
            }

            @Override
            public void onSelectedIndexChanged(int index) {
                if (index==0) {
                    // Each tab switch points the button at the new page's list, which needs that
                    // page to have been built by getView already.
                    goToTopView.setListView(monthView.lvAllWages.getListView());
                } else {
                    goToTopView.setListView(employeeView.lvAllWages.getListView());
                }
            }
        });

        // The count comes from the caption array, so every index handed to getTitle stays within
        // its bounds.
        viewSwitcher.setCount(menuCaptions.length);
        goToTopView.setListView(monthView.lvAllWages.getListView());
    }
}
