/*
 * Lists goods wage rows for a time range, with a checkbox on each row and a select-all box, and on
 * submit passes the chosen rows to WagesDetailActivity. modelList holds the adapter's loaded rows,
 * captured in onLoadEnd, and wagesModelList holds the selected subset. updata toggles one row by
 * tailorId, and checkAll selects or clears every row. The screen subscribes to StaffManager's
 * event bus in initViews and unsubscribes in onDestroy. A StaffEvent of type 10 clears the
 * selection and reloads the list. A non-zero "historyId" extra hides the submit bar.
 */
package com.renrimex.salaryreport.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.adapter.GoodsWagesAdapter;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品工价表
 */
@ViewMapping(R.layout.activity_goods_wages)
public class GoodsWagesActivity extends BaseActivity implements View.OnClickListener {


    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;
    @ViewMapping(R.id.rl_submit)
    private RelativeLayout rl_submit;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable; //工价列表
    @ViewMapping(R.id.cb_check_all)
    private CheckBox cbCheckAll;    //全选
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;   // 提交

    private GoodsWagesAdapter wagesAdapter;   //适配器
    private List<GoodsWagesModel> wagesModelList = new ArrayList<>();   //被选中的数据
    private List<GoodsWagesModel> modelList = new ArrayList<>();   //获取全部的数据
    private long goodsMainId;
    private Long historyId;
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工价表");
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAll(isChecked);
            }
        });
        btnSubmit.setOnClickListener(this);
        Date date = new Date();
        timeRangeView.setMode(1);
        // The range runs from a fixed start date to now. wagesAdapter is only created in onLoad,
        // so the range listener depends on onLoad having run before the user changes the range.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startTime, Date endTime) {
                wagesAdapter.update(startTime,endTime);
            }
        });

        goodsMainId = getIntent().getLongExtra("goodsMainId", 0);
        // A missing extra or a value of 0 becomes null, and that null is what the adapter
        // receives.
        historyId = getIntent().getLongExtra("historyId", 0)==0?null:getIntent().getLongExtra("historyId",0);
        StaffManager.getInstance().getEventBus().addSubscriber(this);
        if (historyId!=null&&historyId!=0){
            rl_submit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        wagesAdapter = new GoodsWagesAdapter(goodsMainId,historyId);
        wagesAdapter.setListeners(new GoodsWagesAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeDetails(GoodsWagesModel model) {
                updata(model);
            }
        });

        wagesAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<GoodsWagesModel>() {
            @Override
            public void onClick(GoodsWagesModel goodsWagesModel) {
            }

            @Override
            public void onLongClick(GoodsWagesModel goodsWagesModel) {
            }

            @Override
            public void onCmd(int i, GoodsWagesModel goodsWagesModel) {
            }

            @Override
            public void onLoadEnd(boolean b) {
                // modelList is replaced only when the load returned rows. An empty reload leaves
                // the previous list in place for the select-all comparison.
                if(wagesAdapter!=null&&wagesAdapter.getData()!=null&&wagesAdapter.getData().size()>0){
                    modelList = wagesAdapter.getData();
                }
            }

            @Override
            public void onRefresh() {
            }
        });
        lvWagesPayable.setAdapter(wagesAdapter);
        lvWagesPayable.refresh();//数据来源

        goToTopView.setListView(lvWagesPayable.getListView());

    }

    //更新选中模型列表
    private void updata(GoodsWagesModel model) {
        // Finds the last selected entry with the same tailorId. If one is found, the row is
        // unchecked and removed; otherwise it is checked and added. The new flag is then copied to
        // every loaded row with that tailorId. The select-all box follows whether the two lists
        // are the same size. For example, with 3 rows loaded and 2 selected, ticking the third
        // gives 3 == 3 and the box becomes checked.
        int k = 0;
        boolean boo = false;
        for (int j = 0; j < wagesModelList.size(); j++) {
            if (model.tailorId == wagesModelList.get(j).tailorId){
                k = j;
                boo = true;
            }
        }
        if (boo){
            model.isChecked = false;
            wagesModelList.remove(k);
        }else {
            model.isChecked = true;
            wagesModelList.add(model);

        }
        for (GoodsWagesModel tempModel : modelList) {
            if (tempModel.tailorId == model.tailorId){
                tempModel.isChecked = model.isChecked;
            }
        }
        if(wagesModelList.size()==modelList.size()){
            // setChecked fires the listener and so calls checkAll. The size guards there make that
            // call change nothing in the selection.
            cbCheckAll.setChecked(true);
        }else {
            cbCheckAll.setChecked(false);
        }

    }

    //全选  显示全部跟全部商品
    private void checkAll(boolean isChecked) {
        // Checking selects every row only when not all are selected yet. Unchecking clears only
        // when every row is selected. So when updata unticks the box after one row is deselected
        // (for example 2 of 3), the two remaining selections are kept.
        if(isChecked){
            if(wagesModelList.size()!=modelList.size()){
                for (GoodsWagesModel goodsWagesModel : modelList) {
                    goodsWagesModel.isChecked =  true;
                }
                wagesModelList.clear();
                wagesModelList.addAll(modelList);
            }
        }else{
            if(wagesModelList.size()==modelList.size()){
                for (GoodsWagesModel goodsWagesModel : modelList) {
                    goodsWagesModel.isChecked =  false;
                }
                wagesModelList.clear();
            }
        }
        // Sets the same adapter again so the visible checkboxes are redrawn from the changed
        // isChecked flags.
        lvWagesPayable.setAdapter(wagesAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:   //提交  跳转到详情页

                // At least one selected row is required. The selected list itself is handed to the
                // detail screen.
                if(wagesModelList==null||wagesModelList.size()==0){
                    ToastUtil.show("请选择需要修改的商品!");
                }else {
                    SytActivityManager.startNew(WagesDetailActivity.class, "wagesModel", wagesModelList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaffManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(StaffEvent event) {
        // Only event type 10 reloads the list. The current selection in wagesModelList is cleared.
        if (event.getEventArg().eventType == 10) {
            // Flags are reset before the list is cleared so that no shared row object stays
            // marked. Unchecking the box afterwards reaches checkAll(false), which does nothing
            // while the sizes differ.
            for (GoodsWagesModel goodsWagesModel : wagesModelList) {
                goodsWagesModel.isChecked = false;
            }
            wagesModelList.clear();
            cbCheckAll.setChecked(false);
            lvWagesPayable.refresh();
        }
    }
}
