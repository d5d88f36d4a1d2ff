/*
 * Shows the account's history as two switchable tabs, top-ups and deductions, and keeps a
 * go-to-top control bound to the list of the visible tab. onLoad hands the switcher an adapter
 * whose getView builds a new tab view and stores it in monthView or employeeView.
 * onSelectedIndexChanged reads those fields to move goToTopView to the matching list. The last
 * line of onLoad reads monthView, so getView(0) must already have run by then.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;
import android.view.View;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.BaseView;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SwitAccountView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.my.view.HistoryDeductionView;
import com.renrimex.salaryreport.my.view.HistoryTopupView;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.activity_account_details)
public class AccountDetailsActivity extends BaseActivity {

    //视图切换控件
    @ViewMapping(R.id.view_switcher)
    private SwitAccountView viewSwitcher;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private HistoryTopupView monthView;//历史充值

    private HistoryDeductionView employeeView;//历史扣除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("账户明细");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        final String[] title={"历史充值","历史扣除"};
        //设置视图切换控件
        viewSwitcher.setAdapter(new SwitAccountView.SwitAccountViewAdapter() {

            @Override
            public View getView(int index) {
                //当前视图
                BaseView view;
                // Index 0 builds the top-up view; any other index builds the deduction view.
                if(index== 0){
                    monthView=new HistoryTopupView(UIUtil.getAppContext(),null);
                    view = monthView;
                }else {
                    employeeView=new HistoryDeductionView(UIUtil.getAppContext(),null);
                    view = employeeView;
                }
                return view;
            }

            @Override
            public String getTitle(int index) {
                // title has two entries, so only index 0 or 1 is valid here.
                return title[index];
            }

            @Override
            public void onSelectedIndexChanged(int index) {
                if (index == 0){
                    // Reads the field that getView filled, so the tab's view must already exist
                    // when its index is selected.
                    goToTopView.setListView(monthView.lvHistoryTopup.getListView());
                }else {
                    goToTopView.setListView(employeeView.lvHistoryTopup.getListView());
                }
            }
        });
        // The tab count comes from the title array; a new tab also needs a branch in getView.
        viewSwitcher.setCount(title.length);

        //设置返回顶部
        goToTopView.setListView(monthView.lvHistoryTopup.getListView());
    }
}
