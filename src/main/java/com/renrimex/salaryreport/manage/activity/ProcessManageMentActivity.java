/*
 * Craft (工种) selection screen. It shows a grid of the crafts passed in craft_info, pre-marks those
 * already in selectList, lets the user toggle each one, and returns the final selectList with
 * RESULT_OK when the right toolbar button is pressed. Each EmployeeBindingProcess carries its own
 * select flag, which the grid adapter reads, while selectList holds the chosen items that go back
 * to the caller. setSelect keeps the two in step, and refresh redraws the grid.
 */
package com.renrimex.salaryreport.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.EmptyView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.manage.adapter.ProcessManageMentAdapter;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工种管理
 */
@ViewMapping(R.layout.activity_process_management)
public class ProcessManageMentActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.lv_process)
    private GridView lvProcess;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    @ViewMapping(R.id.btn_commodity_details)
    private Button btnCommodityDetails;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;

    private ProcessManageMentAdapter adapter;
    private SizeEditAModel sizeEditAModel;

    /**
     * Replaced in initParams by the caller's list, or by an empty list when the caller passed
     * none.
     */
    private List<EmployeeBindingProcess> selectList = new ArrayList<>();
    private List<EmployeeBindingProcess> modelList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工种管理");
        modelList = new ArrayList<>();

        btnCommodityDetails.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        setRightBtn("确定");

        initParams();
    }

    private void initParams(){
        getIntent().getLongExtra("subpkId",0);
        // Missing extras become empty lists, so the matching loop, the empty check and the
        // returned result all work without null checks.
        selectList = (List<EmployeeBindingProcess>) getIntent().getSerializableExtra("selectList");
        modelList = (List<EmployeeBindingProcess>) getIntent().getSerializableExtra("craft_info");

        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        if (modelList == null) {
            modelList = new ArrayList<>();
        }

        // Passed-in selections are separate objects from the grid items, so they are matched by
        // craft_id. For example, a selection with craft_id 5 marks every grid item whose craft_id
        // is 5.
        for (EmployeeBindingProcess selectModel : selectList) {
            for (EmployeeBindingProcess model : modelList) {
                if (model.craft_id == selectModel.craft_id) {
                    model.select = true;
                }
            }
        }

        refresh();
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();

        Intent intent = new Intent();
        // putExtra needs a Serializable, so the list is passed through that overload and read back
        // with getSerializableExtra under the same key.
        intent.putExtra("selectList", (Serializable) selectList);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Toggles one craft. Removal matches on craft_id, as initParams marks the selection by
     * craft_id.
     */
    private void setSelect(int position){

        if (modelList.get(position).select) {
            modelList.get(position).select = !modelList.get(position).select;

            for (int i =0;i<selectList.size();i++) {
                if (selectList.get(i).craft_id == modelList.get(position).craft_id) {
                    selectList.remove(i);
                }
            }
        } else {
            // In this branch select is false, so this always sets it to true.
            modelList.get(position).select = modelList.get(position).select ? false : true;

            // The grid's own object is added, so later removal by craft_id finds it and the caller
            // receives the same data that was shown.
            selectList.add(modelList.get(position));
        }

        refresh();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        lvProcess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelect(position);
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh(){

        // The adapter keeps the modelList reference given on first use, so later flag changes on
        // that same list reach the grid through notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ProcessManageMentAdapter();
            adapter.setData(modelList);
            lvProcess.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        // With no crafts, a placeholder message is shown instead of the empty grid.
        if (modelList.size() == 0) {
            emptyView.setProperty("无数据内容",null);
            emptyView.show(null,null);
        } else {
            emptyView.hide();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }
}
