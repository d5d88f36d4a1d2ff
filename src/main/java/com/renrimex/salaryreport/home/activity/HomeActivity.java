/*
 * Runs the main screen: a FragmentTabHost whose four tabs depend on the account flag, and a title
 * bar whose title and left and right buttons follow the selected tab. On start it builds the tabs,
 * asks for storage permission (granting it leads to an update check), offers to open notification
 * settings, loads the message total and subscribes to two event buses that trigger reloads. The
 * selected tab id is kept in isType so right-button taps reach the matching screen or pop-up, and
 * isMessageNum feeds the home badge. Scanning runs from a permission check to CapturesActivity,
 * then onActivityResult, which accepts only text starting with "SYT:".
 */
package com.renrimex.salaryreport.home.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.view.ChangePassPopWinds;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.code.CapturesActivity;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.model.UpdateModel;
import com.renrimex.salaryreport.jpush.event.JpushEvent;
import com.renrimex.salaryreport.jpush.event.JpushManager;
import com.renrimex.salaryreport.my.activity.BindingWeChatActivity;
import com.renrimex.salaryreport.my.activity.SettingActivity;
import com.renrimex.salaryreport.setting.activity.AccountSecurityActivity;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.subpackage.activity.DeleteTailorListActivity;
import com.renrimex.salaryreport.tailor.activity.CuttingPlanActivity;
import com.renrimex.salaryreport.tailor.activity.TailorHistoryListActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.PersonalDataActivity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;
import com.renrimex.utils.UpdateUtil;

import java.util.List;

/**
 * 主页
 */
@ViewMapping(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time in ms of the last back press; starting at 0 makes the first press always exceed the
     * 2-second window.
     */
    private long backPressTime = 0;

    /**
     * Its tab ids ("home", "tailor", "my" and so on) are also the fragment tags FragmentTabHost
     * uses, which onClick relies on to find the tailor fragment.
     */
    @ViewMapping(android.R.id.tabhost)
    public FragmentTabHost tabHost;

    /**
     * Tab id last passed to updateToolsBar; it stays empty until initTab calls
     * updateToolsBar("home"), and onRightBtnClick branches on it.
     */
    private String isType="";

    /**
     * Both pop-ups are rebuilt on every right-button tap; onClick dismisses the one holding the
     * tapped item, so each is non-null only after its pop-up has been shown.
     */
    private PopupWindow popWindow_tailor;
    private PopupWindow popWindow;

    /**
     * Replaced by a new password pop-up each time showMenuPop runs.
     */
    private ChangePassPopWinds mSelectPop;

    /**
     * Request code for the three scan permissions; a grant result with this code launches
     * customScan.
     */
    private final int REQUEST_CODE = 10;

    /**
     * Read once in initViews; initTab and updateGoodsMenuVisible read its flag, so it must be
     * loaded before either runs.
     */
    private Account account;

    /**
     * Message total from the last getMessageLists response; it stays 0 until a non-null response
     * arrives.
     */
    private int isMessageNum = 0;//消息数量判断

    @Override
    protected void initViews() {
        super.initViews();
        setCanBack(false);
        // Loaded before initTab because the tab layout and the title-bar buttons both depend on
        // account.flag.
        account = AccountManager.getInstance().getAccount();

        initTab();
        requestPermission();

        App.getinst().setAlias();

        // When notifications are off for the app, a dialog offers to open this app's details page
        // in system settings.
        boolean isOpened = NotificationManagerCompat.from(BaseApplication.getApp()).areNotificationsEnabled();
        if (!isOpened) {
            DialogUtil.alert("为了您能有更好的体验，请前往'应用信息'->'通知'打开'允许'开关！", "狠心不管", "去打开", new AlertDialogBase.DialogListener() {
                @Override
                public boolean onClick(Dialog dialog, int which) {
                    // Button 2 is the "go open" choice; any other button just closes the dialog.
                    if (which == 2) {
                        Intent intent = new Intent();
                        // The action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        // and the "package:" URI selects this app's page.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + BaseApplication.getApp().getPackageName()));
                        startActivity(intent);
                    }
                    return true;
                }

                @Override
                public void onDialogCancel() {

                }
            });
        }

        //获取消息列表
        getMessageLists();
        // Both subscriptions are removed in onDestroy, so the onEvent handlers stop reloading once
        // the activity ends.
        StaffManager.getInstance().getEventBus().addSubscriber(this);
        JpushManager.getInstance().getEventBus().addSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaffManager.getInstance().getEventBus().removeSubscriber(this);
        JpushManager.getInstance().getEventBus().removeSubscriber(this);
    }

    //获取消息列表
    private void getMessageLists() {
        // The waiting indicator is hidden in the callback whether or not data arrived; a null
        // response leaves the previous count.
        showWaiting("");
        HomeManager.getInstance().getMessageLists( 0, 1, 1, new Action2<String, ResponseDataBody<List<MessageModel>>>() {
            @Override
            public void run(String key, ResponseDataBody<List<MessageModel>> data) {
                hideWaiting();
                if (null != data) {
                    isMessageNum = data.getTotal();
                    // Index 0 is the "home" tab in both layouts, so the badge is redrawn only
                    // while that tab is showing.
                    if (tabHost.getCurrentTab() == 0) {
                        updateGoodsMenuVisible(true, "home");
                    }
                }
            }
        });
    }

    /**
     * Handled in onRequestPermissionsResult with the same grant and deny flow as the storage
     * request.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 3;
    /**
     * Runs once storage permission is granted, either already at start or after the grant result
     * arrives.
     */
    private void doSomeThing() {
        //检查更新
        updateCheck();
    }

    //updateCheck,更新
    private void updateCheck() {
        // On success the url and status go to UpdateUtil; on failure nothing is shown.
        HomeManager.getInstance().updateCheck(new Action2<Boolean, UpdateModel>() {

            @Override
            public void run(Boolean success, UpdateModel updateModel) {
                if (success) {
                    UpdateUtil.checkUpdate(HomeActivity.this, updateModel.url, updateModel.status);
                }
            }
        });
    }

    // 请求sd卡操作权限
    private final static int MY_PERMISSIONS_REQUEST = 2;
    // 请求SD卡操作权限
    private void requestPermission() {
        //检查权限
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives asynchronously in onRequestPermissionsResult with request code 2.
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
        } else {
                doSomeThing();
        }
    }
    // 响应用户拒绝授予权限或授予权限的结果(一次申请多个权限的情况)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 2 and 3 share one grant and deny flow, code 10 belongs to scanning, and only codes
        // other than 2 and 3 reach super.
        if (requestCode == MY_PERMISSIONS_REQUEST) {// 请求SD卡读写权限
            // Android delivers empty result arrays when a request is interrupted, so nothing is
            // decided then.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 通过了访问SD卡的权限
                doSomeThing();
            } else { // 没有通过访问SD卡的权限
                // Denial leaves two paths: "go open" opens the app's settings page, while any
                // other button or cancelling finishes the activity, so the home screen needs
                // storage access to stay open.
                DialogUtil.alert("为了更好的体验，请在权限管理中打开“SD卡操作”权限以便给您更好的服务。", "取消", "去打开", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which)
                    {
                        if (which == 2)
                        {
                            Uri packageURI = Uri.parse("package:com.renrimex.salaryreport");
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivityForResult(intent, 1);
                        }
                        else
                        {
                            finish();
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel()
                    {
                        finish();
                    }
                });
            }
        } else if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {//请求安裝未知应用来源的权限返回
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 通过了访问SD卡的权限
                doSomeThing();
            } else { // 没有通过访问SD卡的权限
                DialogUtil.alert("为了更好的体验，请在权限管理中打开“SD卡操作”权限以便给您更好的服务。", "取消", "去打开", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which) {
                        if (which == 2) {
                            Uri packageURI = Uri.parse("package:com.renrimex.salaryreport");
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivityForResult(intent, 1);
                        } else {
                            finish();
                        }
                        return true;
                    }

                    @Override
                    public void onDialogCancel() {
                        finish();
                    }
                });
            }
        } else {
            // Every entry must be granted: results [granted, denied, granted] set the flag false
            // and show the toast instead of opening the scanner.
            if (requestCode == REQUEST_CODE) {
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                    } else {
                        isAllGranted &= isAllGranted;
                    }
                }
                if (isAllGranted) {
                    customScan();
                } else {
                    ToastUtil.show("您已禁止所需要权限，需要重新开启");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initTab() {
        // Setup must run before addTab; each tab's fragment is placed in view_container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.view_container);

        // Staff accounts ("2") get home, scan, statistics and staffMy tabs. Every other flag gets
        // home, tailor, wagestable and my. A missing account or flag logs out and returns before
        // the tab listener is set.
        if (null != account) {
            if (account.flag == null) {
                AccountManager.getInstance().logout();
                return;
            }
            if (account.flag.equals("2")) {//comeflag 2 员工；1 老板；
                View view1 = createTabItemView("首页", R.drawable.app_menu_home);
                tabHost.addTab(tabHost.newTabSpec("home").setIndicator(view1), HomeStaffFragment.class, null);

                View view2 = createTabItemView("扫一扫", R.drawable.app_menu_scan);
                tabHost.addTab(tabHost.newTabSpec("scan").setIndicator(view2), EmployeeCodeFragment.class, null);

                View view3 = createTabItemView("统计", R.drawable.app_menu_statistics);
                tabHost.addTab(tabHost.newTabSpec("statistics").setIndicator(view3), StatisticsStaffFragment.class, null);


                View personage = createTabItemView("我的", R.drawable.app_menu_my);
                tabHost.addTab(tabHost.newTabSpec("staffMy").setIndicator(personage), StaffDetailsFragment.class, null);
            } else {
                View view0 = createTabItemView("首页", R.drawable.app_menu_home);
                tabHost.addTab(tabHost.newTabSpec("home").setIndicator(view0), HomeFragment.class, null);
                View view1 = createTabItemView("裁剪", R.drawable.app_menu_tailor);
                tabHost.addTab(tabHost.newTabSpec("tailor").setIndicator(view1), TailorFragment.class, null);
                View view2 = createTabItemView("工价表", R.drawable.app_menu_wagestable);

                tabHost.addTab(tabHost.newTabSpec("wagestable").setIndicator(view2), WagerTableFragment.class, null);

                View view3 = createTabItemView("我的", R.drawable.app_menu_my);
                tabHost.addTab(tabHost.newTabSpec("my").setIndicator(view3), MyFragment.class, null);
            }
        }else{
            AccountManager.getInstance().logout();
            return;
        }


        // Every later tab switch sets isType, the title and the buttons through updateToolsBar.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                updateToolsBar(tabId);
            }
        });

        // Sets the first tab's title and buttons directly; the first tab is "home" in both
        // layouts.
        updateToolsBar("home");
    }

    /**
     * 根据当前标签更新标题栏
     */
    public void updateToolsBar(String isType) {
        // isType is stored before the branches, so an unknown id changes only isType and leaves
        // the title and buttons as they were.
        this.isType=isType;
        if ("home".equals(isType)) {
            setTitle("首页");
            updateGoodsMenuVisible(true,isType);

        } else if ("tailor".equals(isType)) {
            setTitle("裁剪主页");
            updateGoodsMenuVisible(true,isType);

        } else if ("wagestable".equals(isType)) {
            setTitle("工价表");
            updateGoodsMenuVisible(true,isType);

        } else if ("scan".equals(isType)) {
            setTitle("扫一扫");
            updateGoodsMenuVisible(true,isType);

        } else if ("staffMy".equals(isType)) {
            setTitle("我的");
            updateGoodsMenuVisible(true,isType);

        } else if ("my".equals(isType)) {
            setTitle("我的");
            updateGoodsMenuVisible(true,isType);

        } else if ("statistics".equals(isType)) {
            setTitle("数据统计");
            updateGoodsMenuVisible(true,isType);
        }
    }

    /**
     * 左边
     */
    @Override
    protected void onImgLeftBtnClick() {
        // The left image button appears only on the home tab for flag "1" (setImgLeftBtn in
        // updateGoodsMenuVisible) and starts the scan permission check.
        super.onImgLeftBtnClick();
        //扫一扫
        requestPermissionCode();
    }

    public void customScan() {
        // Uses request code 1, but onActivityResult checks only resultCode and the returned
        // extras, not the request code.
        SytActivityManager.startForResult(HomeActivity.this, CapturesActivity.class, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns its text in the "extra_string" extra.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String str = bundle.getString("extra_string");//扫码结果
                // Text shorter than 4 characters is rejected before substring(0, 4), which would
                // throw on it.
                if(str.length()<4){
                    ToastUtil.show("请扫描正确的工资计件二维码");
                    return ;
                }

                if(!StringUtil.isEmpty(str)){
                    // Example: "SYT:12345" splits into "SYT:" and "12345", which opens
                    // SweepCodeDetailsActivity with subpkId "12345"; "SYT:" alone gives an empty
                    // id and nothing opens; "ABCD99" shows the toast.
                    String ban = str.substring(0, 4);
                    String jpSubpkId = str.substring(4,str.length());

                    if(ban.equals("SYT:")){
                        if (!StringUtil.isEmpty(jpSubpkId)) {
                            SytActivityManager.startNew(SweepCodeDetailsActivity.class, "subpkId", jpSubpkId);
                        }

                    }else{
                        ToastUtil.show("请扫描正确的工资计件二维码");
                        return ;
                    }
                }

            }
        }
    }
    //扫码请求权限
    private void requestPermissionCode() {
        // The scanner opens at once only when all three permissions are already granted; otherwise
        // it opens later from the grant result.
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE, Manifest.permission.CAMERA};
        boolean isAllGranted = true;

        for (String per : permission) {
            // A permission refused earlier (rationale true) only shows a toast and the loop goes
            // on; one never asked (rationale false) triggers a single request for all three.
            if (ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                    ToastUtil.show("您已禁止所需要权限，需要重新开启");
                    isAllGranted = false;
                } else {
                    ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
                    isAllGranted = false;
                    // one request asks for all three; a second one while it is open is answered empty
                    break;
                }
            } else {
                isAllGranted &= true;
            }
        }

        if (isAllGranted) {
            customScan();
            return ;
        }
    }
    private void showMenuPop() {
        // Reads the account again instead of using the field; concatenating with "" turns a null
        // phone into the text "null".
        Account account = AccountManager.getInstance().getAccount();
        mSelectPop = new ChangePassPopWinds(UIUtil.getAppContext(),account.phone+"");
        mSelectPop.showAtLocation(tabHost, Gravity.CENTER, 0, 0);
    }

    /**
     * 更新标题栏左右按钮
     */
    private void updateGoodsMenuVisible(boolean isShow, String type) {
        // The left text is cleared first so that only the tailor branch sets it again, and every
        // non-home branch hides the badge.
        setLeftBtn("");//左侧按钮
        if ("home".equals(type)) {//首页
            // Both home branches draw the same badge, and only flag "1" also gets the left scan
            // image. Examples: 150 shows "99+", 7 shows "7", and 0 hides the badge.
            if(account.flag.equals("1")){//老板
                if (isMessageNum > 0) {
                    setRightBtn(R.mipmap.icon_news);
                    setLayoutSizeBadge(isMessageNum);
                    if (isMessageNum > 99) {
                        setImgMessageNew("99+");
                    } else {
                        setImgMessageNew(String.valueOf(isMessageNum));
                    }
                } else {
                    setRightBtn(R.mipmap.icon_news);
                    setImgMessageNewGone();
                }
                setImgLeftBtn();
            }else{
                if (isMessageNum > 0) {
                    setRightBtn(R.mipmap.icon_news);
                    setLayoutSizeBadge(isMessageNum);
                    if (isMessageNum > 99) {
                        setImgMessageNew("99+");
                    } else {
                        setImgMessageNew(String.valueOf(isMessageNum));
                    }
                } else {
                    setRightBtn(R.mipmap.icon_news);
                    setImgMessageNewGone();
                }
            }

        } else if ("tailor".equals(type)) {//裁剪
            setImgMessageNewGone();
            setRightBtn(R.mipmap.icon_addto);
            setLeftBtn("作废列表");//左侧按钮
        } else if ("my".equals(type)) {
            setImgMessageNewGone();
            setRightBtn(R.mipmap.icon_shizhi);
        } else if ("staffMy".equals(type)) {
            setImgMessageNewGone();
            setRightBtn(R.mipmap.upper_right_point);
        } else if ("wagestable".equals(type)) {
            setImgMessageNewGone();
            setRightBtn("工价历史");//历史数据列表
        } else {
            setImgMessageNewGone();
            setRightBtn("");
        }
    }
    @Override
    protected void onLeftBtnClick() {
        // The left text button is set only on the tailor tab, so this list is reached from there.
        SytActivityManager.startNew(DeleteTailorListActivity.class);
    }
    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick();
        // Routing uses the stored isType; "scan" and "statistics" taps do nothing.
        if ("home".equals(isType)) {
            SytActivityManager.startNew(MessageActivity.class);
        } else if ("tailor".equals(isType)) {
            upPopwindow_tailor(v);
        } else if ("my".equals(isType)) {
            SytActivityManager.startNew(SettingActivity.class);
        } else if ("staffMy".equals(isType)) {
            upPopwindow(v);
        } else if ("wagestable".equals(isType)) {
            SytActivityManager.startNew(TailorHistoryListActivity.class, "title", "工价历史");
        }

    }
    //裁剪弹出窗口
    private void upPopwindow_tailor(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_up_tailor, null);
        // Focusable, with a background drawable and outside touch enabled, so tapping outside
        // dismisses the pop-up.
        popWindow_tailor = new PopupWindow(contentView
                , ViewGroup.LayoutParams.WRAP_CONTENT // 宽度
                , ViewGroup.LayoutParams.WRAP_CONTENT // 高度
                , true);

        popWindow_tailor.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popWindow_tailor.setOutsideTouchable(true);

        // All three items are handled by this activity's onClick, which dismisses popWindow_tailor
        // first.
        contentView.findViewById(R.id.pop_tailor_plan).setOnClickListener(this);
        contentView.findViewById(R.id.pop_tailor_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.pop_tailor_history).setOnClickListener(this);
        // getWidth returns the WRAP_CONTENT value (-2) set at construction, so an anchor 120 px
        // wide gives 120 - 2 + 80 = 198, and the pop-up opens 198 px left of the anchor's left
        // edge.
        int xOffSet = popWindow_tailor.getWidth() ;
        int xOffSet1 = view.getWidth()+xOffSet + 80;
        popWindow_tailor.showAsDropDown(view, -xOffSet1, 0);
    }
    //我的弹出窗口
    private void upPopwindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_up, null);
        popWindow = new PopupWindow(contentView
                , ViewGroup.LayoutParams.WRAP_CONTENT // 宽度
                , ViewGroup.LayoutParams.WRAP_CONTENT // 高度
                , true);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popWindow.setOutsideTouchable(true);

        TextView a = (TextView) contentView.findViewById(R.id.pop_a);
        TextView b = (TextView) contentView.findViewById(R.id.pop_b);
        TextView t = (TextView) contentView.findViewById(R.id.pop_t);
        TextView n = (TextView) contentView.findViewById(R.id.pop_n);

        // All four items are handled by this activity's onClick, which dismisses popWindow before
        // opening the chosen screen.
        a.setOnClickListener(this);
        b.setOnClickListener(this);
        t.setOnClickListener(this);
        n.setOnClickListener(this);

        a.setText("修改密码");
        b.setText("微信账户");
        t.setText("账号安全");
        n.setText("编辑资料");

        UIUtil.setCompoundDrawables(a,(Integer) null,null,null,null);
        UIUtil.setCompoundDrawables(b,(Integer) null,null,null,null);
        UIUtil.setCompoundDrawables(t,(Integer) null,null,null,null);
        UIUtil.setCompoundDrawables(n,(Integer) null,null,null,null);

        // With the same -2 width, an anchor 120 px wide gives 120 - 2 + 40 = 158 px of left shift.
        int xOffSet = popWindow.getWidth() ;
        int xOffSet1 = view.getWidth()+xOffSet + 40;

        popWindow.showAsDropDown(view, -xOffSet1, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_a:
                popWindow.dismiss();
                showMenuPop();
                break;
            case R.id.pop_b:
                popWindow.dismiss();
                SytActivityManager.startNew(BindingWeChatActivity.class);
                break;
            case R.id.pop_t:
                popWindow.dismiss();
                SytActivityManager.startNew(AccountSecurityActivity.class);
                break;
            case R.id.pop_n:
                popWindow.dismiss();
                SytActivityManager.startNew(PersonalDataActivity.class);
                break;
            case R.id.pop_tailor_history:
                popWindow_tailor.dismiss();
                SytActivityManager.startNew(TailorHistoryListActivity.class,"title","裁床历史");
                break;
            case R.id.pop_tailor_plan:
                popWindow_tailor.dismiss();
                SytActivityManager.startNew(CuttingPlanActivity.class);
                break;
            case R.id.pop_tailor_refresh:
                popWindow_tailor.dismiss();
                // The "tailor" tag is the tab id from initTab, so this fragment exists only in the
                // flag-other-than-"2" layout.
                TailorFragment tailorFragment = (TailorFragment)getSupportFragmentManager().findFragmentByTag("tailor");
                tailorFragment.tailorRefresh();
                break;
            default:
                break;
        }

    }
    private View createTabItemView(String title, int icon) {
        // Inflated without a parent and then used as a tab indicator view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_tab_item, null);

        ImageView imgIcon = (ImageView)view.findViewById(R.id.img_icon);
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);

        imgIcon.setImageResource(icon);
        tvName.setText(title);

        return view;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms after a 0 timestamp differs by 10000, so only the toast
        // shows; a press at 11500 differs by 1500 and exits. The timestamp is updated after every
        // press.
        if (System.currentTimeMillis() - backPressTime > 2 * 1000) {
            ToastUtil.show("再按一次退出程序");
        } else {
            super.onBackPressed();
        }

        backPressTime = System.currentTimeMillis();
    }

    @EventBus.Event
    private void onEvent(StaffEvent staffEvent) {
        // 删除新入职员工消息
        if (staffEvent.getEventArg().eventType == 33) {
            getMessageLists();
        }
    }

    @EventBus.Event
    private void onEvent(JpushEvent jpushEvent) {
        // A matching push event reloads the message total the same way.
        if (jpushEvent.getEventArg().eventType == 10) {
            getMessageLists();
        }
    }

}
