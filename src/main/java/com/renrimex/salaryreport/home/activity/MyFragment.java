/*
 * Builds the account page: binds click handlers on load, fills a four-column icon grid of feature
 * shortcuts when the account has full permissions, and shows the user's avatar and name each time
 * the fragment resumes. Grid taps come back through the adapter as a position, which
 * viewMyRecyclOnClick turns into a label from list and then into an activity. Some targets check
 * permissions again, or check for a filled-in company name. onLoad must run before any grid tap,
 * since it builds list and the adapter, and onResume must run before a tap on 新增员工, since that
 * case reads account.
 */
package com.renrimex.salaryreport.home.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.activity.EditMyInfoActivity;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.directory.activity.EditWorkDirectoryActivity;
import com.renrimex.salaryreport.directory.activity.JobstoChooseActivity;
import com.renrimex.salaryreport.goods.activity.AddGoodsActivity;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.home.adapter.RecyclerAdapter;
import com.renrimex.salaryreport.home.model.RecyclerModel;
import com.renrimex.salaryreport.my.activity.BindingWeChatActivity;
import com.renrimex.salaryreport.my.activity.RechargeActivity;
import com.renrimex.salaryreport.my.activity.WageStatisticsActivity;
import com.renrimex.salaryreport.staff.activity.BorrowSalaryActivity;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.activity.StaffEditActivity;
import com.renrimex.salaryreport.subpackage.activity.TailorListActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.TalentRecruitmentActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements View.OnClickListener{
    @ViewMapping(R.id.my_userheader)// 头像
    private ImageView myUserHeader;
    @ViewMapping(R.id.my_name)
    private TextView myName;
    @ViewMapping(R.id.view_my_recycl)// 加载图片和文字
    private RecyclerView viewMyRecycl;
    @ViewMapping(R.id.view_expire_money)
    private TextView viewRenewMoney;// 充值
    @ViewMapping(R.id.rl_account)// 账户
    private RelativeLayout rlAccount;
    @ViewMapping(R.id.tv_service)// 已享
    private TextView tvService;
    @ViewMapping(R.id.btn_binding)// 绑定公众号
    private Button btnBinding;
    @ViewMapping(R.id.btn_detail)// 账户明细
    private Button btnDetail;
    @ViewMapping(R.id.btn_recharge)// 充值
    private Button btnRecharge;

    @ViewMapping(R.id.lin_my_info)// 个人信息
    private LinearLayout lin_my_info;

    /**
     * Grid entries built by initDatas; stays null when the account lacks full permissions, because
     * initDatas is then never called.
     */
    private List<RecyclerModel> list;
    /**
     * Scratch holder that initDatas reuses for each new entry; after the loop it points at the
     * last entry added.
     */
    private RecyclerModel model;
    private RecyclerAdapter adapter;
    /**
     * Set by updateViews on every resume and read by the grid click handler for the company-name
     * check.
     */
    private Account account;

    @Override
    protected void onLoad() {
        btnBinding.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        lin_my_info.setOnClickListener(this);

        // Only accounts with full permissions get the grid: nine icons paired by index with nine
        // labels. The labels double as the keys in viewMyRecyclOnClick, so renaming a label here
        // needs the matching case renamed there too.
        if (AccountManager.getInstance().allPermissions()) {
            initDatas(
                    new Integer[]{
                            R.mipmap.icon_newemployees, R.mipmap.icon_staff,
                            R.mipmap.icon_print, R.mipmap.icon_workingprocedure,
                            R.mipmap.icon_wages, R.mipmap.icon_kucun,
                            R.mipmap.icon_shangp,R.mipmap.icon_borrow_salary,
                            R.mipmap.icon_talent_recruitment},
                    new String[]{
                            "新增员工", "员工管理", "打印", "工种管理",
                            "工资统计", "库存", "添加商品","支付工资",
                            "人才招聘"});
        }else {
            // Without full permissions the grid and its header text are hidden instead of being
            // filled.
            tvService.setVisibility(View.GONE);
            viewMyRecycl.setVisibility(View.GONE);
        }

        // Four columns, so the nine entries lay out as rows of 4, 4 and 1.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);//设置一行多列，列数4
        viewMyRecycl.setLayoutManager(manager);
        adapter = new RecyclerAdapter(getActivity(), list, true);
        viewMyRecycl.setAdapter(adapter);
        // Stops the grid from taking part in nested scrolling with its parent layout.
        viewMyRecycl.setNestedScrollingEnabled(false);
        // The adapter reports a position in list, and the handler resolves that position to a
        // label.
        adapter.setOnItemClickLitener(new RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                viewMyRecyclOnClick(position);
            }
        });

        // This second permission check hides the binding button and the account panel, in addition
        // to the grid hidden above.
        if (!AccountManager.getInstance().allPermissions()) {
            btnBinding.setVisibility(View.GONE);
            rlAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the account from AccountManager on each call, so the avatar and name match the
     * account as it stands at resume time.
     */
    private void updateViews() {
        account = AccountManager.getInstance().getAccount();
        ImageViewUtil.setScaleUrlGlideRoundHead(myUserHeader, account.headUrl);

        myName.setText(account.userName);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }


    // 归类点击事件，然后转到不同的activity跳转界面
    private void viewMyRecyclOnClick(int position) {
        // Dispatches on the label text rather than the position, so the order of entries in
        // initDatas does not matter; a label without a case does nothing.
        switch (list.get(position).text ) {
            case "新增员工" :
                // Adding staff needs a non-empty company name on the account and full permissions,
                // and each missing condition gets its own toast.
                if (!StringUtil.isEmpty(account.company)) {
                    if (AccountManager.getInstance().allPermissions())
                        SytActivityManager.startNew(StaffEditActivity.class);
                    else ToastUtil.show("您没有权限!");
                }else ToastUtil.show("请先填写公司名称再添加员工");
                break;
            // Staff management, printing, salary payment and recruitment open here without a
            // permission check.
            case "员工管理": //跳转到员工管理界面
                SytActivityManager.startNew(StaffActivity.class);
                break;
            case "打印" : //打印
                // Opens the print list with the extra "details" set to false.
                SytActivityManager.startNew(TailorListActivity.class, "details", false); // 打印主界面
                break;
            // These cases check permissions again at tap time, on top of the check that decided in
            // onLoad whether the grid is filled at all.
            case "工种管理" : //工种管理
                if (AccountManager.getInstance().allPermissions())
                    SytActivityManager.startNew(EditWorkDirectoryActivity.class);
                else ToastUtil.show("您没有权限!"); //工种管理
                break;

            case "岗位管理" : //岗位管理
                if (AccountManager.getInstance().allPermissions())
                    SytActivityManager.startNew(JobstoChooseActivity.class);
                else ToastUtil.show("您没有权限!"); //岗位管理
                break;

            case "工资统计" :
                if (AccountManager.getInstance().allPermissions())
                    SytActivityManager.startNew(WageStatisticsActivity.class); // 工资统计界面
                else ToastUtil.show("您没有权限!");
                break;

            case "库存" :
                if (AccountManager.getInstance().allPermissions())
                    SytActivityManager.startNew(CommodityWarehouseActivity.class, "type", 2); // 库存界面
                else ToastUtil.show("您没有权限!");
                break;

            case "添加商品" :
                if (AccountManager.getInstance().allPermissions())
                    SytActivityManager.startNew(AddGoodsActivity.class);
                else ToastUtil.show("您没有权限!");
                break;

            case "支付工资" :// 支付工资界面
                SytActivityManager.startNew(BorrowSalaryActivity.class);
                break;

            case "人才招聘" :// 人才招聘界面
                SytActivityManager.startNew(TalentRecruitmentActivity.class);
                break;
        }
    }

    /**
     * Builds list from two parallel arrays, pairing images[i] with texts[i]. The loop runs over
     * images, so texts must be at least as long or indexing throws ArrayIndexOutOfBoundsException.
     * Each call replaces list with a fresh one.
     */
    private void initDatas(Integer[] images,String[] texts){
        list=new ArrayList<>();
        for (int i=0;i<images.length;i++){
            model=new RecyclerModel();
            model.img=images[i];
            model.text=texts[i];
            list.add(model);
        }
    }

    // 点击事件，包括 绑定公众号，充值，账户明细，我的信息
    @Override
    public void onClick(View v) {
        // Routes by view id among the four views that onLoad registered.
        switch (v.getId()) {
            case R.id.btn_binding: // 绑定公众号
                SytActivityManager.startNew(BindingWeChatActivity.class);
                break;

            case R.id.btn_detail: // 账户明细
                // Account details only shows a toast and opens no screen.
                ToastUtil.show("暂未开放");
                break;

            case R.id.btn_recharge: // 充值
                ToastUtil.show("暂未开放");
                SytActivityManager.startNew(RechargeActivity.class);
                break;

            case R.id.lin_my_info: // 个人信息
                SytActivityManager.startNew(EditMyInfoActivity.class);
                break;
        }
    }
}
