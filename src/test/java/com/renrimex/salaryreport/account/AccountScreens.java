package com.renrimex.salaryreport.account;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.server;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.account.activity.RegisterActivity;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.launch.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the account, profile and settings tests share: start, register, log in, follow screens. */
public final class AccountScreens {
    private static int serial = 0;

    private AccountScreens() {
    }

    /** A phone number no other test uses, as the server keeps its data for the whole run. */
    public static String newPhone() {
        serial++;
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), serial);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screen the program started last, passing over the system's permission prompts. Screens
     * that finished meanwhile are destroyed first, as the system would.
     */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        waitUntil(() -> {
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent[0] != null && intent[0].getComponent() != null;
        });
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        settle();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent[0]).setup();
        screens.add(c);
        return c.get();
    }

    /** The program's start, agreeing and granting what it asks, up to the login screen. */
    public static LoginActivity start() throws Exception {
        screens.clear();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        Dialog agreement = AppTestSupport.shownDialogWith(R.id.btn_agree);
        if (agreement != null) {
            agreement.findViewById(R.id.btn_agree).performClick();
        }
        AppTestSupport.grantRequested(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        LoginActivity login = next(LoginActivity.class);
        AppTestSupport.grantRequested(login);
        idle();
        return login;
    }

    /** Asks for an SMS code with the screen's button and returns the code the server sent. */
    public static String code(View button, final String phone) throws Exception {
        final String before = server.lastVerifyCode(phone);
        button.performClick();
        waitUntil(() -> server.lastVerifyCode(phone) != null && !server.lastVerifyCode(phone).equals(before));
        return server.lastVerifyCode(phone);
    }

    /** Registers a boss from the login screen: phone, SMS code, password, company, name, region. */
    public static HomeActivity registerBoss(LoginActivity login, String phone, String pwd) throws Exception {
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.edt_phone, phone);
        type(reg, R.id.edt_verify_code, code(reg.findViewById(R.id.btn_code), phone));
        type(reg, R.id.edt_pwd, pwd);
        type(reg, R.id.edt_company, "红星服装厂");
        type(reg, R.id.edt_user_name, "王老板");
        waitUntil(() -> RegisterActivity.listCity != null && !RegisterActivity.listCity.isEmpty());
        reg.findViewById(R.id.tv_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int level = 0; level < 3 && dialog.isShowing(); level++) {
            ListView lv = (ListView) dialog.findViewById(R.id.lv_address);
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            idle();
        }
        assertFalse(text(reg, R.id.tv_address).isEmpty());
        reg.findViewById(R.id.btn_accomplish).performClick();
        return next(HomeActivity.class);
    }

    /** The fragment the home tab shows: the boss's or the employee's. */
    public static Class<?> homeTab(HomeActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("home").getClass();
    }

    public static HomeActivity logIn(LoginActivity login, String phone, String pwd) throws Exception {
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
        return next(HomeActivity.class);
    }


    /** Destroys the screens that finished, as the system does soon after. */
    public static void settle() {
        for (ActivityController<?> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Shows a screen again after the one above it closed, as the system would. */
    public static void back(Activity a) {
        for (ActivityController<?> c : screens) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        idle();
    }

    /** Picks the row at index in the list of the dialog shown last (address or item selector). */
    public static void pick(int listId, int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) dialog.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        // the selector slides out before it reports the pick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** All the text a view shows, its children's included. */
    public static String shown(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
                    b.append(shown(g.getChildAt(i))).append('\n');
                }
            }
        }
        return b.toString();
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? shown(d.getWindow().getDecorView()) : "";
    }
}
