/*
 * Shows a list of operation log entries that can be narrowed by search text, a date range and an
 * operation type. initViews calls getOperation, which fetches the types asynchronously and builds
 * the horizontal type list from them. onLoad creates the log adapter, wires the search, date and
 * type listeners to push each filter into it, and triggers the first refresh. The type click
 * handler reads modelList and typeAdapter, which are filled by getOperation's callback.
 */
package com.renrimex.salaryreport.setting.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.setting.SettingManager;
import com.renrimex.salaryreport.setting.adapter.OperationHeaderItemTypeAdapter;
import com.renrimex.salaryreport.setting.adapter.OperationLogAdapter;
import com.renrimex.salaryreport.setting.model.OperationHeaderModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 操作日志
 */

@ViewMapping(R.layout.activity_operation)
public class TheOperationLogActivity extends BaseActivity{

    @ViewMapping(R.id.lv_message)
    private GpListView lvMessage;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    @ViewMapping(R.id.view_operation_type)
    private HorizontalListView viewOperationType;


    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;


    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;



    /**
     * Holds the most recently clicked operation type; reassigned on each type click.
     */
    private OperationHeaderModel model = new OperationHeaderModel();
    private OperationLogAdapter adapter;
    private OperationHeaderItemTypeAdapter typeAdapter;

    /**
     * Replaced by the fetched type list; it stays empty if the fetch fails, and is set to a new
     * empty list if the server returns no data.
     */
    private List<OperationHeaderModel> modelList=new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("操作日志");

        getOperation();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        searchTextView.setHint("请输入商品名或员工姓名等信息进行搜索");
        searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setBackgroundEdtSearchColor(R.drawable.search_text_bg);
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {

                // Each text change is passed straight to the log adapter, which does the
                // filtering.
                adapter.updateName(text);
            }
        });


        // The range starts as today for both ends, in mode 1.
        Date date=new Date();

        timeRangeView.setMode(1);
        timeRangeView.setRange(date,date);

        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {

                // Each range change is passed to the log adapter as the new filter.
                adapter.updateDate(startDate,endDate);
            }
        });



        // The adapter is created after the search and date listeners are registered; those
        // listeners only read it when they fire.
        adapter = new OperationLogAdapter();

        lvMessage.setAdapter(adapter);

        // Starts the first load into the list; the message below appears when it has no entries.
        lvMessage.refresh();
        gotoTopView.setListView(lvMessage.getListView());

        lvMessage.setEmptyViewPropertyImg("亲,您还没有日志哦",R.mipmap.bg_zanwuxiaoxi);


        viewOperationType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Clicking a type toggles it and clears every other type, giving at most one
                // selection. Example with types A (selected) and B: clicking B sets A false and B
                // true; clicking B again sets B false, so none is selected.
                OperationHeaderModel model = modelList.get(position);

                for (OperationHeaderModel item: modelList ) {
                    if (model.typeId == item.typeId) {
                        item.isSelect = !item.isSelect;
                    } else {
                        item.isSelect = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();

                TheOperationLogActivity.this.model = new OperationHeaderModel();
                TheOperationLogActivity.this.model = model;

                // A selected type filters the log by its typeId; deselecting passes -1L instead.
                if (TheOperationLogActivity.this.model.isSelect) {

                    adapter.update(TheOperationLogActivity.this.model.typeId);
                } else {

                    adapter.update(-1L);
                }

            }
        });


    }


    public  void getOperation(){
        // Hidden in the callback on both outcomes; on an error the type list is simply never
        // built.
        showWaiting("");

        SettingManager.getInstance().getOperationLogType(new Action2<String, ResponseDataBody<List<OperationHeaderModel>>>() {
            @Override
            public void run(String errorMsg, ResponseDataBody<List<OperationHeaderModel>> body) {
                hideWaiting();
                if (errorMsg == null) {

                    if( body.getData() == null){
                        modelList  = new ArrayList<>();
                    }else {
                        modelList = body.getData();
                    }


                    // A new adapter is built for each fetch and bound to the horizontal type list.
                    typeAdapter = new OperationHeaderItemTypeAdapter();
                    typeAdapter.setData(modelList);
                    viewOperationType.setAdapter(typeAdapter);


                }
            }
        });

    }


}
