/*
 * Shows a searchable, sortable list of tailor records that can be filtered by a date range. onLoad
 * wires the search box, sort labels, time-range picker and list to a TailorAdapter, and subscribes
 * the fragment to three manager event buses. Selected events from those buses reload the list, and
 * onDestroy removes the same subscriptions. Items can be opened in a detail screen or voided after
 * a confirmation dialog. tailorRefresh posts the adapter's current count as a history entry and
 * then refreshes the adapter.
 */
package com.renrimex.salaryreport.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.adapter.TailorAdapter;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.view.AlertDialogMemo;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.salaryreport.tailor.TailorManager;
import com.renrimex.salaryreport.tailor.activity.TailorDetailActivity;
import com.renrimex.salaryreport.tailor.event.TailorEvent;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_tailor)
public class TailorFragment extends BaseFragment implements View.OnClickListener {
    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;
    @ViewMapping(R.id.tv_tailor_num)
    private TextView tvTailorNum;
    @ViewMapping(R.id.tv_cut_sort)
    private TextView tvCutSort;
    @ViewMapping(R.id.tv_turnover_time)
    private TextView tvTurnoverTime;
    @ViewMapping(R.id.ll_time_screen)
    private LinearLayout llTimeScreen;
    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;

    /**
     * Tracks whether the time-range panel is shown; ll_time_screen clicks flip it, and it starts
     * false, so the first click shows the panel.
     */
    private boolean isTime = false;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private TailorAdapter adapter;

    private AlertDialogMemo alertDialogMemo;
    @ViewMapping(R.id.ll_time_range)
    private LinearLayout llTimeRange;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_time_screen)
    private TextView tvTimeScreen;

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume where the list view field has not been filled in yet;
        // otherwise each resume reloads the list.
        if (this.lvTailor != null) this.lvTailor.refresh();
    }

    @Override
    protected void onLoad() {
        viewSearchText.setHint("请输入裁剪名称");
        // The listener only reads adapter when text changes, so creating the adapter a few lines
        // later is fine; the text is trimmed before filtering.
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                adapter.update(text.trim());
            }
        });
        adapter = new TailorAdapter(null, true);
        // A plain click opens the detail activity with the model passed under the key
        // "tailorModel". Any command from a row goes to the void confirmation, whatever its value.
        // Long click and refresh do nothing.
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {

            @Override
            public void onClick(TailorModel data) {
                SytActivityManager.startNew(TailorDetailActivity.class, "tailorModel", data);
            }

            @Override
            public void onLongClick(TailorModel data) {

            }

            @Override
            public void onCmd(int cmd, TailorModel data) {
                tailorDelete(data);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean isEnd) {
                if (adapter != null) {
                    // Shows the adapter's total with a unit suffix after each load, so a total of
                    // 12 becomes "12件".
                    tvTailorNum.setText(String.format("%d件", adapter.getTotal()));
                }
            }
        });
        // The adapter must be attached before refresh so that the first load fills it; the
        // go-to-top control needs the inner ListView rather than the GpListView wrapper.
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();
        goToTopView.setListView(lvTailor.getListView());
        tvCutSort.setOnClickListener(this);
        tvTurnoverTime.setOnClickListener(this);
        llTimeScreen.setOnClickListener(this);

        Date today = new Date();

        timeRangeView.setMode(1);
        timeRangeView.setBackgroundRec(R.color.flclass,true);
        // The picker range starts at a fixed date parsed with the yyyy-MM-dd pattern and ends at
        // the current time; a chosen range is handed straight to the adapter as a date filter.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), today);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date start, Date end) {
                adapter.updateDate(start,end);
            }
        });


        // These three subscriptions pair with the removals in onDestroy, and they route the
        // onEvent methods below.
        SubpackageManager.getInstance().getEventBus().addSubscriber(this);
        TailorManager.getInstance().getEventBus().addSubscriber(this);
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
    }

    private void tailorDelete(final TailorModel data) {
        DialogUtil.alert("确定要作废?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog alert, int index) {
                // Only index 2 starts the void request; any other index just leaves the listener.
                if (index == 2) {
                    // A successful void only shows a toast; the list reloads when the manager's
                    // event bus reports event type 11.
                    SubpackageManager.getInstance().setTailorDelete(data.tailor_id, new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean aBoolean, String s) {
                            hideWaiting();
                            if (aBoolean) {
                                ToastUtil.show("作废成功");
                            }
                        }
                    });
                }
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }

    public void reSubpackage(final long tailor_id) {
        DialogUtil.alert("确定要作废?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog alert, int index) {
                if (index == 2) {
                    // Unlike tailorDelete, the server message is shown whatever the result, and
                    // the list is refreshed directly instead of waiting for an event.
                    HomeManager.getInstance().reSubpackage(tailor_id, 1, new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean aBoolean, String s) {
                            ToastUtil.show(s);
                            lvTailor.refresh();
                        }
                    });
                }
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Expects onLoad to have run, because adapter is only created there.
        this.adapter.onUnsubscribe();
        SubpackageManager.getInstance().getEventBus().removeSubscriber(this);
        TailorManager.getInstance().getEventBus().removeSubscriber(this);
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(SubpackageEvent e) {
        // Only event type 11 from this bus triggers a reload; other types are ignored.
        if (e.getEventArg().eventType == 11) {
            lvTailor.refresh();
        }
    }

    @EventBus.Event
    private void onEvent(TailorEvent e) {
        // Only event type 31 from this bus triggers a reload.
        if (e.getEventArg().eventType == 31) {
            lvTailor.refresh();
        }
    }

    @EventBus.Event
    private void onEvent(GoodsEvent e) {
        // Event types 21, 22 and 23 all cause a reload.
        if (e.getEventArg().eventType == 22 || e.getEventArg().eventType == 23 || e.getEventArg().eventType == 21) {
            lvTailor.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cut_sort:
                // Flag 1 and flag 0 pick the two sort orders. The chosen label turns green and the
                // other turns grey, so one label is highlighted at a time.
                adapter.updateFlag(1);
                tvCutSort.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.c9s));
                break;
            case R.id.tv_turnover_time:
                adapter.updateFlag(0);
                tvCutSort.setTextColor(UIUtil.getColor(R.color.c9s));
                tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                break;
            case R.id.ll_time_screen:
                isTime = !isTime;
                this.llTimeRange.setVisibility(isTime ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 一键清零
     */
    public void tailorRefresh() {
        this.alertDialogMemo = new AlertDialogMemo(this.getActivity());
        this.alertDialogMemo.setListener(new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog alert, int index) {
                if (index == 2) {
                    // The waiting indicator goes up before the request and comes down in the
                    // callback whether or not the request succeeds.
                    TailorFragment.this.showWaiting("");
                    // Posts the adapter's current count. A null first callback argument counts as
                    // success and reloads the adapter.
                    HomeManager.getInstance().addHistory(adapter.getMcount(), new Action2<String, ResponseDataBody<String>>() {
                        @Override
                        public void run(String aBoolean, ResponseDataBody<String> stringResponseDataBody) {
                            if (aBoolean == null) {
                                ToastUtil.show("裁床清零成功");
                                adapter.onRefresh();
                            }
                            TailorFragment.this.hideWaiting();
                        }
                    });
                }
                // The dialog is dismissed here on every button, including after a confirm, without
                // waiting for the request.
                TailorFragment.this.alertDialogMemo.dismiss();
                return false;
            }

            @Override
            public void onDialogCancel() {
                TailorFragment.this.alertDialogMemo.dismiss();
            }
        });
        this.alertDialogMemo.show();
    }
}
