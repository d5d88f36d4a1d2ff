package com.renrimex.salaryreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.launch.LaunchActivity;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the tests share: the backend replacement started once and the app pointed at it, the app's
 * own static state cleared between tests, waiting for replies, following started screens and
 * saving screenshots. Call {@link #startServer()} from a @BeforeClass and {@link #reset()} from a
 * @Before.
 */
public final class AppTestSupport {
    public static StubServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppTestSupport() {
    }

    public static StubServer startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("salaryreport.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /** Clears the program's static registries so that each test starts as a new launch would. */
    public static void reset() throws Exception {
        // replies to the last test's calls are let in and handled before its state is cleared
        Field client = RetrofitHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(RetrofitHelper.getInstance())).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the last test's replies asked for
        }
        screens.clear();
        clearStatic("com.renrimex.common.SytActivityManager", "activities");
        clearStatic("com.renrimex.data.SingletonManager", "instances");
        clearStatic("com.renrimex.data.ObjectCache", "instances");
        clearStatic("com.renrimex.data.EventBus", "eventBuses");
        // Robolectric gives each test a new storage folder; the picture paths and the file provider's
        // roots follow it as on a new start
        clearStatic("android.support.v4.content.FileProvider", "sCache");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.SAVE_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileUtils.SAVE_PICS = FileUtils.SAVE_PIC_PATH + "/salaryreport/photo";
        FileUtils.fileUri = new File(FileUtils.SAVE_PICS + "/photo.jpg");
        FileUtils.fileCropUri = new File(FileUtils.SAVE_PICS + "/crop_photo.jpg");
        FileUtils.upLoadUri = FileUtils.fileCropUri;
        for (String c : new String[]{"com.renrimex.salaryreport.account.AccountManager"}) {
            Class<?> k = Class.forName(c);
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == k) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static void clearStatic(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        Object v = f.get(null);
        if (v instanceof Map) {
            ((Map<?, ?>) v).clear();
        } else if (v instanceof Collection) {
            ((Collection<?>) v).clear();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come on io threads), at most 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the program asked for next, checking its class. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        // the system's permission screen is recorded as a started activity too: pass over it
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        // screens that finished meanwhile are destroyed first, as the system would
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                screens.remove(c);
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent[0]).setup();
        screens.add(c);
        return c.get();
    }

    /** Launches as the launcher would, agreeing and granting what is asked; returns the screen it opens. */
    public static <T extends Activity> T launch(Class<T> expected, String shots) throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        Dialog agreement = shownDialogWith(R.id.btn_agree);
        if (agreement != null) {
            if (shots != null) {
                shot(agreement.getWindow().getDecorView(), shots + "-agreement");
            }
            agreement.findViewById(R.id.btn_agree).performClick();
        }
        grantRequested(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(expected);
    }

    /** The shown dialog that holds the view with this id, or null. */
    public static Dialog shownDialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a shown dialog that holds the view with this id, and returns that dialog. */
    public static Dialog dialogWith(int id) throws Exception {
        waitUntil(() -> shownDialogWith(id) != null);
        return shownDialogWith(id);
    }

    /** Grants the permissions the activity last asked for, as a user would in the system dialog. */
    public static void grantRequested(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        if (req == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    public static LoginActivity launchToLogin() throws Exception {
        return launch(LoginActivity.class, null);
    }

    /** The app's own service, as its managers call it. */
    public static RetrofitService api() {
        return RetrofitHelper.getInstance().createService(RetrofitService.class);
    }

    /** Registers a new boss through the app's AccountManager and starts the program signed in. */
    public static HomeActivity signInBoss(String phone) throws Exception {
        api().getVerifyCode(phone).toBlocking().first();
        final Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, server.lastVerifyCode(phone), "123456", "测试服装厂", "老板", 0, "", (b, m) -> ok[0] = b);
        waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
        return home();
    }

    /** Starts the program signed in: the home screen, its permissions granted. */
    public static HomeActivity home() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        grantRequested(home);
        idle();
        return home;
    }

    /** Draws the view into target/screens/NAME.png. */
    public static void shot(View root, String name) throws Exception {
        assertNotNull(root);
        new File("target/screens").mkdirs();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
