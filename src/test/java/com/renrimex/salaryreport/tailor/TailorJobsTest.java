/*
 * Exercises the cutting workflows under Robolectric against the local test server. Each test
 * registers a fresh boss through signInBoss, seeds goods, sizes, colours, crafts and employees
 * directly through api(), then drives the screens. Screens are opened through open/next, which
 * first wait in quiet() until no event bus is mid-dispatch. Each opened screen is recorded in the
 * static opened list, which closeAll tears down after every test. Pickers are never shown:
 * started() takes the intent a screen launched, and the test hands back a built result with
 * receiveResult. List contents are read through data() and rows(), which poll the adapter until
 * the replies have landed.
 */
package com.renrimex.salaryreport.tailor;

import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.SytEditText;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.tailor.activity.CuttingPlanActivity;
import com.renrimex.salaryreport.tailor.activity.TailorActivity;
import com.renrimex.salaryreport.tailor.activity.TailorDetailActivity;
import com.renrimex.salaryreport.tailor.view.TailorDetailColorItemView;
import com.renrimex.salaryreport.tailor.view.TailorDetailSizeItemView;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.activity.DeleteTailorListActivity;
import com.renrimex.salaryreport.subpackage.adapter.DeleteTailorAdapter;
import com.renrimex.salaryreport.subpackage.activity.NewDetailsActivity;
import com.renrimex.salaryreport.subpackage.activity.SubpackageActivity;
import com.renrimex.salaryreport.subpackage.activity.TailorListActivity;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.view.EditColorView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.manage.activity.CompleteDetailListActivity;
import com.renrimex.salaryreport.manage.activity.CompleteListActivity;
import com.renrimex.salaryreport.manage.activity.ShoesStatisticsActivity;
import com.renrimex.salaryreport.manage.model.CompleteDetailModel;
import com.renrimex.salaryreport.tailor.activity.TailorHistoryItemActivity;
import com.renrimex.salaryreport.tailor.activity.TailorHistoryListActivity;
import com.renrimex.salaryreport.tailor.view.TailorHistoryListItemView;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cutting jobs from the program's start against the backend replacement, signed in
 * as a boss: cutting plans, the cutting list, details, direct cut into bundles, bundle lists,
 * voided orders, cutting-bed history and completed orders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TailorJobsTest {
    /**
     * Shared by newPhone and addCutter and never reset, so every number made in one run gets a
     * distinct last four digits.
     */
    private static int serial = 0;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Tears down the screens this test opened, so a later test's idling does not lay them out
     * again.
     */
    @org.junit.After
    public void close() throws Exception {
        closeAll();
    }

    /** The phone of the last account registered here; every password is 123456. */
    public static String lastPhone;

    /**
     * Builds "137", four digits from nanoTime and the serial padded to four digits; for example, a
     * nanoTime ending in 0042 with serial 3 gives "13700420003".
     */
    public static String newPhone() {
        serial++;
        lastPhone = String.format("137%04d%04d", (int) (System.nanoTime() % 10000), serial);
        return lastPhone;
    }

    /** Registers a boss with a phone no other test uses and starts the program signed in. */
    public static HomeActivity signInBoss() throws Exception {
        String phone = newPhone();
        // Asks the server for a code first, so that lastVerifyCode has one recorded for this phone
        // when registration is sent.
        api().getVerifyCode(phone).toBlocking().first();
        // A one-element array lets the callback lambda write the result; null means the reply has
        // not come yet.
        final Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", "红星服装厂", "王老板", 0, "", (b, m) -> ok[0] = b);
        waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
        // Launches home only after registration succeeded, so the program starts signed in as the
        // new boss.
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        // Grants the permissions home asked for, so no permission prompt blocks the first screen.
        AppTestSupport.grantRequested(home);
        idle();
        return home;
    }

    /**
     * Sends one {"name": n} entry per name as a JSON array to the size or the colour endpoint,
     * chosen by sizes, and returns the reply's data list.
     */
    static List<SizeItemModel> dictionary(boolean sizes, String... names) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String n : names) {
            Map<String, Object> m = new HashMap<>();
            m.put("name", n);
            items.add(m);
        }
        String json = new Gson().toJson(items);
        return (sizes ? api().getAddSize(json) : api().getAddColor(json)).toBlocking().first().getData();
    }

    static CommodityWarehouseModel addGoods(String name) {
        Map<String, Object> g = new HashMap<>();
        g.put("name", name);
        api().setAddGoods(new Gson().toJson(g)).toBlocking().first();
        // Reads the goods back by searching its name on the first page of 20 and takes the first
        // hit, so each test uses a goods name of its own.
        return api().getGoodsLists(name, "", 1, 20).toBlocking().first().getData().get(0);
    }

    /**
     * Idles until no bus is dispatching. A sync bus holds its lock until its main-thread handlers
     * have run, so a screen must not subscribe (open) while one is still waiting for them.
     */
    @SuppressWarnings("unchecked")
    public static void quiet() throws Exception {
        // Reads the static map of buses and each bus's executor by reflection, since neither is
        // reachable otherwise.
        java.lang.reflect.Field buses = com.renrimex.data.EventBus.class.getDeclaredField("eventBuses");
        buses.setAccessible(true);
        java.lang.reflect.Field executor = com.renrimex.data.EventBus.class.getDeclaredField("executor");
        executor.setAccessible(true);
        // Copies the buses into a new list so the map can change while this loop waits.
        for (Object bus : new ArrayList<>(((Map<String, Object>) buses.get(null)).values())) {
            // a sync bus runs its events one after another: this marker is done once they are
            java.util.concurrent.Future<?> marker = ((java.util.concurrent.ExecutorService) executor.get(bus)).submit(() -> { });
            // Polls until the marker has run, which on a bus that runs its events one after
            // another means everything queued before it has run too.
            waitUntil(marker::isDone);
        }
    }

    /**
     * Static and shared across tests, so closeAll must clear it after tearing the screens down.
     */
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the program would, once the buses are quiet. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // Waits for quiet buses before creating the screen, so the screen does not subscribe while
        // a sync bus still holds its lock.
        quiet();
        // setup() takes the screen through create, start, resume and visible, as a launch by the
        // program would.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Closes the screens a test opened, so none of them is laid out again in the next test. */
    public static void closeAll() throws Exception {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            // Quiets the buses before each teardown, so a screen is not unsubscribed while a bus
            // is still delivering to it.
            quiet();
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the program
            }
        }
        // Emptied after the loop, so the next test starts with no recorded screens.
        opened.clear();
    }

    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(cls, null);
    }

    /** The screen the program started last, opened once the buses are quiet. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        // Turns the intent the program started into a real screen, keeping the extras the program
        // put on it.
        return open(cls, started(cls));
    }

    /** Idles until the screen's waiting dialog is gone (the reply has been shown). */
    public static void settle(BaseActivity a) throws Exception {
        // mLoading is the screen's waiting dialog; once it is hidden, idle() runs the UI updates
        // the reply posted.
        waitUntil(() -> !a.mLoading.isShowing());
        idle();
    }

    /** The intent the screen last started, checked against the picker it should open. */
    public static Intent started(Class<?> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity hands out started intents one at a time, so an earlier launch
        // that no test consumed makes the class check below fail.
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What a list row shows: a row maps its layout into its content container. */
    public static String cell(View row, int id) {
        return text(row.findViewById(R.id.content_container), id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles until the text shown is the one expected; says what was shown when it never is. */
    public static void waitFor(String expected, java.util.concurrent.Callable<String> shown) throws Exception {
        // Polls first; on timeout, the assertEquals on the last shown text reports expected
        // against actual instead of a bare timeout.
        try {
            waitUntil(() -> expected.equals(shown.call()));
        } catch (AssertionError e) {
            assertEquals(expected, shown.call());
        }
    }

    static View row(ListView lv, int i) {
        // Idles so the ListView lays out its children; the index counts attached child views, not
        // adapter positions.
        idle();
        return lv.getChildAt(i);
    }

    public static void rightButton(Activity a) {
        a.findViewById(R.id.btn_right).performClick();
    }

    /** Makes a plan on CuttingPlanActivity: goods, sizes, one colour row with its quantity, remark. */
    static CuttingPlanActivity plan(CommodityWarehouseModel goods, List<SizeItemModel> sizes, SizeItemModel color, int num, String remark) throws Exception {
        return plan(goods, null, sizes, color, num, remark);
    }

    /**
     * Each optional step is skipped when its argument is null, which lets a test open the form
     * with only goods chosen and see what is prefilled.
     */
    static CuttingPlanActivity plan(CommodityWarehouseModel goods, Staff cutter, List<SizeItemModel> sizes, SizeItemModel color, int num, String remark) throws Exception {
        CuttingPlanActivity plan = open(CuttingPlanActivity.class);
        plan.findViewById(R.id.view_goods_img).performClick();
        // Hands back the goods as if the goods picker had returned it, under request code 100.
        shadowOf(plan).receiveResult(started(CommodityWarehouseActivity.class), 100, new Intent().putExtra("goods", goods));
        settle(plan);
        assertEquals(goods.name, text(plan, R.id.tv_goods_name));
        if (cutter != null) {
            plan.findViewById(R.id.tv_cj_emp).performClick();
            shadowOf(plan).receiveResult(started(StaffActivity.class), 101, new Intent().putExtra("staff", cutter));
            // The screen shows the picked cutter's name in the same view that opened the picker.
            assertEquals(cutter.user_name, text(plan, R.id.tv_cj_emp));
        }
        if (sizes != null) {
            plan.findViewById(R.id.btn_add_size).performClick();
            // The size picker's result comes back with RESULT_OK as its code and the chosen sizes
            // in a serializable ArrayList under "selectList".
            shadowOf(plan).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddSizeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("selectList", (Serializable) new ArrayList<>(sizes)));
            idle();
        }
        if (color != null) {
            // The colour and its quantity go on the first row of the goods item list.
            View r = row((ListView) plan.findViewById(R.id.lv_add_goods_items), 0);
            r.findViewById(R.id.edt_color).performClick();
            shadowOf(plan).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddColorActivity.class), 102,
                new Intent().putExtra("selectList", (Serializable) new ArrayList<>(Arrays.asList(color))));
            idle();
            // Fetches the row again after the colour result, because the list can rebuild its
            // child views; the quantity must be typed into the current row.
            r = row((ListView) plan.findViewById(R.id.lv_add_goods_items), 0);
            ((EditText) r.findViewById(R.id.edt_number).findViewById(R.id.edt_content)).setText(String.valueOf(num));
        }
        if (remark != null) {
            ((EditText) plan.findViewById(R.id.edt_remark)).setText(remark);
        }
        return plan;
    }

    public static GpListView listOf(Activity a, int id) {
        return (GpListView) a.findViewById(id);
    }

    static int rows(GpListView lv) {
        idle();
        // Counts 0 when no adapter is set yet, so a caller can poll before the first reply.
        return lv.getListView().getAdapter() == null ? 0 : lv.getListView().getAdapter().getCount();
    }

    /** Every view of that class under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> cls) {
        // Depth-first, with the root first, so the list follows layout order; an empty list means
        // no match.
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** Types into the screen's search box; the box reports after 500 ms without typing. */
    public static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_text_view).findViewById(R.id.edt_search)).setText(text);
        // Idles the main looper for 600 ms, longer than the box's 500 ms quiet time, so the search
        // fires.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    static void type(SytEditText field, String text) {
        ((EditText) field.findViewById(R.id.edt_content)).setText(text);
        idle();
    }

    static Staff addCutter(String name) {
        // Shares the serial with newPhone, so employee phones differ from boss phones in both
        // prefix and counter.
        serial++;
        Map<String, Object> e = new HashMap<>();
        e.put("phone", String.format("136%04d%04d", (int) (System.nanoTime() % 10000), serial));
        e.put("user_name", name);
        // a cutter does the company's 裁剪 craft
        for (SizeItemModel c : api().getCraftlists().toBlocking().first().getData()) {
            if ("裁剪".equals(c.name)) {
                Map<String, Object> craft = new HashMap<>();
                craft.put("serial_id", c.serial_id);
                craft.put("craft_id", c.serial_id);
                craft.put("craft_name", c.name);
                e.put("craftList", Arrays.asList(craft));
            }
        }
        api().setAddEmployee(new Gson().toJson(e)).toBlocking().first();
        // Finds the new employee by name in the first 100 employees and fails with AssertionError
        // if none has it.
        for (Staff st : api().getEmployeeLists(0L, 1, 100).toBlocking().first().getData()) {
            if (name.equals(st.user_name)) {
                return st;
            }
        }
        throw new AssertionError("no employee " + name);
    }

    /** The list's rows as the adapter holds them, once the first page has come. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> data(GpListView lv, int atLeast) throws Exception {
        // Waits until the adapter holds at least atLeast rows; the cast is unchecked, so the
        // caller's element type must match the adapter's.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getData() != null && lv.getAdapter().getData().size() >= atLeast);
        return (List<T>) lv.getAdapter().getData();
    }

    /**
     * Direct cut (直接裁剪): goods, cutter, sizes with pieces per layer, one colour with layers A and
     * B; returns the bundle screen the program opens.
     */
    static NewDetailsActivity directCut(CommodityWarehouseModel goods, Staff cutter, List<SizeItemModel> sizes, SizeItemModel color,
                                        int[] perLayer, int[] layers) throws Exception {
        // Direct cut starts on SubpackageActivity with no plan; the goods picker uses request code
        // 100, the staff picker 101 and the colour picker 102, the same as in plan.
        SubpackageActivity cut = open(SubpackageActivity.class);
        cut.findViewById(R.id.tv_goods_name).performClick();
        shadowOf(cut).receiveResult(started(CommodityWarehouseActivity.class), 100, new Intent().putExtra("goods", goods));
        cut.findViewById(R.id.tv_cj_emp).performClick();
        shadowOf(cut).receiveResult(started(StaffActivity.class), 101, new Intent().putExtra("staff", cutter));
        cut.findViewById(R.id.btn_add_size).performClick();
        shadowOf(cut).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddSizeActivity.class), Activity.RESULT_OK,
            new Intent().putExtra("selectList", (Serializable) new ArrayList<>(sizes)));
        idle();
        // The size list makes one SytEditText per chosen size, which the assertion below checks
        // before typing.
        List<SytEditText> sizeFields = all(cut.findViewById(R.id.view_size_recycler), SytEditText.class);
        assertEquals(sizes.size(), sizeFields.size());
        // perLayer[i] goes into the i-th size field, so its order follows the sizes list.
        for (int i = 0; i < perLayer.length; i++) {
            type(sizeFields.get(i), String.valueOf(perLayer[i]));
        }
        // Adds one empty colour row, which the colour picker then fills.
        cut.findViewById(R.id.btn_add_color).performClick();
        idle();
        EditColorView colorRow = all(cut.findViewById(R.id.view_size_color), EditColorView.class).get(0);
        colorRow.findViewById(R.id.edit_layer).performClick();
        shadowOf(cut).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddColorActivity.class), 102,
            new Intent().putExtra("selectList", (Serializable) new ArrayList<>(Arrays.asList(color))));
        idle();
        // Fetches the colour row again after the picker result, because the view can be rebuilt;
        // its layer fields appear only once a colour is set.
        colorRow = all(cut.findViewById(R.id.view_size_color), EditColorView.class).get(0);
        List<SytEditText> layerFields = all(colorRow.findViewById(R.id.view_list_color), SytEditText.class);
        // layers[i] goes into the i-th layer field, so index 0 is layer A and index 1 is layer B.
        for (int i = 0; i < layers.length; i++) {
            type(layerFields.get(i), String.valueOf(layers[i]));
        }
        cut.findViewById(R.id.btn_confirm).performClick();
        // Confirm finishes this screen and starts NewDetailsActivity with the new bundles, which
        // is opened here for the caller.
        waitUntil(cut::isFinishing);
        Intent shown = started(NewDetailsActivity.class);
        return open(NewDetailsActivity.class, shown);
    }

    @Test
    public void cuttingPlanShowsInCuttingListAndPrefillsTheNext() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("圆领T恤");
        List<SizeItemModel> sizes = dictionary(true, "S", "M");
        SizeItemModel red = dictionary(false, "红").get(0);

        CuttingPlanActivity plan = plan(goods, sizes, red, 10, "加急");
        rightButton(plan);
        waitUntil(plan::isFinishing);

        TailorActivity list = open(TailorActivity.class);
        GpListView lv = listOf(list, R.id.lv_tailor);
        TailorModel order = TailorJobsTest.<TailorModel>data(lv, 1).get(0);
        assertEquals("圆领T恤", order.goods_name);
        // free size: the colour's 10 stand once per size, 2 sizes
        assertEquals(20, order.all_num);
        // The list header shows the total pieces of the listed orders.
        waitFor("20件", () -> text(list, R.id.tv_tailor_num));
        // search by name, and the date range
        search(list, "没有这个");
        // A name no order has empties the adapter's data rather than dropping the adapter, so
        // data() can be called again afterwards.
        waitUntil(() -> lv.getAdapter().getData().isEmpty());
        search(list, "圆领");
        data(lv, 1);
        AppTestSupport.shot(list.getWindow().getDecorView(), "h6-tailor-list");

        // the saved plan for the same goods fills the next plan's form
        CuttingPlanActivity again = plan(goods, null, null, 0, null);
        assertEquals("加急", text(again, R.id.edt_remark));
        View r = row((ListView) again.findViewById(R.id.lv_add_goods_items), 0);
        assertEquals("红", text(r, R.id.edt_color));
    }

    @Test
    public void detailShowsColourSizeGridAndVoidMovesToVoidedList() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("牛仔裤");
        // Makes one employee, so the staff picker below has a row to choose.
        addCutter("孙裁剪");
        List<SizeItemModel> sizes = dictionary(true, "30", "32");
        SizeItemModel blue = dictionary(false, "蓝").get(0);
        CuttingPlanActivity plan = plan(goods, sizes, blue, 5, "");
        rightButton(plan);
        waitUntil(plan::isFinishing);

        TailorActivity list = open(TailorActivity.class);
        GpListView lv = listOf(list, R.id.lv_tailor);
        TailorModel order = TailorJobsTest.<TailorModel>data(lv, 1).get(0);
        ((GpMiscListViewAdapter<TailorModel>) lv.getAdapter()).onClick(order);
        TailorDetailActivity detail = next(TailorDetailActivity.class);
        assertEquals("牛仔裤", text(detail, R.id.tv_goods_name));
        // One colour row holds one cell per size; with sizes 30 and 32 and 5 of blue, each cell
        // shows 5.
        List<TailorDetailColorItemView> colours = all(detail.findViewById(R.id.lv_size_color), TailorDetailColorItemView.class);
        assertEquals(1, colours.size());
        assertEquals("蓝", cell(colours.get(0), R.id.tv_color));
        List<TailorDetailSizeItemView> cells = all(colours.get(0).findViewById(R.id.content_container), TailorDetailSizeItemView.class);
        assertEquals(2, cells.size());
        assertEquals("30", cell(cells.get(0), R.id.tv_size));
        assertEquals("5", cell(cells.get(0), R.id.tv_num));
        AppTestSupport.shot(detail.getWindow().getDecorView(), "h6-tailor-detail");

        // assign the cutter: the staff picker binds him (addCaijian) and hands him back
        detail.findViewById(R.id.tv_cj_emp).performClick();
        Intent pick = started(StaffActivity.class);
        StaffActivity staff = open(StaffActivity.class, pick);
        waitUntil(() -> !all(staff.findViewById(R.id.lv_contacts), com.renrimex.control.list.GpMiscListViewItem.class).isEmpty());
        com.renrimex.control.list.GpMiscListViewItem<Staff> who = all(staff.findViewById(R.id.lv_contacts), com.renrimex.control.list.GpMiscListViewItem.class).get(0);
        // Calls the row's own listener with its data, which picks that employee and finishes the
        // picker.
        who.getListener().onClick(who.getData());
        waitUntil(staff::isFinishing);
        // Feeds the picker's code and intent back to the detail screen under the original intent,
        // as the framework would on return.
        shadowOf(detail).receiveResult(pick, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        assertEquals("孙裁剪", text(detail, R.id.tv_cj_emp));
        // Refreshes the list, since it was loaded before the cutter was assigned.
        lv.refresh();
        waitUntil(() -> "孙裁剪".equals(((TailorModel) lv.getAdapter().getData().get(0)).cjEmpName));

        // 作废 with its confirm
        ((GpMiscListViewAdapter<TailorModel>) lv.getAdapter()).onCmd(0, order, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> lv.getAdapter().getData().isEmpty());

        DeleteTailorListActivity voided = open(DeleteTailorListActivity.class);
        GpListView voidedList = listOf(voided, R.id.lv_tailor);
        TailorModel gone = TailorJobsTest.<TailorModel>data(voidedList, 1).get(0);
        assertEquals("牛仔裤", gone.goods_name);
        // a name the voided order doesn't have leaves the list empty
        ((DeleteTailorAdapter) voidedList.getAdapter()).update("卫衣");
        waitUntil(() -> voidedList.getAdapter().getData().isEmpty());
    }

    @Test
    public void directCutNumbersBundlesAndMergesTwo() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("卫衣");
        Staff cutter = addCutter("李裁剪");
        List<SizeItemModel> sizes = dictionary(true, "L", "XL");
        SizeItemModel black = dictionary(false, "黑").get(0);

        // 1 and 2 pieces per layer, layers A=10 and B=5: (1+2) bundles a layer, 6 bundles, 45 pieces
        NewDetailsActivity bundles = directCut(goods, cutter, sizes, black, new int[]{1, 2}, new int[]{10, 5});
        ListView rows = (ListView) bundles.findViewById(R.id.view_details);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        SizeEditAModel first = (SizeEditAModel) rows.getAdapter().getItem(0);
        // A bundle number is seven fields joined by "-", the first being the goods name.
        assertEquals(7, first.subpk_number.split("-").length);
        assertTrue(first.subpk_number.startsWith("卫衣-"));
        AppTestSupport.shot(bundles.getWindow().getDecorView(), "h6-bundles");

        // search by bundle number, and the sort toggle (descending, then ascending)
        search(bundles, "XL");
        // Only the XL bundles remain: 2 pieces a layer makes 2 bundles in each of layers A and B,
        // so 4.
        waitUntil(() -> rows.getAdapter().getCount() == 4);
        search(bundles, "");
        waitUntil(() -> rows.getAdapter().getCount() == 6);
        // Remembers the first bundle, so the sort toggle can be checked by it moving to the last
        // of the 6 rows.
        long top = ((SizeEditAModel) rows.getAdapter().getItem(0)).subpk_id;
        bundles.findViewById(R.id.ll_contract_status).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 6 && ((SizeEditAModel) rows.getAdapter().getItem(5)).subpk_id == top);

        // select all shows the totals; merge two bundles into one
        ((android.widget.CheckBox) bundles.findViewById(R.id.cb_check_all)).setChecked(true);
        // Select-all sums every bundle: 3 pieces a layer over layers of 10 and 5 gives 45 pieces
        // in 6 bundles.
        assertEquals("合计：6包 / 45件", text(bundles, R.id.tv_total));
        ((android.widget.CheckBox) bundles.findViewById(R.id.cb_check_all)).setChecked(false);
        // Checkboxes come in layout order, so the first two belong to the first two attached rows.
        List<android.widget.CheckBox> boxes = all(rows, android.widget.CheckBox.class);
        boxes.get(0).setChecked(true);
        boxes.get(1).setChecked(true);
        bundles.findViewById(R.id.btn_merge).performClick();
        // Merging two bundles leaves 6 - 2 + 1 = 5 rows.
        waitUntil(() -> rows.getAdapter().getCount() == 5);

        // the bundle list (分包列表) shows the cut order with its bed numbers
        TailorListActivity list = open(TailorListActivity.class, new Intent().putExtra("details", true));
        TailorModel cutOrder = TailorJobsTest.<TailorModel>data(listOf(list, R.id.lv_tailor), 1).get(0);
        assertEquals("卫衣", cutOrder.goods_name);
        // The merge moves pieces between bundles, so the order's total stays 45.
        assertEquals(45, cutOrder.all_num);
        ((GpMiscListViewAdapter<TailorModel>) listOf(list, R.id.lv_tailor).getAdapter()).onClick(cutOrder);
        next(NewDetailsActivity.class);
    }

    @Test
    public void completedOrderShowsStatisticsAndReceiptsAndCanBeWithdrawn() throws Exception {
        signInBoss();
        // Sends every existing craft back with its serial_id together with the new "车缝" craft,
        // then finds the new craft's id in the reply.
        SizeItemModel sewing = null;
        List<Map<String, Object>> crafts = new ArrayList<>();
        for (SizeItemModel c : api().getCraftlists().toBlocking().first().getData()) {
            Map<String, Object> m = new HashMap<>();
            m.put("serial_id", c.serial_id);
            m.put("name", c.name);
            crafts.add(m);
        }
        Map<String, Object> newCraft = new HashMap<>();
        newCraft.put("name", "车缝");
        crafts.add(newCraft);
        for (SizeItemModel c : api().getAddCraft(new Gson().toJson(crafts)).toBlocking().first().getData()) {
            if ("车缝".equals(c.name)) {
                sewing = c;
            }
        }
        Map<String, Object> g = new HashMap<>();
        g.put("name", "衬衫");
        Map<String, Object> gc = new HashMap<>();
        gc.put("craft_id", sewing.serial_id);
        gc.put("craft_name", "车缝");
        // The goods pays 0.5 per piece for the sewing craft.
        gc.put("price", 0.5);
        g.put("craftList", Arrays.asList(gc));
        api().setAddGoods(new Gson().toJson(g)).toBlocking().first();
        CommodityWarehouseModel goods = api().getGoodsLists("衬衫", "", 1, 20).toBlocking().first().getData().get(0);
        // Made through addCutter, so the worker has the cutting craft and is also bound to sewing
        // below.
        Staff worker = addCutter("赵车工");

        // one size, 2 pieces a layer, layer A of 10: 2 bundles of 10
        NewDetailsActivity cut = directCut(goods, worker, dictionary(true, "M"), dictionary(false, "白").get(0), new int[]{2}, new int[]{10});
        ListView rows = (ListView) cut.findViewById(R.id.view_details);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        List<Map<String, Object>> bind = new ArrayList<>();
        List<Map<String, Object>> receive = new ArrayList<>();
        // Binds both bundles to the worker for sewing and reports them received: all 10 of the
        // first and 9 of the second, 19 in total.
        for (int i = 0; i < 2; i++) {
            SizeEditAModel b = (SizeEditAModel) rows.getAdapter().getItem(i);
            Map<String, Object> x = new HashMap<>();
            x.put("subpackage_id", b.subpk_id);
            x.put("craft_id", sewing.serial_id);
            x.put("craft_name", "车缝");
            x.put("employee_id", worker.emp_id);
            bind.add(x);
            Map<String, Object> y = new HashMap<>();
            y.put("subpk_id", b.subpk_id);
            y.put("add_num", i == 0 ? 10 : 9);
            y.put("is_finish", 2);
            receive.add(y);
        }
        api().setAddRelation(new Gson().toJson(bind)).toBlocking().first();
        // Code 0 from the receipt call is taken as success; the completed list below depends on
        // it.
        assertEquals(0, api().setSubpackageReady(new Gson().toJson(receive)).toBlocking().first().getCode());

        CompleteListActivity done = open(CompleteListActivity.class);
        GpListView lv = listOf(done, R.id.lv_tailor);
        TailorModel order = TailorJobsTest.<TailorModel>data(lv, 1).get(0);
        assertEquals("衬衫", order.goods_name);
        // finish_num sums the receipts, 10 + 9 = 19.
        assertEquals(19, order.finish_num);
        ((GpMiscListViewAdapter<TailorModel>) lv.getAdapter()).onClick(order);
        ShoesStatisticsActivity stats = next(ShoesStatisticsActivity.class);
        GpListView statRows = listOf(stats, R.id.lv_all_wages);
        List<SizeEditAModel> bundles = TailorJobsTest.<SizeEditAModel>data(statRows, 2);
        // The bed's target is the 20 pieces cut, and its receipts are the 19 received.
        waitFor("20", () -> text(stats, R.id.tv_annual_target));
        assertEquals("19", text(stats, R.id.tv_receipts_num));
        AppTestSupport.shot(stats.getWindow().getDecorView(), "h6-single-bed");

        // one bundle's receipts (收货详情)
        SizeEditAModel short1 = bundles.get(0).finish_num == 9 ? bundles.get(0) : bundles.get(1);
        ((GpMiscListViewAdapter<SizeEditAModel>) statRows.getAdapter()).onClick(short1);
        CompleteDetailListActivity receipts = next(CompleteDetailListActivity.class);
        ListView receiptRows = (ListView) receipts.findViewById(R.id.lv_detail);
        waitUntil(() -> receiptRows.getAdapter() != null && receiptRows.getAdapter().getCount() == 1);
        // The short bundle has one receipt of 9 pieces.
        assertEquals(9, ((CompleteDetailModel) receiptRows.getAdapter().getItem(0)).subpk_amount);
        assertEquals("已收:9件", text(receipts, R.id.tv_subpk_amount));

        // withdraw (long press, confirm): the order leaves the completed list
        ((GpMiscListViewAdapter<TailorModel>) lv.getAdapter()).onLongClick(order);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> lv.getAdapter().getData().isEmpty());
    }

    @Test
    public void resetCountArchivesOrdersIntoCuttingBedHistory() throws Exception {
        signInBoss();
        // One size, "均码", with 8 of grey.
        CuttingPlanActivity plan = plan(addGoods("夹克"), dictionary(true, "均码"), dictionary(false, "灰").get(0), 8, "");
        rightButton(plan);
        waitUntil(plan::isFinishing);

        // Starts as "pending", so a null error from the callback can be told apart from no reply
        // yet.
        final String[] result = new String[]{"pending"};
        // Archives the boss's current orders into cutting-bed history; null as the error means it
        // succeeded.
        com.renrimex.salaryreport.home.HomeManager.getInstance().addHistory(1, (err, body) -> result[0] = err);
        waitUntil(() -> !"pending".equals(result[0]));
        assertEquals(null, result[0]);
        TailorActivity list = open(TailorActivity.class);
        // After archiving, the cutting list is left with no pieces, shown as "0件".
        waitUntil(() -> listOf(list, R.id.lv_tailor).getAdapter().getData() != null && text(list, R.id.tv_tailor_num).equals("0件"));

        TailorHistoryListActivity history = open(TailorHistoryListActivity.class,
            new Intent().putExtra("title", "裁床历史"));
        GpListView beds = listOf(history, R.id.lv_tailor);
        data(beds, 1);
        // The first history row is the bed just archived, shown as "1床".
        View bed = all(beds.getListView(), TailorHistoryListItemView.class).get(0);
        assertEquals("1床", cell(bed, R.id.tv_history_bed));
        // The click listener sits on ll_history_item inside the row's content, not on the row
        // itself.
        bed.findViewById(R.id.content_container).findViewById(R.id.ll_history_item).performClick();
        TailorHistoryItemActivity item = next(TailorHistoryItemActivity.class);
        TailorModel archived = TailorJobsTest.<TailorModel>data(listOf(item, R.id.lv_tailor), 1).get(0);
        assertEquals("夹克", archived.goods_name);
    }

    @Test
    public void cuttingFewerThanPlannedOffersAPlanForTheRest() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("短裤");
        Staff cutter = addCutter("周裁剪");
        // 10 of each of two sizes in red
        CuttingPlanActivity plan = plan(goods, cutter, dictionary(true, "S", "M"), dictionary(false, "红").get(0), 10, "");
        rightButton(plan);
        waitUntil(plan::isFinishing);
        TailorActivity list = open(TailorActivity.class);
        GpListView lv = listOf(list, R.id.lv_tailor);
        TailorModel order = TailorJobsTest.<TailorModel>data(lv, 1).get(0);

        // 开始裁剪 on the plan: 1 piece of each size a layer, layer A of 5 gives 10 of the 20 planned
        SubpackageActivity cut = open(SubpackageActivity.class,
            new Intent().putExtra("subAndTailor", true).putExtra("tailor", order));
        idle();
        // 1 piece of each size per layer.
        for (SytEditText f : all(cut.findViewById(R.id.view_size_recycler), SytEditText.class)) {
            type(f, "1");
        }
        EditColorView red = all(cut.findViewById(R.id.view_size_color), EditColorView.class).get(0);
        assertEquals("计划数:20件", text(red, R.id.tv_annual_target));
        // Layer A of 5 cuts 5 of each size: 10 pieces in 2 bundles, half of the 20 planned.
        type(all(red.findViewById(R.id.view_list_color), SytEditText.class).get(0), "5");
        cut.findViewById(R.id.btn_confirm).performClick();
        // Cutting fewer than planned makes the screen ask about planning the rest; the wait also
        // requires its btn_right to exist before it is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        NewDetailsActivity bundles = open(NewDetailsActivity.class, started(NewDetailsActivity.class));
        ListView rows = (ListView) bundles.findViewById(R.id.view_details);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        // the cutting list now holds the cut order and a new plan for the 5 of each size left
        lv.refresh();
        // The refreshed list holds the cut order and the new plan; the plan is the one with status
        // 0.
        waitUntil(() -> lv.getAdapter().getData().size() == 2);
        TailorModel rest = null;
        for (Object o : lv.getAdapter().getData()) {
            if (((TailorModel) o).status == 0) {
                rest = (TailorModel) o;
            }
        }
        // Each size had 10 planned and 5 cut, so the new plan holds 5 of red.
        assertEquals(5, rest.color.get(0).num);
        assertEquals("红", rest.color.get(0).name);
    }

    @Test
    public void longPressInTheBundleListCutsTheOrderAgain() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("马甲");
        // Same cut as in directCutNumbersBundlesAndMergesTwo: 6 bundles, 45 pieces.
        NewDetailsActivity first = directCut(goods, addCutter("吴裁剪"), dictionary(true, "L", "XL"), dictionary(false, "黑").get(0),
            new int[]{1, 2}, new int[]{10, 5});
        ListView firstRows = (ListView) first.findViewById(R.id.view_details);
        waitUntil(() -> firstRows.getAdapter() != null && firstRows.getAdapter().getCount() == 6);

        TailorListActivity list = open(TailorListActivity.class, new Intent().putExtra("details", true));
        GpListView lv = listOf(list, R.id.lv_tailor);
        TailorModel order = TailorJobsTest.<TailorModel>data(lv, 1).get(0);
        ((GpMiscListViewAdapter<TailorModel>) lv.getAdapter()).onLongClick(order);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        SubpackageActivity again = next(SubpackageActivity.class);
        EditColorView black = all(again.findViewById(R.id.view_size_color), EditColorView.class).get(0);
        // Only layer A changes, from 10 to 4; layer B keeps its 5.
        type(all(black.findViewById(R.id.view_list_color), SytEditText.class).get(0), "4");
        again.findViewById(R.id.btn_confirm).performClick();
        waitUntil(again::isFinishing);

        // layers A=4 and B=5 with 3 pieces a layer: 6 bundles, 27 pieces, the same bed numbers
        NewDetailsActivity bundles = next(NewDetailsActivity.class);
        ListView rows = (ListView) bundles.findViewById(R.id.view_details);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        ((android.widget.CheckBox) bundles.findViewById(R.id.cb_check_all)).setChecked(true);
        // 3 pieces a layer over layers of 4 and 5 gives 27 pieces in 6 bundles.
        assertEquals("合计：6包 / 27件", text(bundles, R.id.tv_total));
        lv.refresh();
        // The re-cut replaces the order rather than adding one: still one row, now with 27 pieces.
        waitUntil(() -> lv.getAdapter().getData().size() == 1 && ((TailorModel) lv.getAdapter().getData().get(0)).all_num == 27);
        // The bed number is kept from the first cut.
        assertEquals(order.all_cut_num, ((TailorModel) lv.getAdapter().getData().get(0)).all_cut_num);
    }
}
