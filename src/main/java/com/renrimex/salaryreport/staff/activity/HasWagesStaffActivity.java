/*
 * Shows the salary entries of one employee, driven by the WageSalaryinfoVOList passed as the
 * "staff" extra, with a HistoryHeaderView above the list. Both the title and the field that
 * receives the loaded total depend on type together with boolType. The submit button calls
 * MyManager.getSureSalary with the record's salaryId and id, and closes the screen when no error
 * comes back. The rlRadio row is shown only for type 0 with boolType set.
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
import com.renrimex.salaryreport.staff.adapter.HasWagesStaff1Adapter;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.salaryreport.staff.view.HistoryHeaderView;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;

/**
 * 记录历史
 */
@ViewMapping(R.layout.activity_wages_payable)
public class HasWagesStaffActivity extends BaseActivity {


    private HasWagesStaff1Adapter adapter;
    @ViewMapping(R.id.lv_wages_payable)
    private GpListView lvWagesPayable;
    @ViewMapping(R.id.btn_submit)
    public Button btnSubmit;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;  //日期选择
    @ViewMapping(R.id.rl_radio)
    public RelativeLayout rlRadio;  //确认支付
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    private HistoryHeaderView headerView;
    private WageSalaryinfoVOList wageData;

    @Override
    protected void initViews() {
        super.initViews();
        initParams();
        viewRange.setVisibility(View.GONE);
        // On error the waiting dialog is hidden and the screen stays open without showing the
        // error text.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWaiting("");
                MyManager.getInstance().getSureSalary(wageData.salaryId, wageData.id, new Action2<String, ResponseDataBody<DataEntity>>() {
                    @Override
                    public void run(String err, ResponseDataBody<DataEntity> responseDataBody) {
                        hideWaiting();
                        if (err==null){
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void initParams() {
        headerView = new HistoryHeaderView(BaseApplication.getApp(), null);
        lvWagesPayable.setHeaderView(headerView);
        wageData = (WageSalaryinfoVOList) getIntent().getSerializableExtra("staff");
        if (wageData != null) {
            headerView.setVisibilityData(wageData);
            // Type 0 with boolType set is the only case that shows the confirm-payment row.
            rlRadio.setVisibility(wageData.type == 0&&wageData.boolType? View.VISIBLE : View.GONE);
            // Type 3 shows 已出工资, type 0 without boolType shows 未结工资, type 1 shows 已支工资, and type 0
            // with boolType shows 工资详情. Types 2 and 4 keep the default title.
            if (wageData.type == 3) {
                setTitle("已出工资");

            } else if (wageData.type == 0&&!wageData.boolType) {
                setTitle("未结工资");

            } else if (wageData.type == 1) {
                setTitle("已支工资");

            }else if(wageData.type==0&&wageData.boolType){
                setTitle("工资详情");
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // wageData is read here without the null check used in initParams, so this screen needs
        // the "staff" extra.
        adapter = new HasWagesStaff1Adapter(wageData.employeeId, wageData.type, wageData.boolType);
        adapter.setListeners(new HasWagesStaff1Adapter.HaveSalaryStaffViewListener() {
            @Override
            public void onItemClick(HaveSalaryStrffModel model) {

            }
        });
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<HaveSalaryStrffModel>() {
            @Override
            public void onClick(HaveSalaryStrffModel model) {

            }

            @Override
            public void onLongClick(HaveSalaryStrffModel model) {

            }

            @Override
            public void onCmd(int i, HaveSalaryStrffModel model) {

            }

            @Override
            public void onLoadEnd(boolean b) {
                if (adapter != null) {
                    double d = adapter.getAllSalary();
                    // The branch order matters: type 0 without boolType goes to weijie, and type 0
                    // with boolType reaches only the last branch and goes to lishi. Type 1 goes to
                    // yijie, 2 to lishi, 3 to yichu and 4 to jiekuan. For example, type 0 with
                    // boolType and a total of 1200.0 sets lishi_salary_num to 1200.0.
                    if (wageData.type == 0 && !wageData.boolType) {
                        wageData.weijie_salary_num = d;
                    } else if (wageData.type == 1) {
                        wageData.yijie_salary_num = d;
                    } else if (wageData.type == 2) {
                        wageData.lishi_salary_num = d;
                    } else if (wageData.type ==3){
                        wageData.yichu_salary_num = d;
                    } else if (wageData.type==4){
                        wageData.jiekuan_salary_num = d;
                    } else if(wageData.type ==0&&wageData.boolType)
                        wageData.lishi_salary_num = d;
                    headerView.setVisibilityData(wageData);
                }
            }

            @Override
            public void onRefresh() {
            }
        });
        lvWagesPayable.setAdapter(adapter);
        lvWagesPayable.refresh();
        goToTopView.setListView(lvWagesPayable.getListView());
    }

}
