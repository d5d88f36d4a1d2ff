/*
 * Shows the logged-in employee's orders with craft prices (HaveSalaryStrffModel rows) for a date
 * range, with a header filter by order state. The account's empId scopes HasWagesStaffAdapter. The
 * header and floating date pickers mirror each other, and both update the adapter's range. Tapping
 * a row's item action asks the employee to confirm the price and reloads the list on success.
 * Unlike HomeFragment, it subscribes to no event bus, so it reloads on resume, filter or range
 * changes, and after a confirmation.
 */
package com.renrimex.salaryreport.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseFragment;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.home.view.HomeHeaderView;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.adapter.HasWagesStaffAdapter;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description : 员工领工价订单界面
 */

@ViewMapping(R.layout.fragment_home)
public class HomeStaffFragment extends BaseFragment {

    private HasWagesStaffAdapter adapter;
    private HomeHeaderView headerView;
    @ViewMapping(R.id.lv_orders)
    private GpListView lvOrders;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;


    @Override
    public void onResume() {
        super.onResume();
        // headerView is set in onLoad, so a resume before onLoad skips this; later resumes reload
        // the rows and the header total.
        if (lvOrders != null && headerView != null) {
            lvOrders.refresh();
            headerView.refreshTotal();
        }
    }

    @Override
    protected void onLoad() {
        // Read once here; its empId is handed to the adapter at construction below.
        final Account account = AccountManager.getInstance().getAccount();

        headerView = new HomeHeaderView(UIUtil.getAppContext(), null, true);
        headerView.setListener(new HomeHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                // A header range change filters the adapter and mirrors the dates into the
                // floating TimeRangeView.
                adapter.update(startDate, endDate);
                timeRangeView.setRange(startDate, endDate);
            }

            @Override
            public void onChangedOnClick() {
                // Option positions map to adapter filters: position 0 clears the filter with null,
                // and positions 1 to 3 pass position - 1, so picking position 3 sends 2. In every
                // branch the header shows the chosen title as the active filter.
                List<String> options = new ArrayList<>();
                options.add("全部");
                options.add("已领货");
                options.add("待交货");
                options.add("已完工");
                ItemBTSelectorView.show("", options, new Action3<ItemBTSelectorView, Integer, String>() {
                    @Override
                    public void run(ItemBTSelectorView itemSelectorView, Integer position, String title) {
                        if (position == 0) {
                            adapter.updateStaff(null);
                            headerView.setFiltrate(title);
                        } else if (position == 1) {
                            headerView.setFiltrate(title);
                            adapter.updateStaff(position - 1);
                        } else if (position == 2) {
                            headerView.setFiltrate(title);
                            adapter.updateStaff(position - 1);
                        } else if (position == 3) {
                            headerView.setFiltrate(title);
                            adapter.updateStaff(position - 1);
                        }

                    }
                });
            }

        });
        lvOrders.setHeaderView(headerView);
        Date nowDate = new Date();
        // Same default range as HomeFragment, from a fixed start date to now, set before this
        // fragment's range listener is attached.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), nowDate);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                adapter.update(startDate, endDate);
                // Changes in the floating picker go to the adapter and into the header's own
                // range.
                headerView.setRangeTime(startDate, endDate);
            }
        });
        // Built with the account's empId, a null initial filter and a true flag; the range
        // listeners above only reach it on later changes.
        adapter = new HasWagesStaffAdapter(account.empId,null,true);
        adapter.setListeners(new HasWagesStaffAdapter.HaveSalaryStaffViewListener() {
            @Override
            public void onItemClick(HaveSalaryStrffModel haveSalaryStrffModel) {
                // A row's item action goes straight to the confirmation dialog below.
                setEmpSalarySure(haveSalaryStrffModel);
            }

        });
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HaveSalaryStrffModel>() {
            @Override
            public void onClick(HaveSalaryStrffModel data) {

            }

            @Override
            public void onLongClick(HaveSalaryStrffModel data) {

            }

            @Override
            public void onCmd(int id, HaveSalaryStrffModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean noData) {

            }
        });
        lvOrders.setNoEmpty(true);
        lvOrders.setAdapter(adapter);
        lvOrders.refresh();
        goToTopView.setListView(lvOrders.getListView());
        lvOrders.setListener(new GpListView.ListViewListener() {
            @Override
            public void onChanged(boolean isTop) {
                // The floating range bar is visible only while the list is scrolled to its top.
                viewRange.setVisibility(isTop ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRefreshed() {
                // Every finished reload recomputes the header total, so it matches the current
                // filter and range.
                headerView.refreshTotal();
            }
        });
    }
    /**
     * Asks the employee to confirm this item's price. Only a which value of 2 calls
     * getEmpSalarySure with the row's tailorId and relationId. A null error reloads the list,
     * while an error only clears the wait indicator.
     */
    private void setEmpSalarySure(final HaveSalaryStrffModel data) {
        DialogUtil.alert("该款商品我已确定工价?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                if (which == 2) {
                    showWaiting("");
                    StaffManager.getInstance().getEmpSalarySure(data.tailorId, data.relationId, new Action2<String, DataEntity>() {
                        @Override
                        public void run(String errorDescription, DataEntity result) {
                            hideWaiting();
                            if (errorDescription == null) {
                                lvOrders.refresh();
                            }
                        }
                    });
                }
                // Returned for every button, including cancel.
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }
}
