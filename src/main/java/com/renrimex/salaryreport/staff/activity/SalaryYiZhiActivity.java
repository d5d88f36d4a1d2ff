/*
 * Lists one staff member's salary records for a category selected by wageData.type, and lets the
 * user confirm the salary with a submit button. The "staff" extra feeds everything. The header is
 * filled from it at once, and the adapter is built from its employeeId, boolType and type. After
 * each finished load, the adapter's total is written back into the matching field of that same
 * object before the header is refreshed from it. Confirming sends salaryId and id to MyManager and
 * closes the screen only when no error comes back.
 */
package com.renrimex.salaryreport.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.adapter.SalaryYiZhiAdapter;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.view.HistoryHeaderView;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;

import java.util.Date;

/**
 * 已支工资/历史已支/已出工资
 *
 */
@ViewMapping(R.layout.activity_wages_payable)
public class SalaryYiZhiActivity extends BaseActivity {

    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable;

    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;

    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    @ViewMapping(R.id.btn_submit)
    public Button btnSubmit;

    @ViewMapping(R.id.rl_radio)
    public RelativeLayout rlRadio;

    private SalaryYiZhiAdapter adapter;

    private WageSalaryinfoVOList wageData;    // 表头数据

    private HistoryHeaderView headerView;



    @Override
    protected void initViews() {
        super.initViews();
        initParams();

        // The standalone range picker is GONE from the start, and this class sets no list listener
        // that could show it again.
        viewRange.setVisibility(View.GONE);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The waiting indicator is cleared in the callback on both outcomes. Only a null
                // errorInfo closes the screen, so after a failure the user stays on it.
                showWaiting("");
                // Reads wageData without a null check, so this click requires the "staff" extra.
                MyManager.getInstance().getSureSalary(wageData.salaryId,wageData.id, new Action2<String, ResponseDataBody<DataEntity>>() {
                    @Override
                    public void run(String errorInfo, ResponseDataBody<DataEntity> responseDataBody) {
                        hideWaiting();
                        if (errorInfo == null){
                            finish();
                        }
                    }
                });
            }
        });

    }

    private void initParams() {
        headerView = new HistoryHeaderView(BaseApplication.getApp(), null);

        headerView.setListener(new HistoryHeaderView.TimeRangeListener() {
            @Override
            public void onChanged(Date beginDate, Date endDate) {
                adapter.update(beginDate, endDate);
                // timeRangeView is hidden here, but its range is still kept in step with the
                // header.
                timeRangeView.setRange(beginDate, endDate);
            }
        });

        lvWagesPayable.setHeaderView(headerView);

        wageData = (WageSalaryinfoVOList) getIntent()
                .getSerializableExtra("staff");

        if (wageData != null){
            // Fills the header immediately from the passed object, before any totals are loaded.
            headerView.setVisibilityData(wageData);

            //0：未结工资 且 boolType=true
            rlRadio.setVisibility(wageData.type == 0 && wageData.boolType ? View.VISIBLE : View.GONE);

            if (wageData.type == 1){
                this.setTitle("已支工资");
            }else if (wageData.type == 2){
                this.setTitle("历史已支");
            }else if (wageData.type == -1){
                this.setTitle("历史统计");
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // Dereferences wageData directly, so the screen requires the "staff" extra to be present.
        adapter = new SalaryYiZhiAdapter(wageData.employeeId,wageData.boolType,wageData.type);

        // The item-click listener set here is empty, as are all of the GpMiscListViewAdapter
        // callbacks below except onLoadEnd.
        adapter.setListeners(new SalaryYiZhiAdapter.HaveSalaryStaffViewListener() {
            @Override
            public void onItemClick(HistoryModel data) {

            }
        });

        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HistoryModel>() {
            @Override
            public void onClick(HistoryModel data) {

            }

            @Override
            public void onLongClick(HistoryModel item) {

            }

            @Override
            public void onCmd(int cmd, HistoryModel item) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean leaf) {
                if (adapter != null) {
                    //0：未结工资
                    //1：已支工资
                    //2：历史已支
                    //3：已出工资
                    //4：欠款
                    //-1:历史统计

                    double d = adapter.getAllSalary();

                    // Type 0 is split by boolType: false stores the total in weijie_salary_num,
                    // true stores it in lishi_salary_num, the same field as type 2. Type -1 shares
                    // yijie_salary_num with type 1. Any other type changes no field but still
                    // refreshes the header.
                    if (wageData.type == 0 && !wageData.boolType){
                        wageData.weijie_salary_num = d;
                    }else if (wageData.type == 1){
                        wageData.yijie_salary_num = d;
                    }else if (wageData.type == 2){
                        wageData.lishi_salary_num = d;
                    }else if (wageData.type == 3){
                        wageData.yichu_salary_num = d;
                    }else if (wageData.type == 4){
                        wageData.jiekuan_salary_num = d;
                    }else if (wageData.type == 0 && wageData.boolType){
                        wageData.lishi_salary_num = d;
                    }else if (wageData.type == -1){
                        wageData.yijie_salary_num = d;
                    }


                    // Re-renders the header from wageData, which is updated in place rather than
                    // copied.
                    headerView.setVisibilityData(wageData);
                }
            }
        });

        lvWagesPayable.setAdapter(adapter);
        lvWagesPayable.refresh();

        goToTopView.setListView(lvWagesPayable.getListView());
    }
}
