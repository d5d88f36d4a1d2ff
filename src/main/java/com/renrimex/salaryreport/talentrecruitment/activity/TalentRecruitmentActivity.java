/*
 * Main talent-recruitment screen: a searchable list of job postings that can be filtered by
 * region, with buttons to post a job, manage postings and view received resumes. The "isboss"
 * extra hides that row of buttons. onLoad reads the current account, where flag "2" adds a
 * right-hand button and an "all recruitment" link, and it seeds the adapter with the account's
 * location id. The region picker is a BottomDialog built on first use from the static listCity and
 * preselected from the account's location. Choosing a region, or confirming "all", changes the
 * adapter's location filter. The screen subscribes to the manager's event bus, refreshes on types
 * 410 and 412, and unsubscribes in onDestroy.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.utils.AddressDictManager;
import com.renrimex.salaryreport.addressselection.widget.AddressSelector;
import com.renrimex.salaryreport.addressselection.widget.BottomDialog;
import com.renrimex.salaryreport.addressselection.widget.OnAddressSelectedListener;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.adapter.TalentRecruitmentAdapter;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEvent;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才招聘首页
 */
@ViewMapping(R.layout.activity_talent_recruitment)
public class TalentRecruitmentActivity extends BaseActivity implements View.OnClickListener, AddressSelector.OnDialogCloseListener, OnAddressSelectedListener {

    @ViewMapping(R.id.ll_boss)
    private LinearLayout llBoss;

    @ViewMapping(R.id.btn_post_position)
    private Button btnPostPosition; //发布岗位

    @ViewMapping(R.id.btn_management_release)
    private Button btnManagementRelease; //管理发布

    @ViewMapping(R.id.btn_received_resume)
    private Button btnReceivedResume; //已收简历

    @ViewMapping(R.id.lv_talent_recruitment)
    private GpListView lvTalentRecruitment;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    @ViewMapping(R.id.tv_address)
    private TextView tvAddress;   //地区

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;


    @ViewMapping(R.id.tv_all_recruitment)
    private TextView tvAllRecruitment;

    private TalentRecruitmentAdapter adapter;

    private String selectedAddress; //选择好的地址
    private boolean isBoss = false;

    /**
     * Shared static list of regions; the region picker opens only when it holds entries.
     */
    public static List<City> listCity = new ArrayList<>();


    private Account account;


    /**
     * These hold the province, city and county codes, taken from the account's location when the
     * picker opens and overwritten by each selection.
     */
    private long provinceCode;
    private long cityCode;
    private long countyCode;

    /**
     * Created on the first region tap and reused afterwards, so later taps show the same dialog
     * with its earlier state.
     */
    private BottomDialog dialog;

    @Override
    protected void initViews() {
        super.initViews();
        isBoss = getIntent().getBooleanExtra("isboss", false);
        // The post, manage and received-resume buttons are hidden when isBoss is true and shown
        // otherwise.
        llBoss.setVisibility(isBoss ? View.GONE : View.VISIBLE);
        setTitle("人才招聘");

       searchTextView.setBackgroundColor(UIUtil.getColor(R.color.white));
        searchTextView.setHint("请输入职位");
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String editable) {
                // Each text change is trimmed and passed to the adapter as the job-name filter.
                adapter.updateName(editable.trim());
            }
        });

        btnPostPosition.setOnClickListener(this);
        btnManagementRelease.setOnClickListener(this);
        btnReceivedResume.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvAllRecruitment.setOnClickListener(this);

        TalentRecruitmentManager.getInstance().getEventBus().addSubscriber(this);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        account = AccountManager.getInstance().getAccount();
        // Only flag "2" shows the applied-resumes button and the all-recruitment link; they stay
        // in their layout state for any other value.
        if(account.flag.equals("2")){   //flag为2时显示右上角按钮及全部招聘
            setRightBtn("已投简历");
            tvAllRecruitment.setVisibility(View.VISIBLE);
        }

        // A location id of 0 is shown as "全部", the same label used after confirming the
        // all-recruitment dialog.
        if(account.locationId == 0){
            tvAddress.setText("全部");
        }else{
            tvAddress.setText(account.locationName);
        }

        // The list starts filtered by the account's own location id.
        adapter = new TalentRecruitmentAdapter(account.locationId);
        adapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<PostPositionModel>() {
             /**
              * 点击职位数据，进入详情
              */
            @Override
            public void onClick(PostPositionModel model) {
                // Flag "2" is passed through to the details screen; any other flag opens it with
                // "3".
                if (account.flag.equals("2")) {
                    SytActivityManager.startNew(PositionDetailsActivity.class, "model", model, "flag", account.flag);
                }else{
                    //其他情况以flag = 3进入详情
                    SytActivityManager.startNew(PositionDetailsActivity.class, "model", model, "flag", "3");
                }
            }

            @Override
            public void onLongClick(PostPositionModel postPositionModel) {

            }

            @Override
            public void onCmd(int i, PostPositionModel postPositionModel) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean b) {

            }
        });
        lvTalentRecruitment.setAdapter(adapter);
        lvTalentRecruitment.refresh();
        gotoTopView.setListView(lvTalentRecruitment.getListView());
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Opens ReceivedResumeActivity with type false, which is its applied-companies mode.
        SytActivityManager.startNew(ReceivedResumeActivity.class, "type", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_position:
                SytActivityManager.startNew(PostPositionActivity.class);
                break;

            case R.id.btn_management_release:
                SytActivityManager.startNew(ManagementReleaseActivity.class);
                break;

            case R.id.btn_received_resume:
                // Type true opens ReceivedResumeActivity in its received-resumes mode.
                SytActivityManager.startNew(ReceivedResumeActivity.class, "type", true);
                break;

            case R.id.tv_address:
                // With no regions loaded, only a toast is shown and no dialog is built.
                if(listCity == null||listCity.size() == 0){
                    ToastUtil.show("请在网络环境良好的情况下重启软件！");
                    break;
                }
                if(dialog !=null){
                    dialog.show();
                    break;
                }
                dialog = new BottomDialog(this, listCity);
                dialog.setOnAddressSelectedListener(this);
                dialog.setDialogDismisListener(this);
                dialog.setTextSize(14.0F);

                dialog.setIndicatorBackgroundColor(R.color.syt_grass_green);
                dialog.setTextSelectedColor(R.color.c9s);
                dialog.setTextUnSelectedColor(R.color.c9s);


                //定位到当前账号所在地区
                if(account != null){
                    // The account's region entry has a url of three "/"-separated codes; for
                    // example "11/1101/110101" gives province 11, city 1101 and county 110101.
                    City city= AddressDictManager.getProvince(account.locationId,listCity);
                    if(city.url != null){
                        String[] url= city.url.split("/");
                        provinceCode = Long.parseLong(url[0].toString());
                        cityCode = Long.parseLong(url[1].toString());
                        countyCode = Long.parseLong(url[2].toString());

                        // Preselects those three levels so the picker opens on the account's
                        // current region.
                        dialog.setDisplaySelectorArea(provinceCode,cityCode,countyCode);   //地址定位，省市县
                    }
                }
                dialog.show();
                break;

            case R.id.tv_all_recruitment:
                DialogUtil.alert("确定查看全部招聘?", "取消", "确定", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which) {
                        // which == 2 is treated as the confirm button; it clears the location on
                        // the account object read in onLoad and sets the adapter filter to 0.
                        if (which == 2 && adapter != null) {
                            account.locationId = 0;
                            account.locationName = "";
                            tvAddress.setText("全部");
                            adapter.localId(0l);
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
                break;
        }
    }

    @EventBus.Event
    private void onEvent(TalentRecruitmentEvent event) {
        // Only event types 410 and 412 reload the list.
        if (event.getEventArg().eventType == 410
                || event.getEventArg().eventType == 412
                ) {
            lvTalentRecruitment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalentRecruitmentManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @Override
    public void dialogclose() {
        if(dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onAddressSelected(City province, City city, City area) {
        // When only a province is chosen, city is null, so cityCode and countyCode keep their
        // earlier values and the filter is reset to 0.
        provinceCode = province.id;
        if(city!=null){
            cityCode = city.id;
            countyCode = area.id;
        }
        if (adapter != null) {
            if(city!=null){
                // The list is filtered by the county code of the chosen region.
                adapter.localId(countyCode);
            }else{
                adapter.localId(0l);
            }
        }
        // Joins the non-null level names into the label; a province-only choice shows just the
        // province name.
        selectedAddress = (province == null ? "" : province.positionName) + (city == null ? "" : city.positionName) + (area == null ? "" : area.positionName);
        tvAddress.setText(selectedAddress);
        if(dialog != null)
            dialog.dismiss();
    }
}
