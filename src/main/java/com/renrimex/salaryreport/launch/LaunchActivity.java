/*
 * Entry screen that controls app start. It first asks once for agreement to the user terms, then
 * for the phone-state permission, and only then opens the home or login screen. Control passes
 * through a chain of calls: initViews, then requestUserAgreement, then requestPermission, then the
 * system prompt and onRequestPermissionsResult, then doSomeThing, and finally start. Agreement is
 * stored in shared preferences under IS_USER_AGREEMENT, so later launches skip the dialog. A
 * refused permission leads to a dialog that either opens the app's system settings, after which
 * onActivityResult starts the permission check again, or finishes the activity.
 */
package com.renrimex.salaryreport.launch;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.SharedPreferenceUtil;
import com.renrimex.utils.ThreadUtil;

/**
 * 启动Activity
 */

@ViewMapping(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {

    String url = "";

    private static final int MY_PERMISSIONS_REQUEST = 1;

    /**
     * Built from the application object rather than this activity, so it does not depend on this
     * screen's lifecycle.
     */
    private SharedPreferenceUtil spUtil = SharedPreferenceUtil.getSharedPreferenceUtil(App.getApp());

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        // getDataString gives the launching intent's data URI as text, or null when the app was
        // started without one.
        url = this.getIntent().getDataString();

        requestUserAgreement();
    }

    private void requestUserAgreement() {
        // The false default means a fresh install, or cleared app data, always shows the dialog
        // first.
        if (!spUtil.getInfoFromShared("IS_USER_AGREEMENT", false)) {

            final UserAgreementDialog dialog = new UserAgreementDialog(LaunchActivity.this);
            dialog.setListener(new UserAgreementDialog.UserAgreementDialogListener() {
                @Override
                public void onDisagree() {
                    // Nothing is stored on refusal, so the dialog appears again on the next
                    // launch; UserAgreementDialog also routes its cancel to this method.
                    finish();
                }

                @Override
                public void onAgree() {
                    // Saved before moving on, so even if the permission step later finishes the
                    // activity, the agreement is not asked for again.
                    spUtil.setInfoToShared("IS_USER_AGREEMENT", true);
                    dialog.dismiss();
                    requestPermission();
                }
            });

            dialog.show();
        } else {
            requestPermission();
        }
    }

    /**
     * When SytActivityManager reports a home or login activity, this screen just closes and opens
     * nothing new; otherwise start runs on the UI thread after a 1000 ms delay.
     */
    private void doSomeThing() {
        // 延迟1秒后启动
        if (SytActivityManager.hasHomeActivity() || SytActivityManager.hasLoginActivity()) {
            finish();
        } else {
            ThreadUtil.runOnUI(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, 1000);
        }
    }

    private void requestPermission(){
        // 检查权限
        int hasReadContactPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Below Android 6.0 ContextCompat reports install-time permissions as granted, so the flow
        // goes straight to doSomeThing.
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED ) {
            // 没有授予权限，要求用户授予权限
            ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.READ_PHONE_STATE},MY_PERMISSIONS_REQUEST);
        } else {
            // 权限已被授予
            doSomeThing();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST){
            // An empty grantResults array, which the platform sends when the request is
            // interrupted, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                doSomeThing();
            }else {
                //权限申请失败
                DialogUtil.alert("为了更好的体验，请在权限管理中打开“电话”权限以便给您更好的服务。","取消", "去打开", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int which) {

                        if (which == 2) {
                            // The settings page opened is for the package named in this literal,
                            // so it must equal the app's package name.
                            Uri packageURI = Uri.parse("package:" + "com.renrimex.salaryreport");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            // Request code 1 only makes the return land in onActivityResult, which
                            // then checks the permission again whatever the result.
                            startActivityForResult(intent, 1);
                        }
                        else {
                            // Any button other than which == 2 ("取消") ends the launch, as does
                            // cancelling the dialog below.
                            LaunchActivity.this.finish();
                        }

                        return true;
                    }

                    @Override
                    public void onDialogCancel() {
                        LaunchActivity.this.finish();
                    }
                });
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the settings page. If the permission is now granted the normal start
        // continues; if not, requestPermissions is issued again and its answer is handled by
        // onRequestPermissionsResult as before.
        requestPermission();
    }

    private void start() {

        // Login state alone picks the target. finish then removes this screen so Back does not
        // return to it.
        if (AccountManager.getInstance().isLogin()) {
            // 启动Home
            SytActivityManager.startNew(HomeActivity.class);
        } else {
            // 启动登录
            SytActivityManager.startNew(LoginActivity.class);
        }

        finish();
    }
}
