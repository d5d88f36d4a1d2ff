/*
 * Checks the settings jobs through the app's screens under Robolectric. Before each test it resets
 * the app, starts at the login screen and registers a new boss with a fresh phone, ending on the
 * home screen. openSettings() reaches the settings screen through the "my" tab's right button. The
 * tests cover the push switch and its icon, the cache size after clearing, share-board links,
 * feedback validation, account deletion, operation-log filtering and the about page. A system
 * property picks the share-board entry, and it is cleared after every test.
 */
package com.renrimex.salaryreport.setting;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static com.renrimex.salaryreport.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.renrimex.common.App;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.activity.EditMyInfoActivity;
import com.renrimex.salaryreport.account.activity.EditNameActivity;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.my.activity.SettingActivity;
import com.renrimex.salaryreport.setting.activity.AboutUsActivity;
import com.renrimex.salaryreport.setting.activity.AccountSecurityActivity;
import com.renrimex.salaryreport.setting.activity.FeedbackActivity;
import com.renrimex.salaryreport.setting.activity.TheOperationLogActivity;
import com.renrimex.ui.control.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings jobs from the program's start, signed in as a boss: push switch, clear cache, share and
 * invite, feedback, deleting the account, the operation log and the about pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * The login screen from setup, which the deletion test reuses to try signing in again.
     */
    private LoginActivity login;
    private HomeActivity home;
    /**
     * The phone the boss was registered with, which the feedback and deletion tests type back in.
     */
    private String phone;

    @BeforeClass
    public static void server() {
        // Runs once for the class, so every test registers a new phone against the same server.
        AppTestSupport.startServer();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.reset();
        // A static flag keeps its value from one test to the next, so each test sets it back to
        // false before signing in.
        App.isBadToken = false;
        // A fresh phone per test keeps each registration from colliding with an account made
        // earlier on the shared server.
        phone = newPhone();
        login = start();
        home = registerBoss(login, phone, "123456");
    }

    @After
    public void clearShareBoard() {
        // Runs even when a test fails, so a share-board choice never reaches a later test.
        System.clearProperty("umeng.shareboard.click");
    }

    SettingActivity openSettings() throws Exception {
        // Switches to the "my" tab and idles so its content is attached before the right button is
        // looked up by id.
        home.tabHost.setCurrentTabByTag("my");
        idle();
        home.findViewById(R.id.img_btn_right).performClick();
        return next(SettingActivity.class);
    }

    static int icon(ImageView v) {
        // Compares the resource id the drawable was created from, as recorded by its Robolectric
        // shadow, instead of pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushSwitchIsSaved() throws Exception {
        SettingActivity setting = openSettings();
        ImageView push = (ImageView) setting.findViewById(R.id.btn_content_delivery);
        // Push starts on for a newly registered account, both in the stored setting and in the
        // icon.
        assertEquals(Boolean.TRUE, AccountManager.getInstance().getPush("push"));
        assertEquals(R.mipmap.switch_open, icon(push));
        AppTestSupport.shot(setting.getWindow().getDecorView(), "account-settings");

        push.performClick();
        // Turning push off needs the dialog's right button to confirm. Turning it back on changes
        // the setting and the icon without any dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(Boolean.FALSE, AccountManager.getInstance().getPush("push"));
        assertEquals(R.mipmap.switch_close, icon(push));

        push.performClick();
        assertEquals(Boolean.TRUE, AccountManager.getInstance().getPush("push"));
        assertEquals(R.mipmap.switch_open, icon(push));
    }

    @Test
    public void clearCacheShowsZero() throws Exception {
        // A 4096-byte file is written to the cache directory before settings opens, so the shown
        // size cannot read "0KB".
        File cached = new File(home.getCacheDir(), "cached.bin");
        try (FileOutputStream o = new FileOutputStream(cached)) {
            o.write(new byte[4096]);
        }
        SettingActivity setting = openSettings();
        assertNotEquals("0KB", text(setting, R.id.tv_cache));

        setting.findViewById(R.id.rl_clear).performClick();
        // After the clear is confirmed, the shown size reads "0KB" and the file itself is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("0KB", text(setting, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void inviteAndShareCopyOrSendTheirLinks() throws Exception {
        SettingActivity setting = openSettings();
        // Set before the clicks: the share board takes the entry this property names, here the
        // copy-link one, so the link ends up on the clipboard.
        System.setProperty("umeng.shareboard.click", "复制链接");
        ClipboardManager clip = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);

        setting.findViewById(R.id.tv_yaoqing).performClick();
        // The invite link ends with the account's main_id, which must be positive for the check to
        // mean anything.
        long mainId = AccountManager.getInstance().getAccount().main_id;
        assertTrue(mainId > 0);
        assertEquals("https://share.example/sbtc/fenxiang.do?main_id=" + mainId, clip.getText().toString());

        // The share entry copies a fixed link with no account id.
        setting.findViewById(R.id.tv_share).performClick();
        assertEquals("https://share.example/sbtc/xiaZai.do", clip.getText().toString());

        // a platform: the invite link goes out with its thumbnail
        System.setProperty("umeng.shareboard.click", "WEIXIN");
        // Clears the captured logs, so the match below can come only from this click.
        ShadowLog.clear();
        setting.findViewById(R.id.tv_yaoqing).performClick();
        // The share goes out under the "umeng" tag as the platform name and the invite link,
        // followed by the bracketed part.
        assertTrue(ShadowLog.getLogsForTag("umeng").stream().anyMatch(l -> l.msg.startsWith(
            "share WEIXIN: https://share.example/sbtc/fenxiang.do?main_id=" + mainId + " [")));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);

        // An empty submit only shows the toast, and the screen stays open.
        feedback.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // Picks the bug type, fills in the text and the boss's phone, then submits; the screen
        // closes and shows the success toast.
        feedback.findViewById(R.id.btn_bug).performClick();
        type(feedback, R.id.edt_feedback, "扫码后偶尔没有反应");
        type(feedback, R.id.edt_feedback_phone, phone);
        feedback.findViewById(R.id.btn_right).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedAccountNoLongerSignsIn() throws Exception {
        SettingActivity setting = openSettings();
        // Opens the security screen, which shows the signed-in phone. The verify code comes from
        // the code() helper for that phone, and the same password as registration is used.
        setting.findViewById(R.id.tv_zhuxiao).performClick();
        AccountSecurityActivity security = next(AccountSecurityActivity.class);
        assertEquals(phone, text(security, R.id.tv_phone));
        type(security, R.id.edt_verify_code, code(security.findViewById(R.id.btn_code), phone));
        type(security, R.id.edt_pwd, "123456");
        type(security, R.id.et_reason, "工厂关闭");
        security.findViewById(R.id.btn_ok).performClick();
        // The dialog's right button confirms the deletion. Success shows as the stored account
        // becoming null and the screen finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> AccountManager.getInstance().getAccount() == null);
        assertTrue(security.isFinishing());
        settle();

        // Signing in again on the setup login screen with the deleted phone gets the
        // not-registered toast, and no account is stored.
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountManager.getInstance().getAccount());
    }

    @Test
    public void operationLogListsProfileChangeByType() throws Exception {
        // Renaming the profile is the change that the log is expected to list.
        home.tabHost.setCurrentTabByTag("my");
        idle();
        home.findViewById(R.id.lin_my_info).performClick();
        EditMyInfoActivity info = next(EditMyInfoActivity.class);
        info.findViewById(R.id.lin_edit_name).performClick();
        EditNameActivity edit = next(EditNameActivity.class);
        type(edit, R.id.ed_name1, "王大明");
        edit.findViewById(R.id.btn_accomplish).performClick();
        waitUntil(edit::isFinishing);

        SettingActivity setting = openSettings();
        setting.findViewById(R.id.tv_operation_log).performClick();
        TheOperationLogActivity log = next(TheOperationLogActivity.class);
        // The log list is filled asynchronously, so the test waits until it shows the
        // profile-change entry.
        waitUntil(() -> shown(log.findViewById(R.id.lv_message)).contains("修改了个人信息"));

        HorizontalListView types = (HorizontalListView) log.findViewById(R.id.view_operation_type);
        // Waits for more than one type entry, then picks the first. That filter must leave the
        // profile change out of the list.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        types.performItemClick(types.getChildAt(0), 0, 0);
        waitUntil(() -> !shown(log.findViewById(R.id.lv_message)).contains("修改了个人信息"));
    }

    @Test
    public void aboutOpensAgreementPage() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.tv_aboutus).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        // The version label is filled, whatever its text.
        assertFalse(text(about, R.id.about_version_number).isEmpty());

        about.findViewById(R.id.tv_agreement).performClick();
        WebViewActivity page = next(WebViewActivity.class);
        String url = page.getIntent().getStringExtra("url");
        // The web screen's title comes from the intent's "title" extra, and its WebView loaded the
        // intent's "url".
        assertEquals(page.getIntent().getStringExtra("title"), text(page, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
