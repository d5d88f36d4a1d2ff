/*
 * Finished-work list screen: a refreshable list of cutting records, filtered by search text and a
 * date range, with a header that shows the range and the total count. The date range is held by
 * two views, the TimeRangeView above the list and the CompleteListHeaderView inside it. Each view
 * reports its changes to the other, and both push the new range into CompleteAdapter. Tapping a
 * record opens its shoe statistics. Long-pressing an unpaid record offers to move it back to the
 * received state through SubpackageManager, after which the list reloads. The range bar is shown
 * only while the list is scrolled to its top.
 */
package com.renrimex.salaryreport.manage.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.manage.adapter.CompleteAdapter;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.tailor.view.CompleteListHeaderView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.Date;

/**
 * 完工列表
 */
@ViewMapping(R.layout.activity_complete)
public class CompleteListActivity extends BaseActivity {
    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.view_range)
    private LinearLayout viewRange;

    private CompleteListHeaderView headerView;

    private CompleteAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("完工列表");

        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String s) {
                // Leading and trailing spaces are trimmed before filtering, so a blank query
                // filters the same as an empty one.
                adapter.update(s.trim());
            }
        });

        final Date today = new Date();

        // The selectable range runs from a fixed start date in the code up to the moment the
        // screen is built.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"),today);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startTime, Date endTime) {
                // The listeners set here use headerView and adapter, which onLoad creates, so they
                // must not fire before onLoad has run.
                headerView.setRangeTime(startTime,endTime);
                adapter.update(startTime,endTime);
            }
        });
    }



    @Override
    protected void onLoad() {
        super.onLoad();
        headerView = new CompleteListHeaderView(UIUtil.getAppContext(), null);
        lvTailor.setHeaderView(headerView);
        headerView.setListener(new CompleteListHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                // Mirrors the TimeRangeView listener in the other direction, so both views and the
                // adapter show the same range whichever view the user changed.
                timeRangeView.setRange(startDate,endDate);
                adapter.update(startDate,endDate);
            }
        });


        adapter = new CompleteAdapter();

        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isSuccess) {
                // Runs after every load, successful or not, so the header count always shows the
                // adapter's latest total.
                if (adapter != null){
                    headerView.setCompleteNum(adapter.getTotal());
                }
            }

            @Override
            public void onCmd(int id, TailorModel data) {

            }

            @Override
            public void onClick(final TailorModel model) {
                // tailor_id is boxed as a Long, so the extra is stored as a long value for the
                // statistics screen.
                SytActivityManager.startNew(ShoesStatisticsActivity.class,"tailorId",Long.valueOf(model.tailor_id));
            }

            @Override
            public void onLongClick(final TailorModel data) {
                // Only pay_status 0 may be moved back. Any other value means a salary slip was
                // already sent, and only a toast is shown.
                if (data.pay_status == 0){
                    DialogUtil.alert("撤回已完工的包到收货状态","取消", "确定", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int which) {

                            if (which == 2) {
                                // which == 2 is the "确定" button; any other choice or a cancel
                                // leaves the record unchanged.
                                refuseTailorFinish(data.tailor_id+"");
                            }

                            return true;
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }else {
                    ToastUtil.show("该床已发送工资条！无法撤回");
                }
            }
        });


        lvTailor.setAdapter(adapter);
        // The first load starts only after the adapter and header are attached, so onLoadEnd can
        // update the header.
        lvTailor.refresh();

        // The go-to-top control scrolls the inner ListView, not the GpListView wrapper.
        goToTopView.setListView(lvTailor.getListView());

        lvTailor.setListener(new GpListView.ListViewListener() {
            @Override
            public void onRefreshed() {

            }

            @Override
            public void onChanged(boolean isTop) {
                //滑动到头部时显示时间范围，否则隐藏
                viewRange.setVisibility(isTop ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void refuseTailorFinish(String id){
        showWaiting("");
        SubpackageManager.getInstance().refuseTailorFinish(id, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String error) {
                hideWaiting();

                // Only a successful revert reloads the list. The error text is not shown, and the
                // waiting indicator has already been hidden.
                if(success){
                    lvTailor.refresh();
                }
            }
        });
    }
}
