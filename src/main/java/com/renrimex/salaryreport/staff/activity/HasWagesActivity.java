/*
 * Shows a salary record list for the WageSalaryinfoVOList passed as the "staff" extra, with a
 * HistoryHeaderView above the list. The title is picked from the record's type, and the date range
 * row is hidden. After each load finishes, the adapter's total salary is written into the field
 * that matches the type, and the header is redrawn from the record.
 */
package com.renrimex.salaryreport.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrimex.BaseApplication;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.staff.adapter.HasWagesAdapter;
import com.renrimex.salaryreport.staff.view.HistoryHeaderView;
import com.renrimex.ui.ViewMapping;

/**
 * 记录历史
 */
@ViewMapping(R.layout.activity_wages_payable)
public class HasWagesActivity extends BaseActivity{


    private HasWagesAdapter adapter;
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
    }

    private void initParams() {
        // The header is created and attached in initViews, before onLoad sets the adapter and
        // refreshes.
        headerView = new HistoryHeaderView(BaseApplication.getApp(), null);
        lvWagesPayable.setHeaderView(headerView);
        wageData = (WageSalaryinfoVOList) getIntent().getSerializableExtra("staff");
        if (wageData!=null){
            headerView.setVisibilityData(wageData);
            // Only types 0, 1 and 2 set a title, so any other type keeps the default title.
            if (wageData.type==0){
                setTitle("已出工资");
            }else if (wageData.type==1){
                setTitle("未结工资");
            }else if (wageData.type==2){
                setTitle("已支工资");
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The record is passed as it is, including null when the extra is missing.
        adapter = new HasWagesAdapter(wageData);
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<WageSalaryinfoVOList>() {
            @Override
            public void onClick(WageSalaryinfoVOList salaryinfoVOList) {

            }

            @Override
            public void onLongClick(WageSalaryinfoVOList salaryinfoVOList) {

            }

            @Override
            public void onCmd(int i, WageSalaryinfoVOList salaryinfoVOList) {

            }

            @Override
            public void onLoadEnd(boolean b) {
                // Type 0 goes to yichu, 1 to weijie, 2 to yijie and 4 to lishi. For any other type
                // no total is stored, but the header is still redrawn.
                if (adapter!=null && wageData!=null){
                    double d = adapter.getAllSalary();
                    if (wageData.type==0){
                        wageData.yichu_salary_num =d;
                    }else if (wageData.type == 1){
                        wageData.weijie_salary_num = d ;
                    }else if (wageData.type==2){
                        wageData.yijie_salary_num = d ;
                    }else if (wageData.type==4){
                        wageData.lishi_salary_num = d ;
                    }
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
