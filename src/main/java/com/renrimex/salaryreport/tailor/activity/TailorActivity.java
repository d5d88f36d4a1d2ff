/*
 * Screen that lists tailoring records through TailorAdapter in a GpListView, with name search, a
 * date range, two sort orders, and void and re-split actions. Filter controls call update,
 * updateDate and updateFlag on the adapter. After each load the count label is redrawn from
 * adapter.getTotal(). onLoad subscribes the activity to the subpackage, tailor and goods event
 * buses and onDestroy removes it again, and matching events reload the list. Tapping a row opens
 * TailorDetailActivity with the row model as the "tailorModel" extra.
 */
package com.renrimex.salaryreport.tailor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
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
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.salaryreport.tailor.TailorManager;
import com.renrimex.salaryreport.tailor.event.TailorEvent;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_tailor)
public class TailorActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;
    @ViewMapping(R.id.tv_cut_sort)
    private TextView tvCutSort;
    @ViewMapping(R.id.tv_turnover_time)
    private TextView tvTurnoverTime;
    @ViewMapping(R.id.ll_time_screen)
    private LinearLayout llTimeScreen;
    @ViewMapping(R.id.ll_time_range)
    private LinearLayout llTimeRange;
    @ViewMapping(R.id.tv_time_screen)
    private TextView tvTimeScreen;
    @ViewMapping(R.id.tv_tailor_num)
    private TextView tvTailorNum;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;


    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;
    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;

    /**
     * True while the time range panel is shown. Each ll_time_screen click flips it.
     */
    private boolean isTime=false;

    private TailorAdapter adapter;

    @Override
    protected void onLoad() {
        setTitle("裁剪列表");
        viewSearchText.setHint("请输入裁剪名称");
        // adapter is only assigned at the next statement, so this listener relies on no text
        // change arriving before then.
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                adapter.update(text.trim());
            }
        });
        adapter = new TailorAdapter(null,true);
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
                // Every cmd value leads to the void confirmation; cmd itself is not checked.
                tailorDelete(data);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean success) {
                if (adapter != null) {
                    // Runs after each load, whether or not it succeeded. For example, a total of
                    // 12 shows as "12件".
                    tvTailorNum.setText(String.format("%d件", adapter.getTotal()));
                }
            }
        });
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();
        goToTopView.setListView(lvTailor.getListView());
        tvCutSort.setOnClickListener(this);
        tvTurnoverTime.setOnClickListener(this);
        llTimeScreen.setOnClickListener(this);
        Date now = new Date();
        timeRangeView.setMode(1);
        timeRangeView.setBackgroundRec(R.color.flclass,true);
        // The selectable range runs from a fixed start date, parsed with the pattern yyyy-MM-dd,
        // up to the moment onLoad runs.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), now);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date from, Date to) {
                // A range change only changes the adapter's date filter; any reload is left to the
                // adapter.
                adapter.updateDate(from, to);
            }
        });
        // Registers this activity's @EventBus.Event onEvent methods. Each registration here is
        // undone in onDestroy.
        SubpackageManager.getInstance().getEventBus().addSubscriber(this);
        TailorManager.getInstance().getEventBus().addSubscriber(this);
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
    }
    // 作废
    private void tailorDelete(final TailorModel data) {
        // Index 2 is taken as the confirm button, and any other index only closes the dialog.
        // onClick returns true for every index.
        DialogUtil.alert("确定要作废?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int index) {
                if(index == 2) {
                    SubpackageManager.getInstance().setTailorDelete(data.tailor_id, new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean success, String msg) {
                            // On failure only hideWaiting runs and no message is shown. This
                            // method does not refresh the list itself.
                            hideWaiting();
                            if (success) {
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
    // 重新分裁
    public void reSubpackage(final long tailor_id) {
        DialogUtil.alert("确定要作废?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int index) {
                if(index == 2) {
                    // Sends tailor_id with a fixed 1 to HomeManager. The message is shown and the
                    // list reloaded whether ok is true or false.
                    HomeManager.getInstance().reSubpackage(tailor_id, 1, new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean ok, String msg) {
                            ToastUtil.show(msg);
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
    public void onDestroy () {
        super.onDestroy();
        // Releases the adapter's loading work, and the bus removals below mirror the three
        // addSubscriber calls in onLoad.
        adapter.onUnsubscribe();
        SubpackageManager.getInstance().getEventBus().removeSubscriber(this);
        TailorManager.getInstance().getEventBus().removeSubscriber(this);
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent (SubpackageEvent e) {
        // Only subpackage event type 11 reloads the list; other types are ignored.
        switch (e.getEventArg().eventType) {
            case 11:
                lvTailor.refresh();
            break;
        }
    }

    @EventBus.Event
    private void onEvent (TailorEvent e) {
        switch (e.getEventArg().eventType) {
            // Raised by TailorManager after a new tailoring record is created.
            case TailorManager.TAILORSUCCESS: // 添加裁剪成功
                lvTailor.refresh();
                break;
        }
    }

    @EventBus.Event
    private void onEvent (GoodsEvent e) {
        switch (e.getEventArg().eventType) {
            // Goods event types 21, 22 and 23 all fall through to the same reload.
            case 22:
            case 23:
            case 21:
                lvTailor.refresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 按裁剪顺
            case R.id.tv_cut_sort:
                // Flag 1 sorts by cutting order and flag 0 by turnover time. The active label
                // turns green and the other turns grey.
                adapter.updateFlag(1);
                tvCutSort.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.c9s));
                break;
            // 按周转时间
            case R.id.tv_turnover_time:
                adapter.updateFlag(0);
                tvCutSort.setTextColor(UIUtil.getColor(R.color.c9s));
                tvTurnoverTime.setTextColor(UIUtil.getColor(R.color.syt_grass_green));
                break;
            // 时间
            case R.id.ll_time_screen:
                isTime=!isTime;
                // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
                llTimeRange.setVisibility(isTime?View.VISIBLE:View.GONE);
                break;
        }
    }


}
