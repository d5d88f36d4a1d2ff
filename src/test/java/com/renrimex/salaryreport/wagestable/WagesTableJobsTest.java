/*
 * Robolectric tests drive the boss's wage table tab, its saved history snapshots and the
 * employee's wage table tile, all against the test server started once for the class. Each test
 * first calls factory(), which creates a boss and an employee, records the employee's id in the
 * shared static empId, cuts one bed of goods and sends its first bundle to that employee and back.
 * It then opens HomeActivity, waits for the goods row to load and checks its bed count. Most tests
 * also click the detail button to check the Intent it starts and type into the search box.
 */
package com.renrimex.salaryreport.wagestable;

import static com.renrimex.salaryreport.AppTestSupport.home;
import static com.renrimex.salaryreport.home.HomeTestData.rowOf;
import static com.renrimex.salaryreport.home.HomeTestData.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.HomeTestData;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.tailor.activity.TailorHistoryListActivity;
import com.renrimex.salaryreport.wagestable.activity.WagerTableActivity;
import com.renrimex.salaryreport.wagestable.activity.WagerTableHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The wage table and its history, from LaunchActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class WagesTableJobsTest {
    /**
     * The server is started once and shared by every test, so the tests tell their data apart by
     * unique phone numbers and goods names.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void drain() throws Exception {
        // The pause and then idle() let pending network callbacks and posted tasks finish before
        // the static AccountManager.subscription is cleared, so the next test does not inherit it.
        Thread.sleep(300);
        AppTestSupport.idle();
        AccountManager.subscription.clear();
    }

    /**
     * Holds the employee's id from the last factory() call.
     */
    static long empId;

    /**
     * Order matters: empId is read right after the employee is created, while that account is
     * current, and the boss must log in again before cutting and delivering. The varargs
     * privileges go straight to HomeTestData.employee and may be empty.
     */
    static void factory(String boss, String employee, String goods, long... privileges) throws Exception {
        HomeTestData.boss(boss);
        HomeTestData.employee(employee, "郑师傅", privileges);
        empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login(boss);
        HomeTestData.Bed bed = HomeTestData.cut(goods, 10, 2);
        HomeTestData.deliver(bed, bed.bundles.get(0), empId);
        HomeTestData.receive(bed.bundles.get(0), 10, 2);
    }

    static View row(View root, String shown) {
        // The row is the ancestor GpMiscListViewItem of the view showing the text, and its fields
        // are looked up inside its content_container.
        return rowOf(text(root, shown), GpMiscListViewItem.class).findViewById(R.id.content_container);
    }

    static String str(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void search(View root, String name) {
        ((EditText) root.findViewById(R.id.edt_search)).setText(name);
        // Moving the main looper clock on by a second runs any delayed task the text change posted
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static Intent clickOpens(View v) {
        // Pending started activities are cleared first, so the Intent returned is the one this
        // click started, or null if it started none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        AppTestSupport.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bossWageTableTabListsGoodsAndOpensDetails() throws Exception {
        factory("13800000201", "13800000202", "衬衫F");
        // Takes the first goods of the first page of up to 20 search results, so the name must be
        // unique on the server.
        long goodsId = HomeTestData.ok(AppTestSupport.api().getGoodsLists("衬衫F", "", 1, 20)).get(0).goods_main_id;
        HomeActivity home = home();
        home.tabHost.setCurrentTabByTag("wagestable");
        AppTestSupport.idle();
        View root = home.getWindow().getDecorView();
        // The list loads asynchronously from the server, so the test polls until the row appears.
        AppTestSupport.waitUntil(() -> text(root, "衬衫F") != null);
        View row = row(root, "衬衫F");
        // factory() cuts exactly one bed, hence 1床.
        assertEquals("裁床总数:1床", str(row, R.id.tv_wages_stocks));
        AppTestSupport.shot(root, "h7-wagestable-boss");
        Intent details = clickOpens(row.findViewById(R.id.btn_detail));
        assertEquals("com.renrimex.salaryreport.staff.activity.GoodsWagesActivity", details.getComponent().getClassName());
        // A missing extra would read as -1 and fail against the real id.
        assertEquals(goodsId, details.getLongExtra("goodsMainId", -1));

        // 夹克 hides the row and 衬衫 brings it back, so the filter matches part of a name.
        search(root, "夹克");
        AppTestSupport.waitUntil(() -> text(root, "衬衫F") == null);
        search(root, "衬衫");
        AppTestSupport.waitUntil(() -> text(root, "衬衫F") != null);
    }

    @Test
    public void bossWageHistoryShowsTheSnapshot() throws Exception {
        factory("13800000211", "13800000212", "风衣G");
        // Saves one history snapshot on the server before the screen opens. The callback reports
        // success only when err is null.
        HomeTestData.run(cb -> HomeManager.getInstance().addHistory(1, (err, body) -> cb.run(err == null, err)));
        HomeActivity home = home();
        home.tabHost.setCurrentTabByTag("wagestable");
        AppTestSupport.idle();
        home.findViewById(R.id.btn_right).performClick();
        TailorHistoryListActivity histories = AppTestSupport.next(TailorHistoryListActivity.class);
        View hroot = histories.getWindow().getDecorView();
        // The test waits until the first history row is bound with a non-empty start time, because
        // clicking an unbound row opens nothing useful.
        AppTestSupport.waitUntil(() -> hroot.findViewById(R.id.ll_history_item) != null
                && rowOf(hroot.findViewById(R.id.tv_history_start), GpMiscListViewItem.class) != null
                && ((TextView) rowOf(hroot.findViewById(R.id.tv_history_start), GpMiscListViewItem.class)
                .findViewById(R.id.content_container).findViewById(R.id.tv_history_start)).length() > 0);
        // The click goes to the ll_history_item inside the row's content container.
        rowOf(hroot.findViewById(R.id.ll_history_item), GpMiscListViewItem.class).findViewById(R.id.content_container)
                .findViewById(R.id.ll_history_item).performClick();
        WagerTableHistoryActivity snapshot = AppTestSupport.next(WagerTableHistoryActivity.class);
        View root = snapshot.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(root, "风衣G") != null);
        View row = row(root, "风衣G");
        assertEquals("裁床总数:1床", str(row, R.id.tv_wages_stocks));
        AppTestSupport.shot(root, "h7-wagestable-history");
        Intent details = clickOpens(row.findViewById(R.id.btn_detail));
        assertEquals("com.renrimex.salaryreport.staff.activity.GoodsWagesActivity", details.getComponent().getClassName());
        search(root, "外套");
        AppTestSupport.waitUntil(() -> text(root, "风衣G") == null);
    }

    @Test
    public void employeeWageTableTile() throws Exception {
        // 8192 is the only privilege passed to the employee. The test expects the first home tile
        // to open WagerTableActivity.
        factory("13800000221", "13800000222", "卫衣H", 8192L);
        // factory() leaves the boss logged in, so the employee must sign in before HomeActivity
        // opens.
        HomeTestData.login("13800000222");
        HomeActivity home = home();
        RecyclerView tiles = home.findViewById(R.id.view_recycler);
        tiles.getChildAt(0).performClick();
        WagerTableActivity table = AppTestSupport.next(WagerTableActivity.class);
        View root = table.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(root, "卫衣H") != null);
        assertEquals("裁床总数:1床", str(row(root, "卫衣H"), R.id.tv_wages_stocks));
    }
}
