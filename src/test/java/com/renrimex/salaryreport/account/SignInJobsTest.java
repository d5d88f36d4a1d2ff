/*
 * Runs the sign-in flows against a local server started once for the class. Each test begins at
 * the login screen from start and uses a phone from newPhone, mostly creating the account through
 * registerBoss. It then checks the account kept by AccountManager, which home tab is shown, and
 * which screen opens next. Some tests log out and reuse the login screen that stayed under the
 * registration. Some reset the program and launch HomeActivity to show what was saved survives a
 * new start. The bad-token flag is cleared before each test and the WeChat properties after each.
 */
package com.renrimex.salaryreport.account;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.account.AccountScreens.*;
import static com.renrimex.salaryreport.AppTestSupport.server;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.common.App;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.BindingPhoneActivity;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.account.activity.RegisterActivity;
import com.renrimex.salaryreport.account.activity.WriteCodeActivity;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.launch.LaunchActivity;
import com.renrimex.salaryreport.home.activity.HomeFragment;
import com.renrimex.salaryreport.home.activity.HomeStaffFragment;
import com.renrimex.salaryreport.my.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in jobs from the program's start against the backend replacement: register a boss or an
 * employee, log in, start again signed in, WeChat login, forgotten password, log out and a bad token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, unlike reset, which runs before every test.
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
        // App.isBadToken is static and badTokenLogsOutOnce sets it to true, so it is cleared
        // before each test to keep that state from carrying over.
        App.isBadToken = false;
    }

    @After
    public void clearWeChat() {
        // Tests set these properties to choose a WeChat identity; clearing them in @After also
        // runs when a test fails.
        System.clearProperty("umeng.wechat.openid");
        System.clearProperty("umeng.wechat.name");
    }

    @Test
    public void registerBossOpensBossHome() throws Exception {
        String phone = newPhone();
        HomeActivity home = registerBoss(start(), phone, "123456");
        Account account = AccountManager.getInstance().getAccount();
        // A boss account has flag "1" and every permission, whereas the employee test expects "2"
        // and no full permissions.
        assertEquals("1", account.flag);
        assertEquals("红星服装厂", account.company);
        assertTrue(AccountManager.getInstance().allPermissions());
        // The account kind decides the home tab: HomeFragment for a boss, HomeStaffFragment for an
        // employee.
        assertEquals(HomeFragment.class, homeTab(home));
        AppTestSupport.shot(home.getWindow().getDecorView(), "account-boss-home");
        // the phone is offered on the login form next time
        assertEquals(phone, AccountManager.getInstance().getLogin("phone"));
    }

    @Test
    public void registerEmployeeOpensEmployeeHome() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        reg.findViewById(R.id.radio_emp).performClick();
        // Choosing employee hides the boss block, so only phone, code and password are filled in.
        assertEquals(View.GONE, reg.findViewById(R.id.lin_boss).getVisibility());
        type(reg, R.id.edt_phone, phone);
        // The code helper is given the send-code button and the phone, and its result is typed as
        // the verification code.
        type(reg, R.id.edt_verify_code, code(reg.findViewById(R.id.btn_code), phone));
        type(reg, R.id.edt_pwd, "654321");
        AppTestSupport.shot(reg.getWindow().getDecorView(), "account-register");
        reg.findViewById(R.id.btn_accomplish).performClick();
        HomeActivity home = next(HomeActivity.class);
        assertEquals("2", AccountManager.getInstance().getAccount().flag);
        assertFalse(AccountManager.getInstance().allPermissions());
        assertEquals(HomeStaffFragment.class, homeTab(home));
    }

    @Test
    public void logInRejectsWrongPasswordAndPrefillsPhone() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        registerBoss(login, phone, "pass01");
        // the login screen under the registration is shown again
        AccountManager.getInstance().logout();
        assertNull(AccountManager.getInstance().getAccount());
        // Logging out does not close the login screen left under the registration, so the test
        // keeps using it.
        assertFalse(login.isFinishing());

        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password shows the toast and keeps both the screen and the empty account.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getInstance().getAccount());

        HomeActivity home = logIn(login, phone, "pass01");
        // A correct password closes the login screen and opens home for the boss account.
        assertTrue(login.isFinishing());
        assertEquals(phone, AccountManager.getInstance().getAccount().phone);
        assertEquals(HomeFragment.class, homeTab(home));

        // next time the login form offers the phone
        AccountManager.getInstance().logout();
        // After logging out of home, the LoginActivity that opens next shows the last phone.
        assertEquals(phone, text(next(LoginActivity.class), R.id.edt_phone));
    }

    @Test
    public void registerAgreementOpensWebPage() throws Exception {
        start().findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        reg.findViewById(R.id.btn_agreement).performClick();
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("工资计件服务协议", text(page, R.id.tv_title));
        // The web view loads exactly the url extra the screen was started with.
        assertEquals(page.getIntent().getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void startAgainSignedInOpensHome() throws Exception {
        String phone = newPhone();
        registerBoss(start(), phone, "123456");
        // The token is kept to compare with the one the account has after the new start.
        String token = AccountManager.getInstance().getAccount().token;
        // a new start: the program's registries are empty, only what it saved is left
        AppTestSupport.reset();
        // Passing no intent opens home directly; after reset only the saved account is left, and
        // it must hold the same token.
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        assertEquals(token, AccountManager.getInstance().getAccount().token);
        assertEquals(HomeFragment.class, homeTab(home));
    }

    @Test
    public void weChatLoginBindsPhoneThenSignsIn() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        registerBoss(login, phone, "123456");
        AccountManager.getInstance().logout();

        // an unbound WeChat id leads to binding a phone
        System.setProperty("umeng.wechat.openid", "wx-" + phone);
        // This name is set for the WeChat identity but is not checked in this test.
        System.setProperty("umeng.wechat.name", "阿王");
        login.findViewById(R.id.lin_wechat).performClick();
        // A WeChat id with no bound user brings up a dialog; its right button leads to binding a
        // phone.
        AppTestSupport.dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        BindingPhoneActivity bind = next(BindingPhoneActivity.class);
        type(bind, R.id.edt_phone, phone);
        // The code issued before the request is recorded so a fresh one can be told apart from it.
        String before = server.lastVerifyCode(phone);
        bind.findViewById(R.id.btn_next).performClick();
        WriteCodeActivity write = next(WriteCodeActivity.class);
        // The test waits until the server has issued a new code for this phone and
        // AccountManager.TYPE reads "login". Typing the recorded older code would not be the one
        // this request produced.
        waitUntil(() -> !server.lastVerifyCode(phone).equals(before) && "login".equals(AccountManager.TYPE));
        type(write, R.id.edt_verify_code, server.lastVerifyCode(phone));
        // Finishing with the right code binds the WeChat id to the existing phone's account and
        // signs in.
        write.findViewById(R.id.btn_finish).performClick();
        next(HomeActivity.class);
        assertEquals(phone, AccountManager.getInstance().getAccount().phone);

        // the bound id now signs in directly from the login screen left under it
        AccountManager.getInstance().logout();
        // Logging out leaves the original login screen open, and the WeChat button there now signs
        // straight in without a dialog.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.lin_wechat).performClick();
        next(HomeActivity.class);
        assertEquals(phone, AccountManager.getInstance().getAccount().phone);
    }

    @Test
    public void forgottenPasswordThenNewOneSignsIn() throws Exception {
        final String phone = newPhone();
        LoginActivity login = start();
        registerBoss(login, phone, "old123");
        AccountManager.getInstance().logout();

        login.findViewById(R.id.btn_forgot_pwd).performClick();
        // The reset form is a PopupWindow, not an activity, so it is found through the
        // application's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View root = pop.getContentView();
        type(root, R.id.edt_phone, phone);
        type(root, R.id.edt_verify_code, code(root.findViewById(R.id.btn_code), phone));
        type(root, R.id.edt_pwd, "new456");
        root.findViewById(R.id.btn_accomplish).performClick();
        // The popup closes once the new password is accepted.
        waitUntil(() -> !pop.isShowing());

        type(login, R.id.edt_pwd, "old123");
        type(login, R.id.edt_phone, phone);
        login.findViewById(R.id.btn_login).performClick();
        // The old password is now refused with the wrong-password toast, and the new one signs in.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, phone, "new456");
    }

    @Test
    public void badTokenLogsOutOnce() throws Exception {
        String phone = newPhone();
        registerBoss(start(), phone, "123456");
        Account account = AccountManager.getInstance().getAccount();
        // An expired token is saved into the account so that the next start sends a token the
        // server does not accept.
        account.token = "expired";
        AccountManager.getInstance().setAccount(account);

        // a new start with a token the server no longer knows: home's requests are refused
        AppTestSupport.reset();
        AppTestSupport.launch(HomeActivity.class, null);
        // Home's refused requests clear the account, set App.isBadToken and open login with the
        // bad-token toast.
        LoginActivity login = next(LoginActivity.class);
        assertNull(AccountManager.getInstance().getAccount());
        assertTrue(App.isBadToken);
        assertEquals(login.getString(R.string.bad_token_error_msg), ShadowToast.getTextOfLatestToast());
        // After idle, each remaining started activity is drained, and none of them may be another
        // LoginActivity. Several refused requests must therefore lead to only one logout.
        idle();
        Intent again;
        while ((again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(LoginActivity.class.getName().equals(again.getComponent().getClassName()));
        }
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        registerBoss(login, phone, "123456");
        AccountManager.getInstance().logout();
        HomeActivity home = logIn(login, phone, "123456");
        // Tab index 3 is selected by position; its right image button opens the settings screen.
        home.tabHost.setCurrentTab(3);
        idle();
        home.findViewById(R.id.img_btn_right).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        // Log out asks for confirmation, and the dialog's right button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        LoginActivity again = next(LoginActivity.class);
        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(AccountManager.getInstance().isLogin());
        // Logging out closes both settings and home and opens a new login screen with the phone
        // filled in.
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(phone, text(again, R.id.edt_phone));
    }
}
