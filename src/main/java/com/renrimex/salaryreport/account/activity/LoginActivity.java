/*
 * Runs the login screen: a phone-and-password form, a WeChat sign-in button, a link to
 * registration and a password-reset popup. initViews wires the click handlers, subscribes to the
 * account event bus (removed again in onDestroy) and asks for storage write permission; the app
 * update check runs only once that permission is held. A login tap runs check before login calls
 * AccountManager, whose callback either saves the phone and opens HomeActivity or toasts the
 * error. WeChat sign-in goes through authListener to weiXinCheck, which either opens HomeActivity
 * or offers to bind the WeChat account to a phone.
 */
package com.renrimex.salaryreport.account.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.view.ChangePassPopWinds;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.model.UpdateModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;
import com.renrimex.utils.UpdateUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.c.d;

import java.util.Map;

//登录
@ViewMapping(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.edt_phone)
    private EditText editPhone;
    @ViewMapping(R.id.edt_pwd)
    private EditText editPsd;
    @ViewMapping(R.id.btn_login)
    private Button btnLogin;
    @ViewMapping(R.id.btn_forgot_pwd)
    private TextView btnForgotPwd;
    @ViewMapping(R.id.btn_register)
    private TextView btnRegister;
    @ViewMapping(R.id.template_view)
    private LinearLayout templateView;
    @ViewMapping(R.id.lin_wechat)
    private LinearLayout lin_wechat;
    /**
     * A new popup is built on every forgot-password tap and stored here, replacing the previous
     * one.
     */
    private ChangePassPopWinds mSelectPop;

    /**
     * Set in initViews and used to start WeChat sign-in; onActivityResult passes results to the
     * same API so the sign-in can complete.
     */
    UMShareAPI mShareAPI;

    private String phone, passWord, openid;
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to the
     * superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST = 2;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        setCanBack(false);
        mShareAPI = UMShareAPI.get(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgotPwd.setOnClickListener(this);
        lin_wechat.setOnClickListener(this);
        // Comes after the listeners are set; when the permission is already held, this starts the
        // update check at once.
        requestPermission();
        AccountManager.getInstance().getEventBus().addSubscriber(this);
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE the system prompt is shown and the answer arrives in
     * onRequestPermissionsResult with MY_PERMISSIONS_REQUEST; with it, the update check runs
     * immediately.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST);
        } else {
            doSomeThing();
        }
    }

    /**
     * Common entry for work that needs storage permission, reached from requestPermission and from
     * a granted permission result.
     */
    private void doSomeThing() {
        updateCheck();
    }


    @Override
    protected void onLoad() {
        super.onLoad();
        // Refills the form on every load from the phone stored by the last successful login.
        updateWithSubAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // weiChatLogin is a process-wide flag that RegisterActivity sets after a boss
        // registration; it is cleared before finishing so this screen closes only once per flag.
        if (App.getinst().weiChatLogin) {
            App.getinst().weiChatLogin = false;
            finish();
        }
        // Hides any waiting indicator still shown when the screen returns to the foreground, such
        // as one started by authListener.onStart.
        hideWaiting();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both values are trimmed, so a password made only of spaces becomes empty and
                // check rejects it.
                phone = editPhone.getText().toString().trim();
                passWord = editPsd.getText().toString().trim();
                if (check()) {
                    login();
                }
                break;

            case R.id.btn_forgot_pwd:
                showMenuPop(false);
                break;

            case R.id.btn_register:
                SytActivityManager.startNew(RegisterActivity.class);
                break;

            case R.id.lin_wechat:
                // Starts WeChat authorization; the outcome is delivered to authListener.
                mShareAPI.getPlatformInfo(this, d.WEIXIN, authListener);
                break;

        }
    }



    /**
     * Reads the phone saved under the key "phone"; when there is none, mobile becomes "" so
     * setSelection gets length 0, and otherwise the cursor lands after the last digit.
     */
    private void updateWithSubAccount() {
        String mobile = AccountManager.getInstance().getLogin("phone");
        if (!StringUtil.isEmpty(mobile)) {
            editPhone.setText(mobile);
        } else {
            editPhone.setText("");
            mobile = "";
        }
        editPhone.setSelection(mobile.length());
        // The password is never restored; it is cleared on every load.
        editPsd.setText("");
    }

    /**
     * The waiting indicator stays up until AccountManager answers; the callback hides it first in
     * both outcomes.
     */
    private void login() {
        showWaiting("");
        AccountManager.getInstance().login(phone, passWord, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                hideWaiting();
                // Cleared on every answer, whether or not the login succeeded.
                App.isBadToken = false;
                if (success) {
                    // This saved phone is what updateWithSubAccount reads on the next visit.
                    AccountManager.getInstance().setLogin("phone", phone);
                    SytActivityManager.startNew(HomeActivity.class);
                    // Finishing keeps the login screen off the back stack behind HomeActivity.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * onStart shows the waiting indicator, onComplete hands the openid and name to weiXinCheck,
     * and onError or onCancel hide the indicator and toast a failure or cancel message.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(d share_media) {
            showWaiting(null);
        }

        @Override
        public void onComplete(d share_media, int i, Map<String, String> map) {
            // The indicator stays visible here; weiXinCheck hides it when the server answers.
            weiXinCheck(map.get("openid"), map.get("name"));
        }

        @Override
        public void onError(d share_media, int i, Throwable throwable) {
            hideWaiting();
            ToastUtil.show("失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(d share_media, int i) {
            hideWaiting();
            ToastUtil.show("取消了");
        }
    };


    /**
     * First removes the stored WeChat authorization with a listener that ignores every outcome,
     * then asks the server about the openid. Success opens HomeActivity; the one failure message
     * saying this WeChat account is not bound to a user offers to bind it through
     * BindingPhoneActivity with the openid and WeChat name; any other failure only hides the
     * indicator.
     */
    private void weiXinCheck(final String openid, final String wx_name) {
        UMShareAPI.get(this).deleteOauth(LoginActivity.this, d.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(d share_media) {

            }

            @Override
            public void onComplete(d share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(d share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(d share_media, int i) {

            }
        });
        AccountManager.getInstance().weiXinCheck(openid, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                hideWaiting();
                if (!success) {
                    if (msg.equals("该微信未绑定用户，请绑定已有用户")) {
                        DialogUtil.alert("" + msg, "取消", "确定", new AlertDialogBase.DialogListener() {
                            @Override
                            public boolean onClick(Dialog dialog, int which) {
                                // Only which == 2 opens the binding screen; any other button just
                                // closes the dialog.
                                if (which == 2) {
                                    SytActivityManager.startNew(BindingPhoneActivity.class, "openId", openid, "wx_name", wx_name);
                                }
                                return true;
                            }
                            @Override
                            public void onDialogCancel() {
                            }
                        });
                    }
                } else {
                    finish();
                    SytActivityManager.startNew(HomeActivity.class);
                }
            }
        });
    }


    /**
     * Stops at the first failing rule and toasts it: phone format first, then an empty password.
     */
    private boolean check() {
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.show("请输入密码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each call builds a fresh popup with an empty string and centres it over templateView.
     */
    private void showMenuPop(boolean is) {
        mSelectPop = new ChangePassPopWinds(UIUtil.getAppContext(), "");
        mSelectPop.showAtLocation(templateView, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().getEventBus().removeSubscriber(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the social API lets the WeChat authorization reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A grant runs the update check. A denial, or an empty grantResults array, shows a dialog:
     * button 2 opens this app's system settings page, while the other button or cancelling the
     * dialog closes the login screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doSomeThing();
            } else {
                DialogUtil.alert("为了更好的体验，请在权限管理中打开“SD卡操作”权限以便给您更好的服务。", "取消", "去打开", new AlertDialogBase.DialogListener() {
                    @Override
                    public boolean onClick(Dialog dialog, int i) {
                        if (i == 2) {
                            Uri packageURI = Uri.parse("package:com.renrimex.salaryreport");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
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
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks HomeManager for update data; on success UpdateUtil gets the url and status to act on,
     * and a failure is silently ignored.
     */
    private void updateCheck() {
        HomeManager.getInstance().updateCheck(new Action2<Boolean, UpdateModel>() {
            @Override
            public void run(Boolean success, UpdateModel updateModel) {
                if (success) {
                    UpdateUtil.checkUpdate(LoginActivity.this, updateModel.url, updateModel.status);
                }
            }
        });
    }
}
