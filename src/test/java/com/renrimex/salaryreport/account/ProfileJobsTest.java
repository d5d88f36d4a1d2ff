/*
 * Runs the profile screens of a boss under Robolectric, with a local server started once for the
 * class. Each test registers a boss under a phone from newPhone, opens the profile from the home
 * tab tagged "my", changes something and checks the screen. It then checks the account again after
 * a new start or a fresh sign-in, so an edit only passes once it comes back that way. The
 * bad-token flag and external storage state are reset before each test. The two WeChat system
 * properties are cleared after each test.
 */
package com.renrimex.salaryreport.account;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static com.renrimex.salaryreport.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.renrimex.common.App;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.ChangePhoneActivity;
import com.renrimex.salaryreport.account.activity.EditAddressActivity;
import com.renrimex.salaryreport.account.activity.EditMyInfoActivity;
import com.renrimex.salaryreport.account.activity.EditNameActivity;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.my.activity.BindingWeChatActivity;
import com.renrimex.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Profile jobs from the program's start, signed in as a boss: edit name, company and address, change
 * the phone, bind and unbind WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /**
     * Runs once before any test in the class, unlike reset, which runs before every test.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
        // The flag is a static field on App and lives across tests, so a token refused in an
        // earlier test would otherwise still count here.
        App.isBadToken = false;
        // The avatar test writes its picture files under FileUtils.SAVE_PICS and to
        // FileUtils.fileCropUri, so external storage is reported as mounted before every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void clearWeChat() {
        // Tests set these properties to choose the WeChat identity for the next WeChat action;
        // clearing them in @After also runs when a test fails, so no identity carries over.
        System.clearProperty("umeng.wechat.openid");
        System.clearProperty("umeng.wechat.name");
    }

    /**
     * Shared by the profile and WeChat tests: selects the tab by its tag rather than its position,
     * then waits with idle and returns the same activity so a click on the tab's content can be
     * chained.
     */
    static HomeActivity myTab(HomeActivity home) {
        home.tabHost.setCurrentTabByTag("my");
        idle();
        return home;
    }

    static EditMyInfoActivity openProfile(HomeActivity home) throws Exception {
        myTab(home).findViewById(R.id.lin_my_info).performClick();
        return next(EditMyInfoActivity.class);
    }

    /**
     * Reached from either the name row or the company row; both open the same EditNameActivity and
     * differ only in which row is clicked. After the confirm, the helper waits for the editor to
     * finish and then calls back on the profile, so the caller reads the label as it stands after
     * the save.
     */
    static void editText(EditMyInfoActivity info, int row, String value) throws Exception {
        info.findViewById(row).performClick();
        EditNameActivity edit = next(EditNameActivity.class);
        type(edit, R.id.ed_name1, value);
        edit.findViewById(R.id.btn_accomplish).performClick();
        // Reading the profile before the editor has finished would still show the old value.
        waitUntil(edit::isFinishing);
        back(info);
    }

    @Test
    public void editedProfileShowsAndSurvivesNewStart() throws Exception {
        String phone = newPhone();
        // registerBoss fills in the boss name and company, and the profile shows them unchanged
        // together with the registered phone.
        EditMyInfoActivity info = openProfile(registerBoss(start(), phone, "123456"));
        assertEquals("王老板", text(info, R.id.tv_edit_name));
        assertEquals("红星服装厂", text(info, R.id.tv_company_name));
        assertEquals(phone, text(info, R.id.tv_edit_phone));
        // Kept only so the test can show later that the address edit changed the region label.
        String oldRegion = text(info, R.id.tv_edit_company_address);

        editText(info, R.id.lin_edit_name, "王大明");
        assertEquals("王大明", text(info, R.id.tv_edit_name));
        editText(info, R.id.lin_edit_company, "蓝天制衣");
        assertEquals("蓝天制衣", text(info, R.id.tv_company_name));

        info.findViewById(R.id.lin_edit_company_address).performClick();
        EditAddressActivity address = next(EditAddressActivity.class);
        address.findViewById(R.id.tv_address).performClick();
        // The region chooser is a dialog of lists. Entry 1 is picked first, then entry 0 at each
        // level until the dialog closes, so the test does not depend on how many levels the region
        // data has.
        pick(R.id.lv_address, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        while (dialog.isShowing()) {
            pick(R.id.lv_address, 0);
        }
        // The street goes into the same ed_name1 field id as the name editor and is saved as the
        // account's address, while the dialog choice becomes locationName.
        type(address, R.id.ed_name1, "幸福路8号");
        address.findViewById(R.id.btn_accomplish).performClick();
        waitUntil(address::isFinishing);
        back(info);
        String region = text(info, R.id.tv_edit_company_address);
        assertNotEquals(oldRegion, region);
        // Saves a picture of the whole edited profile window under the given name.
        AppTestSupport.shot(info.getWindow().getDecorView(), "account-profile");

        // a new start shows the same profile, and the server kept it
        AppTestSupport.reset();
        // Passing no intent opens home directly; after reset only the saved sign-in is left to
        // show the profile.
        info = openProfile(AppTestSupport.launch(HomeActivity.class, null));
        assertEquals("王大明", text(info, R.id.tv_edit_name));
        assertEquals("蓝天制衣", text(info, R.id.tv_company_name));
        assertEquals(region, text(info, R.id.tv_edit_company_address));
        // Logging out and signing in again fetches the account anew. The name, company, street and
        // region below therefore show the edits were stored with the account, not only on the
        // screen.
        AccountManager.getInstance().logout();
        LoginActivity login = start();
        logIn(login, phone, "123456");
        Account account = AccountManager.getInstance().getAccount();
        assertEquals("王大明", account.userName);
        assertEquals("蓝天制衣", account.company);
        assertEquals("幸福路8号", account.address);
        assertEquals(region, account.locationName);
    }

    /**
     * Writes a 600 by 600 opaque green PNG, creating the parent directories first. PNG is
     * lossless, so the quality argument of 100 has no effect.
     */
    static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(46, 158, 91));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** The screen the activity asked for a result from, passing over others (the permission prompt). */
    static ShadowActivity.IntentForResult forResult(Activity a, String action) {
        ShadowActivity.IntentForResult r;
        // Each call removes one recorded request, so requests skipped here are gone for later
        // calls. If no request has the action, the loop drains them all and the test fails.
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (action.equals(r.intent.getAction())) {
                return r;
            }
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        EditMyInfoActivity info = openProfile(registerBoss(login, phone, "123456"));
        // A newly registered account has no head picture, so a non-null headUrl later can only
        // come from this upload.
        assertNull(AccountManager.getInstance().getAccount().headUrl);

        info.findViewById(R.id.view_goods_header).performClick();
        // The header opens a list whose entry 1 leads to the gallery. The screen asks for a
        // permission first, which grantRequested answers before the gallery request is looked up.
        pick(R.id.lv_numbers, 1);
        AppTestSupport.grantRequested(info);
        ShadowActivity.IntentForResult gallery = forResult(info, Intent.ACTION_PICK);
        File picked = new File(FileUtils.SAVE_PICS, "picked.png");
        writeImage(picked);
        // The gallery result carries a file Uri to the picture just written. After it the screen
        // is expected to ask for a crop.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = forResult(info, "com.android.camera.action.CROP");
        // The crop result carries no data, so the cropped picture must already exist at
        // FileUtils.fileCropUri when the result is delivered.
        writeImage(FileUtils.fileCropUri);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload finishes asynchronously; headUrl is set on the account only when it
        // completes.
        waitUntil(() -> AccountManager.getInstance().getAccount().headUrl != null);
        String url = AccountManager.getInstance().getAccount().headUrl;

        // the server kept it: signing in again brings the same picture
        AccountManager.getInstance().logout();
        settle();
        logIn(login, phone, "123456");
        // Signing in again on the same login screen returns the same URL, so the picture was
        // stored with the account.
        assertEquals(url, AccountManager.getInstance().getAccount().headUrl);
    }

    @Test
    public void changedPhoneSignsIn() throws Exception {
        String phone = newPhone(), newPhone = newPhone();
        LoginActivity login = start();
        registerBoss(login, phone, "123456");
        AccountManager.getInstance().logout();
        // The profile is opened from a normal sign-in, not straight after registration.
        EditMyInfoActivity info = openProfile(logIn(login, phone, "123456"));

        info.findViewById(R.id.lin_edit_phone).performClick();
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        assertEquals(phone, text(change, R.id.tv_phone));
        type(change, R.id.edt_phone, newPhone);
        // The code helper gets the send-code button and the new phone; its result is typed as the
        // verification code for the new phone, not the old one.
        type(change, R.id.edt_verify_code, code(change.findViewById(R.id.btn_code), newPhone));
        change.findViewById(R.id.btn_accomplish).performClick();

        // signed out; the login form offers the new phone, which signs in
        login = next(LoginActivity.class);
        // The change signs the user out: a new LoginActivity opens with no account and the new
        // phone already filled in.
        assertNull(AccountManager.getInstance().getAccount());
        assertEquals(newPhone, text(login, R.id.edt_phone));
        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        next(HomeActivity.class);
        assertEquals(newPhone, AccountManager.getInstance().getAccount().phone);
    }

    @Test
    public void bindAndUnbindWeChat() throws Exception {
        String phone = newPhone();
        LoginActivity login = start();
        HomeActivity home = myTab(registerBoss(login, phone, "123456"));
        home.findViewById(R.id.btn_binding).performClick();
        BindingWeChatActivity bind = next(BindingWeChatActivity.class);
        // An unbound account shows the plain label with no WeChat name after it.
        assertEquals("微信", text(bind, R.id.ed_name1));

        // The openid includes the phone, so each run binds an id no other account has used.
        System.setProperty("umeng.wechat.openid", "wx-bind-" + phone);
        System.setProperty("umeng.wechat.name", "阿王");
        bind.findViewById(R.id.btn_content_delivery).performClick();
        // The bind button first asks for confirmation, and the dialog's right button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // After binding, the label shows the WeChat name in parentheses and the account holds that
        // name as wx_name.
        waitUntil(() -> text(bind, R.id.ed_name1).equals("微信(阿王)"));
        assertEquals("阿王", AccountManager.getInstance().getAccount().wx_name);

        bind.findViewById(R.id.btn_content_delivery).performClick();
        // On a bound account the same button opens a list instead of a dialog; entry 0 unbinds,
        // clearing the label suffix and wx_name.
        pick(R.id.lv_numbers, 0);
        waitUntil(() -> text(bind, R.id.ed_name1).equals("微信"));
        assertNull(AccountManager.getInstance().getAccount().wx_name);

        // the unbound WeChat id no longer signs in, on the login screen left under the registration
        AccountManager.getInstance().logout();
        settle();
        login.findViewById(R.id.lin_wechat).performClick();
        waitUntil(() -> dialogText().contains("该微信未绑定用户，请绑定已有用户"));
        // The WeChat login is refused with a dialog, and the login screen stays open.
        assertFalse(login.isFinishing());
    }
}
