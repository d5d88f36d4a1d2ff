/*
 * Hosts three wage pages in a SwitcherView, titled from the title array and built by index: 0
 * gives a PayView, 1 a BorrowMoneyView and any other index a RepaymentView. indexPage tracks the
 * page on screen, and onActivityResult uses it to route a returned result: a staff list and time
 * go to PayView, a HistoryModel to BorrowMoneyView, and the first staff to RepaymentView.
 * Switching to page 0 or page 2 resets that page's chosen staff.
 */
package com.renrimex.salaryreport.staff.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.BaseView;
import com.renrimex.control.SwitcherView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.view.BorrowMoneyView;
import com.renrimex.salaryreport.staff.view.PayView;
import com.renrimex.salaryreport.staff.view.RepaymentView;
import com.renrimex.ui.ViewMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:工资相关
 */
@ViewMapping(R.layout.fragment_borrow_salary)
public class BorrowSalaryActivity extends BaseActivity {

    @ViewMapping(R.id.view_switcher)
    private SwitcherView viewSwitcher;

    private PayView payView;
    private BorrowMoneyView borrowView;
    private RepaymentView repaymentView;

    /**
     * Index of the selected page, starting at 0. It decides which view receives the next activity
     * result, so a result that arrives after the user has switched pages goes to the page now
     * shown.
     */
    private int indexPage = 0;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("支付工资");
        final String[] title = {"发送工资条", "支付工资", "借支工资"};

        viewSwitcher.setAdapter(new SwitcherView.SwitcherViewAdapter() {
            @Override
            public View getView(int index) {
                // Each call builds a new view and replaces the matching field, so the field refers
                // to the view most recently built for that index.
                BaseView view;
                if (index == 0) {
                    payView = new PayView(BorrowSalaryActivity.this, null);
                    view = payView;
                } else if (index == 1) {
                    borrowView = new BorrowMoneyView(BorrowSalaryActivity.this, null);
                    view = borrowView;
                } else {
                    repaymentView = new RepaymentView(BorrowSalaryActivity.this, null);
                    view = repaymentView;
                }
                return view;
            }

            @Override
            public String getTitle(int index) {
                return title[index];
            }

            @Override
            public void onSelectedIndexChanged(int index) {
                // Page 0 gets an empty staff list and an empty time, page 2 gets a null staff, and
                // page 1 keeps what it had.
                indexPage = index;
                if (indexPage == 0) {
                    payView.setStaffName(new ArrayList<Staff>(), "");
                } else if (indexPage == 2) {
                    repaymentView.setStaffName(null);
                }
            }
        });
        // The count comes from the title array, so getTitle is only asked for indexes that the
        // array holds.
        viewSwitcher.setCount(title.length);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving every page as it was.
        if (resultCode == RESULT_OK) {
            if (indexPage == 0) {
                //返回员工列表和时间
                List<Staff> strListName = (List<Staff>) data.getSerializableExtra("staff");
                String proName = data.getStringExtra("time");
                // An empty or missing list leaves PayView's current selection unchanged.
                if(strListName!=null&&strListName.size()>0){
                    payView.setStaffName(strListName,proName);
                }
            } else if (indexPage == 1) {
                //借支
                HistoryModel historyModel = (HistoryModel) data.getSerializableExtra("historyModel");
                // The HistoryModel is passed on without a null check, including when the extra is
                // absent.
                borrowView.setHistoryModel(historyModel);
            } else {
                //获取还款的信息
                List<Staff> staffList = (List<Staff>) data.getSerializableExtra("staff");
                if(staffList!=null&&staffList.size()>0){
                    // Only the first staff in the returned list is used, and the rest are ignored.
                    repaymentView.setStaffName(staffList.get(0));
                }
            }
        }
    }
}
