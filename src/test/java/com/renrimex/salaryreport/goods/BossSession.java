package com.renrimex.salaryreport.goods;

import static com.renrimex.salaryreport.AppTestSupport.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * For the goods and directory jobs: a new boss signed in from the program's start, screens opened
 * the way their callers open them, and taps on grid cells.
 */
public final class BossSession {
    private static int serial;
    /** The phone the last signed-in boss registered with (password 123456). */
    public static String phone;

    private BossSession() {
    }

    /** Registers a new boss through the account manager, then starts the program, which opens his home. */
    public static HomeActivity signIn() throws Exception {
        AppTestSupport.startServer();
        phone = newPhone();
        api().getVerifyCode(phone).toBlocking().first();
        final Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", "测试服装厂", "老板", 0, "", (b, m) -> ok[0] = b);
        AppTestSupport.waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        AppTestSupport.grantRequested(home);
        AppTestSupport.idle();
        // the system's permission prompts are not screens of the program
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppTestSupport.idle();
        }
        return home;
    }

    public static String newPhone() {
        return String.format("136%04d%04d", (int) (System.nanoTime() / 1000 % 10000), ++serial);
    }

    /** Opens a screen with the program's own call, as its caller does, and returns it. */
    public static <T extends Activity> T open(Class<T> cls, Object... extras) throws Exception {
        SytActivityManager.startNew(cls, extras);
        return next(cls);
    }

    /**
     * The screen the program started last. Its intent goes through a parcel, as between processes,
     * so the two screens do not share the objects in the extras.
     */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        AppTestSupport.waitUntil(() -> (intent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, parcelled(intent[0])).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Waits until the screen finishes itself, then lets the system destroy it. */
    public static void closed(Activity a) throws Exception {
        AppTestSupport.waitUntil(a::isFinishing);
        ActivityController<?> c = CONTROLLERS.remove(a);
        if (c != null) {
            c.pause().stop().destroy();
        }
        AppTestSupport.idle();
    }

    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** The laid-out cell at a position of a list or grid (waits until the list has that many rows). */
    public static View cell(final AbsListView list, final int pos) throws Exception {
        AppTestSupport.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            return list.getChildCount() > pos - list.getFirstVisiblePosition();
        });
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** A view of a list item's own content (the one its class binds, inside the item's content container). */
    public static View bound(View item, int id) {
        return item.findViewById(R.id.content_container).findViewById(id);
    }

    public static void tap(AbsListView list, int pos) throws Exception {
        list.performItemClick(cell(list, pos), pos, pos);
        AppTestSupport.idle();
    }

    /** Adds a row with the screen's add button and types its name into the new (last) cell. */
    public static void addRow(Activity a, AbsListView grid, String name) throws Exception {
        a.findViewById(R.id.btn_add_size).performClick();
        int last = grid.getAdapter().getCount() - 1;
        ((EditText) cell(grid, last).findViewById(R.id.view_edit_size)).setText(name);
    }

    /** The screen comes back to the front, as after a screen above it closes. */
    public static void resume(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        AppTestSupport.idle();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity parent, Activity child) throws Exception {
        closed(child);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(),
                Shadows.shadowOf(child).getResultCode(), parcelled(Shadows.shadowOf(child).getResultIntent()));
        AppTestSupport.idle();
    }

    public static void rightButton(Activity a) {
        a.findViewById(R.id.btn_right).performClick();
        AppTestSupport.idle();
    }
}
