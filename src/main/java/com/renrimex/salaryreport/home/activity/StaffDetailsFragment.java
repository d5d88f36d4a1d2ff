/*
 * Shows the signed-in employee's profile, wage totals and company membership, and lets them quit
 * or switch company or log out. On each resume it fetches fresh employee info through
 * AccountManager.getEmpInfo behind a waiting indicator. On success it re-reads the account and
 * fills the views in initParams. initParams also picks the current company from companyList by
 * main_id and stores it in model, which the quit action later depends on. Quitting and switching
 * both go through switchCompany, which calls setChangeCompany and logs out when that call
 * succeeds.
 */
package com.renrimex.salaryreport.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseFragment;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.model.CompanyModel;
import com.renrimex.salaryreport.goods.adapter.ProcessListAdapter;
import com.renrimex.salaryreport.talentrecruitment.activity.TalentRecruitmentActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

// 员工详情view
@ViewMapping(R.layout.fragment_staff_details)
public class StaffDetailsFragment extends BaseFragment implements View.OnClickListener {
    @ViewMapping(R.id.staff_head_view) // 头像显示view
    private ImageView staffHeadView;
    @ViewMapping(R.id.tv_staff_name) // 姓名
    private TextView tvStaffName;
    @ViewMapping(R.id.tv_staff_phone) // 电话
    private TextView tvStaffPhone;
    @ViewMapping(R.id.tv_staff_certificate) // 证件号
    private TextView tvStaffCertificate;
    @ViewMapping(R.id.tv_address) // 家庭地址，位置
    private TextView tvAddress;
    @ViewMapping(R.id.tv_staff_address) // 家庭地址详细
    private TextView tvStaffAddress;
    @ViewMapping(R.id.lv_tailor) // 制作过程的listView
    private HorizontalListView lv_tailor;
    @ViewMapping(R.id.tv_staff_role) // 角色
    private TextView tvStaffRole;
    @ViewMapping(R.id.tv_staff_company) // 公司名
    private TextView tvStaffCompany;
    @ViewMapping(R.id.tv_staff_type) //公司类型
    private TextView tvStaffType;
    @ViewMapping(R.id.tv_staff_time) // 加入时间
    private TextView tvStaffTime;
    @ViewMapping(R.id.btn_switch_company)
    private Button btnSwitchCompany; // 切换公司
    @ViewMapping(R.id.btn_job_wanted)
    private Button btnJobWanted; // 求职
    @ViewMapping(R.id.btn_quit_company)
    private Button btnQuitCompany; // 退出公司
    @ViewMapping(R.id.iv_logout)
    private ImageView ivLogout;
    @ViewMapping(R.id.tv_wages_payable)
    private TextView tvWagesPayable;
    @ViewMapping(R.id.tv_have_salary)
    private TextView tvHaveSalary;
    @ViewMapping(R.id.tv_unpaid_wages)// 未付工资
    private TextView tvUnpaidWages;
    @ViewMapping(R.id.tv_post)
    private TextView tvPost;
    @ViewMapping(R.id.tv_salary_history)
    private TextView tvSalaryHistory;

    /**
     * Rebuilt on each successful refresh from the account's craftList.
     */
    private ProcessListAdapter processListAdapter;
    /**
     * Replaced after getEmpInfo succeeds; onClick reads its companyList when deciding whether to
     * quit or switch.
     */
    private Account account;

    /**
     * Current company. It starts as an empty CompanyModel and initParams replaces it with the
     * companyList entry whose mainId matches account.main_id; when no entry matches, it stays
     * unchanged.
     */
    private CompanyModel model = new CompanyModel();

    /**
     * Only registers listeners; data arrives in onResume, so the views stay empty until the first
     * successful fetch.
     */
    @Override
    protected void onLoad() {
        tvWagesPayable.setOnClickListener(this);
        tvHaveSalary.setOnClickListener(this);
        tvUnpaidWages.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        btnQuitCompany.setOnClickListener(this);
        btnSwitchCompany.setOnClickListener(this);
        btnJobWanted.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached account is read first because its token is needed for the request.
        account = AccountManager.getInstance().getAccount();
        // 获取员工个人信息
        showWaiting("");
        AccountManager.getInstance().getEmpInfo(account.token, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isOk, String s) {
                // The indicator is hidden on both outcomes; on failure the views keep whatever
                // they last showed.
                hideWaiting();
                if (isOk) {
                    // Takes the account from AccountManager again after success rather than
                    // keeping the reference read before the request.
                    account = AccountManager.getInstance().getAccount();
                    initParams(); //显示个人信息界面
                }
            }
        });
    }

    private void initParams(){ // 显示个人信息界面
        if(account != null){
            ImageViewUtil.setScaleUrlGlideRoundHead(staffHeadView,account.headUrl); // 显示头像
            tvStaffName.setText(account.userName); // 员工姓名
            tvStaffPhone.setText(account.phone); // 员工电话

            tvStaffCertificate.setText(account.id_card); // 证件号

            // The location line is hidden when locationName is empty, and its text is set either
            // way.
            tvAddress.setVisibility(StringUtil.isEmpty(account.locationName) ? View.GONE : View.VISIBLE);
            tvAddress.setText(account.locationName); // 家庭地址 位置

            tvStaffAddress.setText(account.address); // 家庭住址详细

            processListAdapter = new ProcessListAdapter();
            // The horizontal list shows the account's craftList through a new adapter each time.
            processListAdapter.setData(account.craftList);
            lv_tailor.setAdapter(processListAdapter); // 显示员工的制作过程listView
            tvStaffRole.setText(account.position_name); // 显示岗位角色
            tvStaffRole.setVisibility(StringUtil.isEmpty(account.position_name) ? View.GONE : View.VISIBLE);

            // Payable, paid and unpaid totals, each formatted by NumberUtil with an empty prefix
            // and suffix.
            tvWagesPayable.setText(NumberUtil.formatPrice2String("", account.yichu_salary_num, "")); // 应付
            tvHaveSalary.setText(NumberUtil.formatPrice2String("", account.hispay_alary, ""));  // 已付
            tvUnpaidWages.setText(NumberUtil.formatPrice2String("", account.payable_alary, ""));  // 未付

            // 显示公司名和加入时间
            if (account.companyList != null && account.companyList.size() > 0) {
                for (CompanyModel companyModel : account.companyList) {
                    if (companyModel.mainId == account.main_id) {
                        model = companyModel;
                        tvStaffCompany.setText(model.companyName); // 显示公司名
                        tvStaffTime.setText(model.joinTime); // 显示加入时间
                    }
                }
                btnSwitchCompany.setEnabled(true); // 设置可点击
                btnQuitCompany.setEnabled(true); // 设置可点击
                btnSwitchCompany.setBackgroundResource(R.drawable.green_button_bg); // 设置背景
                btnQuitCompany.setBackgroundResource(R.drawable.green_button_bg); // 设置背景
            } else {
                btnSwitchCompany.setEnabled(false);
                btnQuitCompany.setEnabled(false);
                btnSwitchCompany.setBackgroundResource(R.drawable.greycc_button_bg);
                btnQuitCompany.setBackgroundResource(R.drawable.greycc_button_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_job_wanted:
                // 跳转到人才招聘界面
                SytActivityManager.startNew(TalentRecruitmentActivity.class, "isboss", true);
                break;

            case R.id.btn_quit_company: // 退出公司
                // Quitting needs model to be found in companyList by contains, which compares with
                // equals; model is the entry initParams matched to main_id. Otherwise the user is
                // told they have not joined any company.
                if (account.companyList != null && account.companyList.size() > 0
                        && account.companyList.contains(model)) {
                    // The listener reads the field model when the confirm button is pressed, not
                    // when the dialog opens.
                    DialogUtil.alert("确定退出" + model.companyName + "?", "取消", "确定",
                            new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dlg, int id) {
                                    // Id 2 is taken as the confirm choice, and 1L marks the call
                                    // as a removal. The listener returns true for every id.
                                    if (id == 2)
                                        switchCompany(model, 1L);
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {

                                }
                            });
                } else ToastUtil.show("您还没有加入任何公司");
                break;

            case R.id.btn_switch_company:
                // 切换公司
                if (account.companyList != null && account.companyList.size() > 0) {
                    ItemBTSelectorView.show("请选择", account.companyList,
                            new Action3<ItemBTSelectorView, Integer, CompanyModel>() {
                                @Override
                                public void run(ItemBTSelectorView v, Integer order, final CompanyModel data) {
                                    // A negative order means nothing was picked, so no
                                    // confirmation is shown.
                                    if (order >= 0) {
                                        DialogUtil.alert("确定切换到" + data.companyName + "?", "取消", "确定",
                                                new AlertDialogBase.DialogListener() {
                                                    @Override
                                                    public boolean onClick(Dialog dlg, int id) {
                                                        // 0L marks a switch rather than a removal, and data
                                                        // is the picked entry, not model.
                                                        if (id == 2)
                                                            switchCompany(data, 0L);
                                                        return true;
                                                    }

                                                    @Override
                                                    public void onDialogCancel() {

                                                    }
                                                });
                                    }
                                }
                            });
                }
                break;

            case R.id.iv_logout:
                // 退出登录
                logout();
                break;
        }
    }

    // 切换或退出公司，成功后退出登录
    private void switchCompany(CompanyModel model, long isRemove) {
        // isRemove is 1 for quitting and 0 for switching, and the request carries the chosen
        // company's empId and mainId.
        showWaiting("");
        AccountManager.getInstance().setChangeCompany(model.empId, model.mainId,
                isRemove, new Action2<Boolean, String>() {
                    @Override
                    public void run(Boolean isOk, String s) {
                        hideWaiting();
                        // On success it pauses 200 ms before logging out. On failure the user
                        // stays signed in and only the indicator is hidden.
                        if (isOk) {
                            try {
                                Thread.sleep(200);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            AccountManager.getInstance().logout();
                        }
                    }
                });
    }

    // 退出登录
    private void logout() {
        // Logs out only on the confirm id 2; any other id, or cancelling the dialog, leaves the
        // session as it is.
        DialogUtil.alert("确定要退出账号?", "取消", "确定",
                new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dlg, int id) {
                        if (id == 2)
                            AccountManager.getInstance().logout();
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
    }
}
