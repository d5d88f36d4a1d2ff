/*
 * Lets the user pick several employees and submit one salary payout for all of them. Tapping the
 * name field opens SelectEmployeeActivity in multiple-choice mode. setStaffName takes the chosen
 * list and a last-pay date string, fills the name summary and the EmployeeView list, and works out
 * the cut-off day. On submit, check runs first; submit then builds one PayoffSalaryModel holding a
 * HistoryModel per staff member, serializes it with ObjectCache, and sends it through
 * StaffManager. The activity finishes on success.
 */
package com.renrimex.salaryreport.staff.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.BaseView;
import com.renrimex.common.SytActivityManager;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.SelectEmployeeActivity;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.model.PayoffSalaryModel;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.view_pay)
public class PayView extends BaseView implements View.OnClickListener {
    @ViewMapping(R.id.tv_name)
    private TextView tvName;
    @ViewMapping(R.id.edt_reason)
    private EditText edtReason;
    @ViewMapping(R.id.lv_view)
    private AutoSizeListView lvView;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Current selection. It is never null, because setStaffName replaces an empty input with a new
     * list. It goes back to the selector on each launch, and its size drives both the name summary
     * and check().
     */
    private List<Staff> staffList = new ArrayList<>();
    /**
     * Cut-off day as yyyy-MM-dd, one day before the last pay date passed to setStaffName. It stays
     * null until that call. check() still ensures it is set, because staffList can only become
     * non-empty in that same call.
     */
    private String time;
    /**
     * Starts as the current moment and is replaced by the parsed last pay date in setStaffName.
     * The selector receives it formatted as yyyy-MM-dd.
     */
    Date date = new Date();
    private Activity context;
    private String remark;

    public PayView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                // Request code 1000, with extras carrying the current list, multiple choice
                // switched on, and the date.
                SytActivityManager.startForResult(context,
                        SelectEmployeeActivity.class, 1000, "staffList", staffList, "multipleChoice", true, "time", DateUtil.date2String(date, "yyyy-MM-dd"));
                break;

            case R.id.btn_submit:
                if (check()) {
                    submit();
                }
                break;

        }
    }

    public void setStaffName(List<Staff> list, String lastPayTime) {
        // An empty list swaps in a new empty list and clears the label. Otherwise the caller's
        // list object is stored and the label counts it, for example 已选3名员工 for three staff.
        if (list.size() == 0) {
            this.staffList = new ArrayList<>();
            tvName.setText("");
        } else {
            this.staffList = list;
            tvName.setText("已选" + list.size() + "名员工");
        }
        date = DateUtil.stringToDate(lastPayTime, "yyyy-MM-dd");
        // addDay(-1) steps the parsed date back one day. The endTime sent later is therefore the
        // last second of the day before the given date.
        time = DateUtil.date2String(DateUtil.addDay(date, -1), "yyyy-MM-dd");
        // Created on the first call and reused afterwards. Every call hands it the current
        // staffList.
        if (adapter == null) {
            adapter = new Adapter();
            lvView.setAdapter(adapter);
        }

        adapter.setData(staffList);
    }

    private Adapter adapter;

    private class Adapter extends AutoSizeListViewAdapter<Staff> {

        @Override
        protected View createView(Staff data) {
            // Built with the application context rather than the activity. It receives the time
            // value that is current when the row is created.
            return new EmployeeView(BaseApplication.getApp().getApplicationContext(), null, time);
        }

        @Override
        protected void bindView(View view, Staff item) {
            EmployeeView employeeView = (EmployeeView) view;
            employeeView.setData(item);
        }
    }


    private void submit(){
        // Stays unclickable until the StaffManager callback runs, so a second tap cannot send the
        // batch again while the request is pending.
        btnSubmit.setClickable(false);
        showWaiting();
        remark = edtReason.getText().toString().trim();
        PayoffSalaryModel model=new PayoffSalaryModel();
        model.salaryType=2;
        model.endTime=time + " 23:59:59";
        model.salaryInfos=new ArrayList<>();
        for (Staff staff:staffList){
            HistoryModel historyModel=new HistoryModel();
            historyModel.employee_id=staff.emp_id;
            historyModel.salary_type=2;
            historyModel.user_name=staff.user_name;
            historyModel.remark=remark;
            historyModel.salary_num=staff.payable_alary;
            // other_salary is sent signed. Type 0 keeps it as is and any other type negates it, so
            // 50 with type 1 goes out as -50.
            if(staff.other_salary_type==0){
                historyModel.other_salary=staff.other_salary;
            }else{
                historyModel.other_salary= -staff.other_salary;
            }
            historyModel.status=1;
            model.salaryInfos.add(historyModel);
        }
        // The whole model goes out as one serialized payload. The callback restores the waiting
        // state and the button whether or not the call succeeded, and only success closes the
        // activity.
        StaffManager.getInstance().setPayoffSalary(ObjectCache.serialization(model), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isSuccess, String code) {
                hideWaiting();
                btnSubmit.setClickable(true);
                if(isSuccess){
                    context.finish();
                }
            }
        });
    }

    private boolean check(){
        // The only rule before submitting. Passing it also means setStaffName has already set
        // time.
        if(staffList==null||staffList.size()==0){
            ToastUtil.show("请先选择员工!");
            return false;
        }
        return true;
    }
}
