/*
 * Builds the home screen header: a strip of shortcut tiles that open other screens, a totals panel
 * that switches between today's and yesterday's figures, a date range picker, a filter label and
 * an image banner. initViews chooses the tiles from the account's privileges (or a fixed set of
 * seven when the account has all permissions), fetches the totals, and sets up the range picker,
 * filter label and banner. onLoad then lays out the tiles and wires their clicks and the
 * today/yesterday checkbox. Range changes and filter taps are passed out through the
 * TimeRangeListener set by the host.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseView;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.TimeRangeView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.account.model.SlideshowBean;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.activity.DeliverGoodsActivity;
import com.renrimex.salaryreport.goods.activity.ReceivingGoodsActivity;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.adapter.RecyclerAdapter;
import com.renrimex.salaryreport.home.model.HomeTotalModel;
import com.renrimex.salaryreport.home.model.RecyclerModel;
import com.renrimex.salaryreport.manage.activity.CompleteListActivity;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsListActivity;
import com.renrimex.salaryreport.subpackage.activity.SubpackageActivity;
import com.renrimex.salaryreport.subpackage.activity.TailorListActivity;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.salaryreport.tailor.activity.CuttingPlanActivity;
import com.renrimex.salaryreport.tailor.activity.TailorActivity;
import com.renrimex.salaryreport.wagestable.activity.WagerTableActivity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.SytStringFormatUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ViewMapping(R.layout.view_home_header)
public class HomeHeaderView extends BaseView implements View.OnClickListener {
    /**
     * Account read at the start of initViews; its privilegeList decides which tiles a restricted
     * account sees.
     */
    private Account account;
    @ViewMapping(R.id.view_banner)
    public CardBanner viewBanner;
    @ViewMapping(R.id.view_recycler)
    public RecyclerView viewRecycler;
    @ViewMapping(R.id.cb_home_seletor)
    public CheckBox cbHomeSeletor;
    @ViewMapping(R.id.tv_td_ycgz)
    public TextView tv_td_ycgz;
    @ViewMapping(R.id.tv_td_lhs)
    public TextView tv_td_lhs;
    @ViewMapping(R.id.tv_td_lhs_name)
    public TextView tv_td_lhs_name;
    @ViewMapping(R.id.tv_td_shs)
    public TextView tv_td_shs;
    @ViewMapping(R.id.tv_td_shs_name)
    public TextView tv_td_shs_name;
    @ViewMapping(R.id.tv_td_wgs)
    public TextView tv_td_wgs;
    @ViewMapping(R.id.tv_td_wgs_name)
    public TextView tv_td_wgs_name;
    @ViewMapping(R.id.tv_td_dcgz)
    public TextView tv_td_dcgz;
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    /**
     * Tiles to show, built in initViews and read by onLoad and by the tile click handler, so
     * onLoad relies on initViews having run first.
     */
    private List<RecyclerModel> list;
    private RecyclerAdapter adapter;
    /**
     * Host callback for range changes and filter taps; while it is null both events are dropped.
     */
    private TimeRangeListener listener;
    @ViewMapping(R.id.tv_filtrate)
    public TextView tvFiltrate;
    @ViewMapping(R.id.view_range)
    public LinearLayout viewRange;
    @ViewMapping(R.id.tv_greyline)
    public TextView tvGreyline;
    /**
     * Scratch slot overwritten by initDatas for each tile it builds; afterwards it holds the last
     * tile created.
     */
    private RecyclerModel model;
    private Context context;
    /**
     * true shows today's totals and false shows yesterday's; flipped by the checkbox wired in
     * onLoad and read by refreshTotal.
     */
    private boolean today_flag = true;
    /**
     * Set only by the constructor; for staff the count captions keep their layout text, the
     * deliver-money total may be masked, and an empty tile list hides the tile strip.
     */
    private boolean isStaff;


    public HomeHeaderView(Context context, AttributeSet attrs, boolean isStaff) {
        super(context, attrs);
        this.context = context;
        this.isStaff = isStaff;
    }

    @Override
    public void onClick(View v) {
        // Only the filter label is registered with this listener, and only when account.flag is
        // "2".
        switch (v.getId()) {
            case R.id.tv_filtrate:
                if (listener != null) {
                    listener.onChangedOnClick();
                }
                break;
        }

    }

    public TimeRangeListener getListener() {
        return listener;
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        account = AccountManager.getInstance().getAccount();

        // Accounts without full permissions get one tile per matching privilege. Each privilege
        // has its own pass over privilegeList, so tiles always appear in this fixed order, CJJH
        // first and TAILORPRIVILEGE last, whatever order privilegeList uses; a serial_id listed
        // twice yields its tile twice.
        if (!AccountManager.getInstance().allPermissions()) {//员工
            list = new ArrayList<>();
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.CJJH.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.CJJH));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.ZJCJ.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.ZJCJ));

                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.PUTOFFSUBPK.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.PUTOFFSUBPK));

                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.PUTINSUBPK.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.PUTINSUBPK));

                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.EMPMANAGE.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.EMPMANAGE));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.MANAGE.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.MANAGE));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.INITSUBPK.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.INITSUBPK));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.SJTJ.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.SJTJ));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.SPCK.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.SPCK));
                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.GJB.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.GJB));

                }
            }
            for (NewDetailsModel model : account.privilegeList) {
                if (model.serial_id == EmployeePrivilege.TAILORPRIVILEGE.getCode()) {
                    list.add(EmployeePrivilege.getModel(EmployeePrivilege.TAILORPRIVILEGE));

                }
            }
        } else  {
            // Full-permission accounts get seven fixed tiles; icons and labels pair by index, and
            // a label opens a screen only if it matches a case in the click switch in onLoad.
            initDatas(new Integer[]{R.mipmap.icon_cutting_plan, R.mipmap.icon_employee_list, R.mipmap.icon_admin_delivery, R.mipmap.icon_admin_collect, R.mipmap.icon_complete_work, R.mipmap.icon_branch_package, R.mipmap.icon_statistics},
                    new String[]{"裁剪计划", "直接裁剪", "管理发货", "管理收货", "完工列表", "分包列表", "数据统计"});
        }
        // Fetches totals immediately with today_flag still at its initial true, so the panel
        // starts on today's figures.
        refreshTotal();
        Date date = new Date();
        timeRangeView.setMode(1);
        // Initial range runs from the fixed start date up to the current moment; setRangeTime can
        // replace it later.
        timeRangeView.setRange(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), date);
        // Picker changes are forwarded unchanged to the host listener; nothing is stored here.
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date startDate, Date endDate) {
                if (listener != null) {
                    listener.onChanged(startDate, endDate);
                }
            }
        });
        Account account = AccountManager.getInstance().getAccount();
        // Only flag "2" makes the filter label tappable with a drop-down icon; any other flag
        // shows the time-filter text with its drawables cleared and no click listener attached
        // here.
        if (account.flag.equals("2")) {
            tvFiltrate.setText("全部状态");
            tvFiltrate.setOnClickListener(this);
            UIUtil.setCompoundDrawables(tvFiltrate, null, null, R.mipmap.icon_sxia, null);
        } else {
            tvFiltrate.setText("时间筛选");
            tvFiltrate.setCompoundDrawables(null, null, null, null);
        }

        List<SlideshowBean> slideshowBeanList = new ArrayList<>();

        if (account != null) {
            slideshowBeanList = account.slideshow;
        }
        // The banner is shown whenever slideshow is non-null, including an empty list; only null
        // hides it.
        if (slideshowBeanList != null) {
            viewBanner.setVisibility(View.VISIBLE);
            viewBanner.setDatas(slideshowBeanList).setPlay(true).start();
            viewBanner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                @Override
                public void onItem(final int position) {
                }

            });
        } else {
            viewBanner.setVisibility(View.GONE);

        }
    }

    public void setRangeTime(Date startDate, Date endDate) {
        timeRangeView.setRange(startDate, endDate);
    }

    /**
     * Replaces just the label text; the click listener and icon set in initViews stay as they
     * were.
     */
    public void setFiltrate(String str) {
        tvFiltrate.setText(str);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Up to four tiles sit in one horizontal row; more switch to a horizontal grid with two
        // rows, so 5 tiles fill 2 rows over 3 columns and 7 tiles fill 2 rows over 4 columns.
        if (list.size() <= 4) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewRecycler.setLayoutManager(mLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
            viewRecycler.setLayoutManager(gridLayoutManager);
        }
        adapter = new RecyclerAdapter(context, list, false);
        viewRecycler.setAdapter(adapter);
        adapter.setOnItemClickLitener(new RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatch is by the tile's label text, so a label with no matching case does
                // nothing when tapped.
                switch (list.get(position).text) {
                    case "员工管理":
                        SytActivityManager.startNew(StaffActivity.class);
                        break;
                    case "分包列表":
                        SytActivityManager.startNew(TailorListActivity.class,
                                "details", true);
                        break;
                    case "裁剪计划":
                        SytActivityManager.startNew(CuttingPlanActivity.class);
                        break;
                    case "商品仓库":
                        SytActivityManager.startNew(CommodityWarehouseActivity.class, "type", 2);
                        break;
                    case "直接裁剪":
                        SytActivityManager.startNew(SubpackageActivity.class);
                        break;
                    case "裁剪列表":
                        SytActivityManager.startNew(TailorActivity.class);
                        break;
                    case "管理发货":
                        SytActivityManager.startNew(DeliverGoodsActivity.class);
                        break;
                    case "管理收货":
                        SytActivityManager.startNew(ReceivingGoodsActivity.class);
                        break;
                    case "完工列表":
                        SytActivityManager.startNew(CompleteListActivity.class);
                        break;
                    case "数据统计":
                        SytActivityManager.startNew(StatisticsListActivity.class);
                        break;
                    case "工价表":
                        SytActivityManager.startNew(WagerTableActivity.class);
                        break;
                }
            }
        });

        // Only staff headers collapse the tile strip and its divider when no tile qualifies;
        // nothing here makes them visible again.
        if (isStaff) {
            if (list == null || list.size() == 0) {
                viewRecycler.setVisibility(View.GONE);
                tvGreyline.setVisibility(View.GONE);
            }
        }
        cbHomeSeletor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the refetch so the response callback fills the panel
                // for the newly chosen day.
                today_flag = !today_flag;
                refreshTotal();
            }
        });
    }

    /**
     * Requests totals for the current account's employee id and fills the panel in the callback,
     * choosing today's or yesterday's fields by today_flag as it stands when the response arrives.
     */
    public void refreshTotal() {
        Account account = AccountManager.getInstance().getAccount();
        HomeManager.getInstance().getIndexCount(account.empId + ""
                , new Action2<String, ResponseDataBody<HomeTotalModel>>() {
                    @Override
                    public void run(String s, ResponseDataBody<HomeTotalModel> dataBody) {
                        // Non-staff headers relabel the three count captions as overall totals;
                        // staff keep the captions from the layout.
                        if (isStaff == false) {
                            tv_td_lhs_name.setText("裁剪总数");
                            tv_td_shs_name.setText("收货总数");
                            tv_td_wgs_name.setText("完工总数");
                        }

                        if (today_flag) {
                            tv_td_lhs.setText("" + dataBody.getData().todayReceiveNum);
                            tv_td_shs.setText("" + dataBody.getData().todayDeliverNum);
                            // Staff lacking the XSGJ privilege see the deliver-money total masked
                            // as "***"; everyone else gets it formatted as money.
                            if (isStaff && !AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode())) {
                                tv_td_dcgz.setText("***");
                            } else {
                                SytStringFormatUtil.setTextMoney(tv_td_dcgz, dataBody.getData().todayDeliverMoeny, "");
                            }
                            SytStringFormatUtil.setTextMoney(tv_td_ycgz, dataBody.getData().todayFinishMoeny, "");
                            tv_td_wgs.setText("" + dataBody.getData().todayFinishNum);
                        } else {
                            // Same field-to-view mapping as the today branch, using the yesterday
                            // fields.
                            tv_td_lhs.setText("" + dataBody.getData().yesterdayReceiveNum);
                            tv_td_shs.setText("" + dataBody.getData().yesterdayDeliverNum);
                            if (isStaff && !AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode())) {
                                tv_td_dcgz.setText("***");
                            } else {
                                SytStringFormatUtil.setTextMoney(tv_td_dcgz, dataBody.getData().yesterdayDeliverMoeny, "");
                            }

                            SytStringFormatUtil.setTextMoney(tv_td_ycgz, dataBody.getData().yesterdayFinishMoeny, "");
                            tv_td_wgs.setText("" + dataBody.getData().yesterdayFinishNum);
                        }
                    }
                });
    }

    /**
     * Builds one RecyclerModel per icon with the label at the same index, replacing any previous
     * list; text must be at least as long as img or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initDatas(Integer[] img, String[] text) {
        list = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            model = new RecyclerModel();
            model.img = img[i];
            model.text = text[i];
            list.add(model);
        }
    }

    /**
     * onChanged fires on each range pick in the picker; onChangedOnClick fires when the tappable
     * filter label is clicked.
     */
    public interface TimeRangeListener {
        void onChanged(Date startDate, Date endDate);

        void onChangedOnClick();
    }

}
