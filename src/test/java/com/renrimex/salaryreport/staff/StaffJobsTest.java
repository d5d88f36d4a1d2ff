/*
 * Checks the staff screens under Robolectric for a boss who signs in through the login screen
 * after being registered directly on the test server over HTTP. Employees are set up through
 * StaffManager, and findStaff() reloads the staff list to read stored records back by phone. Lists
 * are read by building each adapter row afresh instead of relying on layout, and views are found
 * by text or type with depth-first searches. Screens opened for a result, such as the craft
 * directory, are built as separate activities from a parcelled intent, and their result is handed
 * back through the shadow. Calls still in flight are dropped after each test.
 */
package com.renrimex.salaryreport.staff;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.next;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.directory.activity.WorkDirectoryActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.staff.activity.AuthorityActivity;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.activity.StaffDetailsActivity;
import com.renrimex.salaryreport.staff.activity.StaffEditActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.StaffGroup;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The staff jobs, signed in as a boss from the program's start, against the backend replacement:
 * the staff list and its search, phoning, removing, adding, editing, details, privileges and
 * picking an employee for another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaffJobsTest {
    /**
     * Static, so phones stay distinct across every test in the run, not only within one test.
     */
    private static int serial = 0;
    /**
     * Set by signInBoss, and used by the join test for direct calls made as the boss.
     */
    private static String bossToken;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /** Calls still in flight are dropped, so their replies do not reach the next test's screens. */
    @After
    public void dropCalls() {
        // Runs after every test, including failed ones.
        com.renrimex.salaryreport.account.AccountManager.subscription.clear();
    }

    static String newPhone() {
        // The phone is "137" plus the nanoTime modulo 10000 in four digits plus the serial in four
        // digits, 11 digits in all. For example, a nanoTime ending in 42 with serial 3 gives
        // 13700420003. Once the serial passes 9999 the phone grows longer.
        serial++;
        return String.format("137%04d%04d", (int) (System.nanoTime() % 10000), serial);
    }

    /** A call straight to the backend replacement, as another device would make it. */
    static String call(String path, String... kv) throws Exception {
        // Arguments are key/value pairs at even/odd indexes, so an odd count throws. Only values
        // are URL-encoded. For example, ("phone", "137...") becomes "?phone=137...", and no pairs
        // give no query.
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The server's port on localhost, with the path under /sbtc/ and ending in ".do".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sbtc/" + path + ".do" + q).openConnection();
        // Reads the whole body as UTF-8; HttpURLConnection throws an IOException here on an error
        // status.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static com.google.gson.JsonObject data(String reply) {
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(reply).getAsJsonObject();
        // Fails with the raw reply as its message unless "code" is 0.
        assertEquals(reply, 0, o.get("code").getAsInt());
        // Returns "data" when it is an object, and otherwise the whole reply, so a caller reads
        // "token" the same way from either shape.
        return o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
    }

    /** A boss registered on the server, then signed in through the login screen. */
    static HomeActivity signInBoss() throws Exception {
        String phone = newPhone();
        // The verify code is requested first, and then server.lastVerifyCode(phone) supplies it to
        // register, as another device would.
        call("getVerifyCode", "phone", phone);
        String reply = call("register", "phone", phone, "verify_code", server.lastVerifyCode(phone), "passwd", "123456",
                "company", "红星服装厂", "user_name", "王老板");
        // The boss's token is kept for the direct calls of the join test.
        bossToken = data(reply).get("token").getAsString();
        LoginActivity login = AppTestSupport.launchToLogin();
        // Grants what the login screen asked for, and idles so those requests are settled before
        // typing.
        AppTestSupport.grantRequested(login);
        idle();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return next(HomeActivity.class);
    }

    /** Adds an employee through the staff manager, as the add screen does; returns the stored record. */
    static Staff addEmployee(String name, String phone) throws Exception {
        // One craft with serial_id 1 is enough for the record to be stored, and it makes the
        // details screen show a craft list of one.
        SubmitStaffModel model = new SubmitStaffModel();
        model.user_name = name;
        model.phone = phone;
        model.gender = 0;
        model.job_start_date = "2024-03-01";
        SizeItemModel craft = new SizeItemModel();
        craft.serial_id = 1;
        craft.name = "车缝";
        model.craftList.add(craft);
        // A one-slot array lets the callback write the outcome; null means the callback has not
        // run yet.
        final Boolean[] ok = new Boolean[1];
        StaffManager.getInstance().addEmployee(model, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                ok[0] = success;
            }
        });
        waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
        // The record is read back through a fresh reload, so the caller gets the server's stored
        // version, including its emp_id.
        return findStaff(phone);
    }

    static Staff findStaff(final String phone) throws Exception {
        final Boolean[] done = new Boolean[1];
        // The callback is awaited before getLocalContacts() is read, so the group reflects that
        // call.
        StaffManager.getInstance().modifyStaff(0, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                done[0] = success;
            }
        });
        waitUntil(() -> done[0] != null);
        StaffGroup group = StaffManager.getInstance().getLocalContacts();
        // A linear search by exact phone. It returns null when no one has that phone, which the
        // add test uses to show nothing was stored.
        for (Staff s : group.userList) {
            if (phone.equals(s.phone)) {
                return s;
            }
        }
        return null;
    }

    /** Opens the staff list as the boss does, from the "员工管理" entry on the 我的 tab. */
    static StaffActivity openStaffList(HomeActivity home) throws Exception {
        home.tabHost.setCurrentTabByTag("my");
        idle();
        // The entry is found by its visible text rather than by id.
        clickText(home.getWindow().getDecorView(), "员工管理");
        StaffActivity list = next(StaffActivity.class);
        // The screen is returned only once its list has an adapter, so rows() sees the loaded
        // staff.
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_contacts)).getAdapter() != null);
        return list;
    }

    static List<View> rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_contacts);
        List<View> out = new ArrayList<>();
        if (lv.getAdapter() != null) {
            // Builds each row with getView(i, null, lv) instead of reading laid-out children, so
            // every position is covered without a layout pass. Without an adapter the list comes
            // back empty.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                out.add(lv.getAdapter().getView(i, null, lv));
            }
        }
        return out;
    }

    static View row(Activity a, String name) {
        for (View v : rows(a)) {
            // Takes the first row holding a TextView whose whole text equals the name, or null.
            if (findText(v, name) != null) {
                return v;
            }
        }
        return null;
    }

    /** The last view with the id: list rows hold their layout twice and bind the later copy. */
    static View lastById(View root, int id) {
        // The root counts first, then every later match in the depth-first walk replaces it, so
        // the last one in traversal order is returned.
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = lastById(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    found = v;
                }
            }
        }
        return found;
    }

    /** An intent as it arrives in another screen: written to a parcel and read back. */
    static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            // Extras come back rebuilt from the parcel's bytes, as a started screen would receive
            // them. The parcel is rewound before reading.
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // Recycled only after createFromParcel has already built the intent.
            p.recycle();
        }
    }

    static TextView findText(View root, String text) {
        // Matches the whole text exactly, and returns the first match depth-first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the nearest ancestor that takes clicks. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs until a view has a click listener; if none does, the topmost view that is reached
        // is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idles so the click's follow-up work, such as opening a screen or dialog, runs.
        idle();
    }

    /** A finger tap: down and up at the view's centre. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Uses the centre, but at least 1 pixel on each axis, so a view that was never laid out (0
        // wide) is touched at (1, 1). A 200 by 80 view is touched at (100, 40).
        float x = Math.max(1, v.getWidth() / 2f), y = Math.max(1, v.getHeight() / 2f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void search(Activity a, String key) {
        SearchTextView search = (SearchTextView) a.findViewById(R.id.search_text_view);
        ((EditText) findEdit(search)).setText(key);
        // the box reports what was typed after half a second of quiet
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    static View findEdit(View root) {
        // Returns the first EditText found depth-first, or null.
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View e = findEdit(((ViewGroup) root).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        // Throws if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void staffListShowsEmployeesAndFiltersByNameOrPhone() throws Exception {
        HomeActivity home = signInBoss();
        String p1 = newPhone(), p2 = newPhone();
        // Both employees are added before the list opens, so its first load already shows them.
        addEmployee("张三", p1);
        addEmployee("李四", p2);
        StaffActivity list = openStaffList(home);
        assertEquals(2, rows(list).size());
        // The head count label must read 2 people.
        assertNotNull(findText(list.getWindow().getDecorView(), "2人"));
        AppTestSupport.shot(list.getWindow().getDecorView(), "staff-list");

        // Searching by a character of the name leaves one row, and the count label follows it.
        search(list, "张");
        assertEquals(1, rows(list).size());
        assertNotNull(row(list, "张三"));
        assertNotNull(findText(list.getWindow().getDecorView(), "1人"));

        // Searching by the last six digits of the second phone leaves only that employee. For
        // example, 13700420003 gives "420003", and the serial digits keep it unique.
        search(list, p2.substring(5));
        assertEquals(1, rows(list).size());
        assertNotNull(row(list, "李四"));
    }

    @Test
    public void phoningAnEmployeeAsksThenDials() throws Exception {
        HomeActivity home = signInBoss();
        String phone = newPhone();
        addEmployee("张三", phone);
        StaffActivity list = openStaffList(home);
        // lastById is used because the row's bound phone icon is the later copy.
        lastById(row(list, "张三"), R.id.iv_phone).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "是否拨打电话给:" + phone));
        // Confirming starts an ACTION_CALL intent with a tel: URI for the employee's phone.
        clickText(dialog.getWindow().getDecorView(), "确认");
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    @Test
    public void removingAnEmployeeReloadsTheListWithoutHim() throws Exception {
        HomeActivity home = signInBoss();
        addEmployee("张三", newPhone());
        addEmployee("李四", newPhone());
        StaffActivity list = openStaffList(home);
        assertEquals(2, rows(list).size());
        // Finds the delete text inside that row and clicks it, or its clickable ancestor; the list
        // then reloads with one row.
        clickText(row(list, "张三"), "删除");
        waitUntil(() -> rows(list).size() == 1);
        assertNull(row(list, "张三"));
        assertNotNull(row(list, "李四"));
    }

    @Test
    public void addingAnEmployeeChecksThePhoneAndShowsHimInTheList() throws Exception {
        HomeActivity home = signInBoss();
        StaffActivity list = openStaffList(home);
        list.findViewById(R.id.img_btn_right).performClick();
        StaffEditActivity edit = next(StaffEditActivity.class);
        String phone = newPhone();
        ((EditText) edit.findViewById(R.id.edit_staff_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.edit_staff_phone)).setText(phone);
        // For a new employee the phone-check section is visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rel_check).getVisibility());
        // The previous code is saved first, so the wait only ends once a new code has been issued
        // for this phone.
        String before = server.lastVerifyCode(phone);
        edit.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> server.lastVerifyCode(phone) != null && !server.lastVerifyCode(phone).equals(before));
        ((SytEditText) edit.findViewById(R.id.edt_code)).setText(server.lastVerifyCode(phone));
        edit.findViewById(R.id.btn_detection).performClick();
        // The check button becomes disabled once the code has been accepted.
        waitUntil(() -> !edit.findViewById(R.id.btn_detection).isEnabled());

        // Without the entry date the form says so and sends nothing.
        edit.findViewById(R.id.btn_right).performClick();
        idle();
        assertEquals("请完善员工入职时间!", ShadowToast.getTextOfLatestToast());
        // The failed submit stored nothing, so this phone has no record.
        assertNull(findStaff(phone));

        ((TextView) edit.findViewById(R.id.tv_staff_time)).setText("2024-05-06");
        // Crafts come from the craft directory, opened for a result.
        edit.findViewById(R.id.tv_staff_type).performClick();
        // The craft directory was started for a result, so the intent is taken from the shadow and
        // its screen is built separately from a parcelled copy.
        Intent ask = shadowOf(edit).getNextStartedActivity();
        assertEquals(WorkDirectoryActivity.class.getName(), ask.getComponent().getClassName());
        WorkDirectoryActivity crafts = Robolectric.buildActivity(WorkDirectoryActivity.class, parcelled(ask)).setup().get();
        GridView grid = (GridView) crafts.findViewById(R.id.view_size);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        crafts.findViewById(R.id.btn_right).performClick();
        assertTrue(crafts.isFinishing());
        // The directory's result code and parcelled result are handed back to the edit screen as
        // its onActivityResult would receive them. The craft list then becomes visible.
        shadowOf(edit).receiveResult(ask, shadowOf(crafts).getResultCode(), parcelled(shadowOf(crafts).getResultIntent()));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.lv_tailor).getVisibility());

        // Region, from the address dialog.
        waitUntil(() -> StaffEditActivity.listCity != null && !StaffEditActivity.listCity.isEmpty());
        edit.findViewById(R.id.tv_address).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        // Picks the first entry at each level, up to three levels, stopping early if the dialog
        // closes. The chosen place must then be shown.
        for (int level = 0; level < 3 && region.isShowing(); level++) {
            ListView lv = (ListView) region.findViewById(R.id.lv_address);
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            idle();
        }
        String place = text(edit, R.id.tv_address);
        assertFalse(place.isEmpty());

        // Avatar: the camera takes a photo, the system crop returns a square, which is uploaded.
        withMountedStorage();
        edit.findViewById(R.id.view_staff_header).performClick();
        idle();
        // The first entry of the avatar choices dialog is the one that leads to the camera intent
        // awaited below.
        ListView choices = (ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // Runs the dialog's animations to their end, so its dismissal completes before the camera
        // starts.
        finishAnimations(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppTestSupport.grantRequested(edit);
        // Skips permission-request intents until the capture intent appears.
        Intent camera = nextWithAction(edit, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written into the app's named file before the camera result is delivered, as
        // a camera would leave it.
        writePhoto(com.renrimex.utils.FileUtils.fileUri, 0xFF3366CC);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result the app starts a crop; its output file is written before a
        // RESULT_OK with an empty intent.
        Intent crop = nextWithAction(edit, "com.android.camera.action.CROP");
        writePhoto(com.renrimex.utils.FileUtils.fileCropUri, 0xFF33CC66);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppTestSupport.shot(edit.getWindow().getDecorView(), "staff-add");
        edit.findViewById(R.id.btn_right).performClick();
        // After submit, the edit screen closes and the list gains the new row.
        waitUntil(edit::isFinishing);
        waitUntil(() -> row(list, "赵六") != null);
        Staff stored = findStaff(phone);
        assertEquals("2024-05-06", stored.job_start_date);
        // The stored craft is the first cell of the directory grid, and the place is exactly what
        // the address view showed.
        assertEquals("裁剪", stored.craftList.get(0).name);
        assertEquals(place, stored.locationName);
        // The head URL points under /files/, which shows the cropped photo was uploaded.
        assertTrue(stored.head_url, stored.head_url.contains("/files/"));
    }

    @Test
    public void detailsShowTheProfileAndEditingChangesThem() throws Exception {
        HomeActivity home = signInBoss();
        String phone = newPhone();
        addEmployee("张三", phone);
        StaffActivity list = openStaffList(home);
        tap(row(list, "张三"));
        StaffDetailsActivity details = next(StaffDetailsActivity.class);
        assertEquals("张三", text(details, R.id.tv_staff_name));
        assertEquals(phone, text(details, R.id.tv_staff_phone));
        assertEquals("2024-03-01", text(details, R.id.tv_staff_time));
        // One craft row, from the single craft addEmployee sets.
        assertEquals(1, ((android.widget.AdapterView<?>) details.findViewById(R.id.lv_tailor)).getAdapter().getCount());
        assertTrue(text(details, R.id.tv_unpaid_wages).contains("0"));
        AppTestSupport.shot(details.getWindow().getDecorView(), "staff-details");

        details.findViewById(R.id.img_btn_right).performClick();
        idle();
        // The details right button opens a popup, whose first entry leads to the edit screen
        // prefilled with the current name.
        popup(details).findViewById(R.id.pop_a).performClick();
        StaffEditActivity edit = next(StaffEditActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.edit_staff_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_staff_name)).setText("张三丰");
        edit.findViewById(R.id.btn_right).performClick();
        waitUntil(edit::isFinishing);
        // Saving the edit updates both the still-open details screen and the stored record.
        waitUntil(() -> text(details, R.id.tv_staff_name).equals("张三丰"));
        assertEquals("张三丰", findStaff(phone).user_name);
    }

    /** The popup menu the details screen's right button opened. */
    static View popup(StaffDetailsActivity details) throws Exception {
        // Reads the details screen's private popWindow field, since the popup is not reachable
        // through the view tree.
        java.lang.reflect.Field f = StaffDetailsActivity.class.getDeclaredField("popWindow");
        f.setAccessible(true);
        android.widget.PopupWindow window = (android.widget.PopupWindow) f.get(details);
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void privilegesShowWhatHeHoldsAndSaveTheChecked() throws Exception {
        HomeActivity home = signInBoss();
        String phone = newPhone();
        addEmployee("张三", phone);
        StaffActivity list = openStaffList(home);
        tap(row(list, "张三"));
        StaffDetailsActivity details = next(StaffDetailsActivity.class);
        details.findViewById(R.id.img_btn_right).performClick();
        idle();
        popup(details).findViewById(R.id.pop_t).performClick();
        AuthorityActivity authority = next(AuthorityActivity.class);
        // The privilege list loads asynchronously, so the test waits for dataList before touching
        // the boxes.
        waitUntil(() -> !privileges(authority).isEmpty());
        assertFalse(((CheckBox) authority.findViewById(R.id.view_checkbox31)).isChecked());
        // Clicks the group toggle, then checks box 31 by hand. The saved names must then be
        // exactly these five, in this order.
        authority.findViewById(R.id.tv_qx_cj).performClick();
        ((CheckBox) authority.findViewById(R.id.view_checkbox31)).setChecked(true);
        AppTestSupport.shot(authority.getWindow().getDecorView(), "staff-authority");
        authority.findViewById(R.id.btn_submit).performClick();
        waitUntil(authority::isFinishing);
        List<String> held = new ArrayList<>();
        for (NewDetailsModel p : findStaff(phone).privilegeList) {
            held.add(p.name);
        }
        assertEquals(java.util.Arrays.asList("裁剪列表", "分包列表", "裁剪计划", "直接裁剪", "员工管理"), held);

        // Opened again, the boxes reflect what he now holds.
        AuthorityActivity again = Robolectric.buildActivity(AuthorityActivity.class,
                new Intent().putExtra("staff", findStaff(phone))).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.view_checkbox31)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.view_checkbox32)).isChecked());
        assertEquals("全不选", text(again, R.id.tv_qx_cj));
    }

    @SuppressWarnings("unchecked")
    static List<NewDetailsModel> privileges(AuthorityActivity a) throws Exception {
        // Reads the screen's private dataList field by reflection.
        java.lang.reflect.Field f = AuthorityActivity.class.getDeclaredField("dataList");
        f.setAccessible(true);
        return (List<NewDetailsModel>) f.get(a);
    }

    @Test
    public void pickingAnEmployeeReturnsHimToTheScreenThatAsked() throws Exception {
        signInBoss();
        addEmployee("张三", newPhone());
        Staff li = addEmployee("李四", newPhone());
        StaffActivity pick = Robolectric.buildActivity(StaffActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        waitUntil(() -> rows(pick).size() == 2);
        assertEquals("员工选择", text(pick, R.id.tv_title));
        // Tapping a row finishes with RESULT_OK and puts that employee in the "staff" extra,
        // matched here by emp_id.
        tap(row(pick, "李四"));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(li.emp_id, ((Staff) shadowOf(pick).getResultIntent().getSerializableExtra("staff")).emp_id);
    }

    @Test
    public void confirmingAJoinRequestMakesTheApplicantStaff() throws Exception {
        HomeActivity home = signInBoss();
        // On other devices: the boss posts a job, a worker applies, passes and asks to join.
        call("putJobInfo", "token", bossToken, "job_name", "车工", "people_num", "2");
        com.google.gson.JsonObject jobs = new com.google.gson.JsonParser().parse(
                call("getJobList", "token", bossToken, "flag", "1", "pageNo", "1", "pageCount", "20")).getAsJsonObject();
        String jobId = jobs.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String phone = newPhone();
        call("getVerifyCode", "phone", phone);
        // The worker account is created through addEmployee2, using the server's verify code, and
        // its token is kept for the worker's own calls.
        String worker = data(call("addEmployee2", "phone", phone, "verify_code", server.lastVerifyCode(phone), "passwd", "123456"))
                .get("token").getAsString();
        data(call("modifyInfo", "token", worker, "jsonStr", "{\"user_name\":\"孙七\"}"));
        data(call("applyJob", "token", worker, "job_id", jobId));
        com.google.gson.JsonObject applies = new com.google.gson.JsonParser().parse(
                call("applyList", "token", worker, "pageNo", "1", "pageCount", "20")).getAsJsonObject();
        String applyId = applies.getAsJsonArray("data").get(0).getAsJsonObject().get("etj_id").getAsString();
        data(call("applyJob", "token", bossToken, "id", applyId, "status", "1"));
        data(call("applyJob", "token", bossToken, "id", applyId, "status", "2"));
        data(call("applyJob", "token", worker, "id", applyId, "status", "4"));

        // The boss opens his messages and the join request.
        home.tabHost.setCurrentTabByTag("home");
        idle();
        // On the home tab the right button opens the messages screen. Its list view is found by
        // type, and the test waits until a join-request row is shown.
        home.findViewById(R.id.img_btn_right).performClick();
        Activity messages = next(com.renrimex.salaryreport.home.activity.MessageActivity.class);
        com.renrimex.control.list.GpListView lv = (com.renrimex.control.list.GpListView)
                findList(messages.getWindow().getDecorView(), com.renrimex.control.list.GpListView.class);
        waitUntil(() -> lv.getListView().getAdapter() != null && messageRow(lv, "申请加入") != null);
        tap(messageRow(lv, "申请加入"));
        com.renrimex.salaryreport.staff.activity.ConfirmcJoinActivity join = next(com.renrimex.salaryreport.staff.activity.ConfirmcJoinActivity.class);
        // The join screen fills in asynchronously, so the test waits for the applicant's phone
        // before checking the name and the join button.
        waitUntil(() -> text(join, R.id.tv_staff_phone).equals(phone));
        assertEquals("孙七", text(join, R.id.tv_staff_name));
        assertEquals(View.VISIBLE, join.findViewById(R.id.btn_join).getVisibility());

        ((TextView) join.findViewById(R.id.tv_staff_time)).setText("2024-06-01");
        join.findViewById(R.id.tv_staff_type).performClick();
        Intent ask = shadowOf(join).getNextStartedActivity();
        WorkDirectoryActivity crafts = Robolectric.buildActivity(WorkDirectoryActivity.class, parcelled(ask)).setup().get();
        GridView grid = (GridView) crafts.findViewById(R.id.view_size);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        crafts.findViewById(R.id.btn_right).performClick();
        shadowOf(join).receiveResult(ask, shadowOf(crafts).getResultCode(), parcelled(shadowOf(crafts).getResultIntent()));
        AppTestSupport.shot(join.getWindow().getDecorView(), "staff-confirm-join");
        join.findViewById(R.id.btn_join).performClick();
        waitUntil(join::isFinishing);
        Staff joined = findStaff(phone);
        assertNotNull(joined);
        // Once confirmed, the applicant is in the staff list with status 0 and the chosen start
        // date.
        assertEquals(0, joined.status);
        assertEquals("2024-06-01", joined.job_start_date);
    }

    static View findList(View root, Class<?> type) {
        // Returns the first view of the type found depth-first, or null. Callers cast the result.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View l = findList(((ViewGroup) root).getChildAt(i), type);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The next screen the activity started with this action (permission requests are passed over). */
    static Intent nextWithAction(Activity a, String action) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Drains every started intent on each poll. Non-matching ones are consumed and
            // dropped, and the first matching one ends the wait.
            while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Plays the view animations under root to their end, as the screen's frames would. */
    static void finishAnimations(View root) {
        android.view.animation.Animation a = root.getAnimation();
        if (a != null) {
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            // Moves the start time back by the duration plus 1 ms, so a single getTransformation
            // at now finds the animation past its end. For example, duration 300 gives a start of
            // now - 301.
            a.setStartTime(now - a.getDuration() - 1);
            a.getTransformation(now, new android.view.animation.Transformation());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                finishAnimations(((ViewGroup) root).getChildAt(i));
            }
        }
        // Each level idles, so work posted by end listeners runs.
        idle();
    }

    /**
     * A device with external storage: its state is mounted, and the app's photo paths and the file
     * provider's roots are the ones a process starting on it computes (both are worked out once per
     * process, while each test has its own storage directory).
     */
    static void withMountedStorage() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // The app's static photo paths are rebuilt from this test's storage root. upLoadUri is
        // pointed at the crop file, so the upload reads the cropped image.
        com.renrimex.utils.FileUtils.SAVE_PIC_PATH = root;
        com.renrimex.utils.FileUtils.SAVE_PICS = root + "/salaryreport/photo";
        com.renrimex.utils.FileUtils.fileUri = new java.io.File(com.renrimex.utils.FileUtils.SAVE_PICS, "photo.jpg");
        com.renrimex.utils.FileUtils.fileCropUri = new java.io.File(com.renrimex.utils.FileUtils.SAVE_PICS, "crop_photo.jpg");
        com.renrimex.utils.FileUtils.upLoadUri = com.renrimex.utils.FileUtils.fileCropUri;
    }

    /** What the camera or the crop screen leaves in the file the app named. */
    static void writePhoto(java.io.File file, int colour) throws Exception {
        // Parent folders are created first, since the photo directory may not exist yet in a new
        // test's storage.
        file.getParentFile().mkdirs();
        // A 480 by 480 bitmap filled with one colour, saved as JPEG at quality 90.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, 480, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static View messageRow(com.renrimex.control.list.GpListView lv, String text) {
        ListView list = lv.getListView();
        // Rechecks the adapter on every pass and builds each row afresh, returning the first whose
        // subtree contains the text.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v != null && hasTextContaining(v, text)) {
                return v;
            }
        }
        return null;
    }

    static boolean hasTextContaining(View root, String text) {
        // A match anywhere in the subtree counts, and any part of a TextView's text can match.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasTextContaining(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aNoticeWithoutAStaffLeavesTheDetailsShown() throws Exception {
        HomeActivity home = signInBoss();
        addEmployee("张三", newPhone());
        StaffActivity list = openStaffList(home);
        tap(row(list, "张三"));
        StaffDetailsActivity details = next(StaffDetailsActivity.class);
        // The join screen posts this notice after loading a request.
        StaffManager.getInstance().setPostEventMessage();
        idle();
        assertEquals("张三", text(details, R.id.tv_staff_name));
        details.findViewById(R.id.img_btn_right).performClick();
        idle();
        popup(details).findViewById(R.id.pop_a).performClick();
        StaffEditActivity edit = next(StaffEditActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.edit_staff_name)).getText().toString());
    }
}
