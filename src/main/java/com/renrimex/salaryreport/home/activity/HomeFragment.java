/*
 * Shows a home list of tailoring orders (TailorModel rows) for a date range and lets the user
 * confirm an order's craft prices. Two date pickers, the list header and the floating
 * TimeRangeView, mirror each other, and both push the chosen range into HomeOrderAdapter, which
 * feeds lvOrders. Tapping submit on a row fetches that order's craft prices and builds a price
 * summary. Once the user confirms it in a dialog, the order's subpackage is marked finished and
 * the list reloads. The fragment subscribes to the goods and subpackage event buses in onLoad,
 * unsubscribes in onDestroy, and reloads the list on selected event types.
 */
package com.renrimex.salaryreport.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogList;
import com.renrimex.control.AlertDialogListBase;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.activity.ReceivingGoodsSingleActivity;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.adapter.HomeOrderAdapter;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.view.HomeHeaderView;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.WagesDetailModel;
import com.renrimex.salaryreport.staff.model.WagesListModel;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.SytStringFormatUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.Date;

@ViewMapping(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    /**
     * Created in onLoad after both range listeners are attached; those listeners only reach it
     * when a range change arrives later.
     */
    private HomeOrderAdapter adapter;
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
        // headerView is only created in onLoad, so this skips the reload until onLoad has run;
        // after that, each return to the fragment reloads the orders and the header total.
        if (lvOrders != null && headerView != null) {
            lvOrders.refresh();
            headerView.refreshTotal();
        }
    }

    @Override
    protected void onLoad() {
        headerView = new HomeHeaderView(UIUtil.getAppContext(), null, false);
        headerView.setListener(new HomeHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                // A header range change filters the adapter and copies the range into the floating
                // TimeRangeView, so both pickers show the same dates.
                adapter.update(startDate,endDate);
                timeRangeView.setRange(startDate, endDate);
            }

            @Override
            public void onChangedOnClick() {

            }
        });
        Date nowDate = new Date();
        // The default range runs from a fixed start date up to now, and it is set before
        // setListener below, so no listener of this fragment is attached yet when it is applied.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), nowDate);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                adapter.update(startDate,endDate);
                // The reverse direction: changes in the floating picker go to the adapter and into
                // the header's own range.
                headerView.setRangeTime(startDate,endDate);
            }
        });
        adapter = new HomeOrderAdapter(1L);
        adapter.setListenersd(new HomeOrderAdapter.HomeOrderListener() {
            @Override
            public void onClickSubmit(TailorModel staffOrderModel) {
                craftPriceList(staffOrderModel);
            }
        });
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onClick(TailorModel data) {
                // Only rows whose status is 2 open the single receiving-goods screen, keyed by the
                // row's tailor_id; taps on other rows do nothing.
                if (data.status == 2) {
                    SytActivityManager.startNew(ReceivingGoodsSingleActivity.class, "tailor_id", data.tailor_id);
                }
            }

            @Override
            public void onLongClick(TailorModel data) {

            }

            @Override
            public void onCmd(int id, TailorModel data) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean noData) {

            }
        });
        lvOrders.setHeaderView(headerView);
        lvOrders.setNoEmpty(true);
        lvOrders.setAdapter(adapter);
        lvOrders.refresh();
        goToTopView.setListView(lvOrders.getListView());
        lvOrders.setListener(new GpListView.ListViewListener() {
            @Override
            public void onChanged(boolean isTop) {
                // The floating range bar is shown only while the list is at its top and is hidden
                // once it scrolls away.
                viewRange.setVisibility(isTop ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRefreshed() {
                // Each finished reload also recomputes the header total, keeping it in step with
                // the loaded rows.
                headerView.refreshTotal();
            }
        });

        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        SubpackageManager.getInstance().getEventBus().addSubscriber(this);
    }


    //计算工价
    private void craftPriceList(TailorModel data) {
        // Fetches the order's craft list by tailor_id and builds one text line per craft plus a
        // total line; for crafts priced 1.5 and 2, number ends at 3.5, which SytStringFormatUtil
        // formats. The wait indicator is cleared first in the callback, so it goes away on error
        // too, where nothing else is shown.
        showWaiting("");
        StaffManager.getInstance().getCraftPriceList(data.tailor_id, new Action2<String, ResponseDataBody<WagesDetailModel>>() {
            @Override
            public void run(String errorDescription, ResponseDataBody<WagesDetailModel> result) {
                hideWaiting();
                if (errorDescription == null) {
                    String craftPrices = "";
                    double number = 0;
                    for (WagesListModel modelEntity : result.getData().craftList) {
                        // Any craft priced 0 aborts the whole summary: a toast asks for prices to
                        // be added and no dialog opens, even if earlier crafts had prices.
                        if (modelEntity.price == 0) {
                            ToastUtil.show("请先添加工价！");
                            return;
                        }
                        number = number + modelEntity.price;
                        craftPrices = craftPrices + modelEntity.craft_name + " :  " + modelEntity.price + "元/件" + "\n";
                    }
                    // With an empty craft list the sum stays 0 and the dialog shows only this
                    // total line.
                    craftPrices = craftPrices + "工价和： " + SytStringFormatUtil.getFormatNumberTextsc(number) + "元/件";

                    showNoticeDialog(craftPrices,data);
                }
            }
        });

    }

    /**
     * Shows the summary in a cancel/confirm dialog. Only a which value of 2 sends the order,
     * serialized by ObjectCache, to setSubpackageFinish, and a true result reloads the list; a
     * false result only clears the wait indicator.
     */
    private void showNoticeDialog(String craftPrices,final TailorModel staffOrderModel) {
        AlertDialogList alertDialogList = new AlertDialogList(getActivity());
        alertDialogList.setTitle("工价详情");
        alertDialogList.setContent(craftPrices);
        alertDialogList.setLeftRightMode("取消", "确定");
        alertDialogList.setListener(new AlertDialogListBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                if (which == 2) {
                    showWaiting("");
                    HomeManager.getInstance().setSubpackageFinish(ObjectCache.serialization(staffOrderModel), new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean param0, String param1) {
                            hideWaiting();
                            if (param0) {
                               lvOrders.refresh();
                            }
                        }
                    });
                }
                // Returned for every button press, including those that trigger no request.
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
        alertDialogList.show();
    }

    @EventBus.Event
    private void onEvent(GoodsEvent event) {
        // Goods events of types 22, 23 and 25 reload the orders; all other goods event types are
        // ignored.
        if (event.getEventArg().eventType == 23
                || event.getEventArg().eventType == 22
                || event.getEventArg().eventType == 25) {
            lvOrders.refresh();

        }
    }

    @EventBus.Event
    private void onEvent(SubpackageEvent event) {
        // Only subpackage event type 11 triggers a reload.
        if (event.getEventArg().eventType == 11) {
            lvOrders.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two addSubscriber calls in onLoad, so the managers' buses stop holding this
        // fragment once it is destroyed.
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
        SubpackageManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
