/*
 * Shows a searchable, date-filtered, sortable list of tailor records and sends taps on a record to
 * a detail or follow-up screen. initViews sets up the date range, the sort menu and the event
 * subscription. onLoad creates the SubcontractTailoringAdapter that all the controls then feed:
 * the search box sets the name, the time range sets the dates and the sort popup sets the flag,
 * and each change reloads the list. A subpackage event of type 11 also reloads it, and the
 * subscription added in initViews is removed in onDestroy.
 */
package com.renrimex.salaryreport.subpackage.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.renrimex.salaryreport.goods.view.BasePopWindow;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.my.activity.PrintingProcessActivity;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.adapter.SubcontractTailoringAdapter;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.PopupWindowUtils;
import com.renrimex.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.activity_tailor_list)
public class TailorListActivity extends BaseActivity {

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.tv_tailor_filter)
    public TextView tvTailorFilter;

    @ViewMapping(R.id.ll_tailor_filter)
    public LinearLayout llTailorFilter;


    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private SubcontractTailoringAdapter tailoringAdapter;

    private BasePopWindow basePopWindow ;
    /**
     * Decides where a tap on a record goes; initViews reads it from the "details" intent extra and
     * uses true when the extra is absent.
     */
    private  boolean details = true;
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("分包列表");
        Date date = new Date();

        // The selectable range runs from 2018-01-01 to the moment the screen is built.
        timeRangeView.setMode(1);
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01","yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date beginTime, Date endTime) {

                // tailoringAdapter is only assigned in onLoad, so this callback depends on onLoad
                // having run before the range is changed.
                tailoringAdapter.updateDate(beginTime,endTime);
            }
        });
        llTailorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop(v);
            }
        });
        details = getIntent().getBooleanExtra("details",true);
        // Lets onEvent receive subpackage events; it is paired with removeSubscriber in onDestroy.
        SubpackageManager.getInstance().getEventBus().addSubscriber(this);
    }

    /**
     * Sort labels for the popup; the index of each label is the sort flag passed to the adapter.
     */
    List<String> filterList;

    private void showMenuPop(View view) {
        // The popup and its labels are built on the first tap only and reused on later taps.
        if (basePopWindow == null) {
            filterList = new ArrayList<>();
            filterList.add("默认排序");
            filterList.add("总床号降序");
            filterList.add("总床号升序");
            //创建并赋值PopupWindow
            basePopWindow = new BasePopWindow(this, filterList, itemsOnClick);
        }
        //设置Popupwindow显示位置（从哪个地方弹出，相对于wed的位置弹出）
        int flag = WindowUtil.getHasVirtualKey(this);
        int popWidth = basePopWindow.getWidth();
        int popWidthCopy = basePopWindow.getWidth();
        //算出x轴的偏移
        int x = (popWidthCopy - popWidth) / 2;
        PopupWindowUtils.showAsDropDown(basePopWindow, view, x, 0, flag);
    }

    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            basePopWindow.dismiss();
            // position indexes filterList directly; for example, tapping the third entry shows
            // 总床号升序 and passes 2 to updateFlag, which reloads the list with flag 2.
            tvTailorFilter.setText(filterList.get(position));

            tailoringAdapter.updateFlag(position);


        }
    };



    @Override
    protected void onLoad() {
        super.onLoad();
        viewSearchText.setHint("按商品名搜索");
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // Trimming means text that differs only in surrounding spaces causes no reload,
                // because update ignores an unchanged name.
                tailoringAdapter.update(text.trim());
            }
        });

        tailoringAdapter = new SubcontractTailoringAdapter();
        tailoringAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onLoadEnd(boolean isEmpty) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onClick(TailorModel data) {
                // true opens NewDetailsActivity and false opens PrintingProcessActivity; both
                // receive the record under the "tailor" key.
                if (details){
                    SytActivityManager.startNew(NewDetailsActivity.class,"tailor",data);
                }else {
                    SytActivityManager.startNew(PrintingProcessActivity.class,"tailor",data);
                }
            }

            @Override
            public void onLongClick(TailorModel data) {
                // Re-cutting is offered only for records with status 1 and subpkStatus 0; a long
                // press on any other record does nothing.
                if (data.status == 1 && data.subpkStatus == 0) {
                    DialogUtil.alert("是否重新裁剪？", "取消", "确定", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int position) {
                            // Only dialog position 2 starts SubpackageActivity, passing
                            // subAndTailor true, the record and reSubpackage 1; any other position
                            // just returns.
                            if (position == 2) {
                                SytActivityManager.startNew(SubpackageActivity.class, "subAndTailor", true,"tailor",data,"reSubpackage",1);

                            }
                            return true;
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }

            }

            @Override
            public void onCmd(int cmd, TailorModel data) {

            }
        });
        lvTailor.setAdapter(tailoringAdapter);

        // Requests the first page once the adapter is attached.
        lvTailor.refresh();
        goToTopView.setListView(lvTailor.getListView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubpackageManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(SubpackageEvent event) {
        // Only event type 11 reloads the list; all other subpackage events are ignored.
        if (event.getEventArg().eventType == 11) {
            lvTailor.refresh();
        }
    }
}
