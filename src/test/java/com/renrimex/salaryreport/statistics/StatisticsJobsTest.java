/*
 * Drives the statistics screens end to end under Robolectric against the local test server. Each
 * test builds a boss, an employee and a cut order through factory, then opens a statistics screen
 * and checks the numbers its rows show. The server starts once for the class, and app state is
 * reset before every test. After each test, drain lets late replies land and clears
 * AccountManager's subscriptions. The helpers find views by shown text or by id and let the main
 * looper run, and every list check polls with waitUntil because replies arrive asynchronously.
 */
package com.renrimex.salaryreport.statistics;

import static com.renrimex.salaryreport.AppTestSupport.home;
import static com.renrimex.salaryreport.home.HomeTestData.rowOf;
import static com.renrimex.salaryreport.home.HomeTestData.tap;
import static com.renrimex.salaryreport.home.HomeTestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.HomeTestData;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.statistics.activity.StaffStatisticsActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsListActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsProductActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsSubBossActivity;
import com.renrimex.salaryreport.statistics.activity.StatisticsSubStaffActivity;
import com.renrimex.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Date;

/** Production statistics, from LaunchActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class StatisticsJobsTest {
    /**
     * Runs once for the whole class, so all tests share one server and tell their data apart by
     * distinct phone numbers.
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
        // The sleep gives replies still in flight time to arrive, so that idle() runs their
        // main-thread callbacks here and not during the next test.
        Thread.sleep(300);
        AppTestSupport.idle();
        // Clears the account subscriptions a test registered, so listeners from one test are not
        // called in the next.
        AccountManager.subscription.clear();
    }

    /**
     * Set by factory and read by bossStatisticsOfOneEmployee, which passes it to
     * StaffStatisticsActivity as a string extra.
     */
    static long empId;

    /** A boss and an employee; a bed of two 10-piece bundles delivered to him, 8 pieces of the first received. */
    static void factory(String boss, String employee, String goods, long... privileges) throws Exception {
        HomeTestData.boss(boss);
        HomeTestData.employee(employee, "吴师傅", privileges);
        // Read while the employee account is still the current one, before login(boss) on the next
        // line switches accounts.
        empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login(boss);
        // Two bundles of 10 make the 20 cut pieces that the boss list reports as "裁剪数：20".
        HomeTestData.Bed bed = HomeTestData.cut(goods, 10, 2);
        HomeTestData.deliver(bed, bed.bundles.get(0), empId);
        HomeTestData.deliver(bed, bed.bundles.get(1), empId);
        // Receiving 8 pieces of the first bundle leaves the order unfinished (8 of 20), which the
        // done/takeover tab checks depend on.
        HomeTestData.receive(bed.bundles.get(0), 8, 1);
    }

    /**
     * Only scans the RecyclerView's attached children, so a tile that has not been laid out is not
     * found and ends in AssertionError.
     */
    static View tile(HomeActivity home, String name) {
        RecyclerView tiles = home.findViewById(R.id.view_recycler);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (name.equals(((TextView) tiles.getChildAt(i).findViewById(R.id.item_text)).getText().toString())) {
                return tiles.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    static String str(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The content of the list row showing this text. */
    static View row(View root, String shown) {
        // Walks from the view showing the text up to its GpMiscListViewItem and returns the
        // content container, where the row's own ids live.
        return rowOf(HomeTestData.text(root, shown), GpMiscListViewItem.class).findViewById(R.id.content_container);
    }

    /** A state tab loads its list twice; let both replies land before the next step. */
    static void settle() throws Exception {
        // Sleeps on the test thread so the second list reply can arrive, then idles so both
        // replies are shown.
        Thread.sleep(500);
        AppTestSupport.idle();
    }

    static void search(View root, String name) {
        ((EditText) root.findViewById(R.id.edt_search)).setText(name);
        // Advances the main looper's clock by one second so a search posted with a delay after the
        // text change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void bossStatisticsOfAllStaff() throws Exception {
        factory("13800000101", "13800000102", "裤子C");
        HomeActivity home = home();
        // Opens the statistics list the way a user would, from the home tile labelled "数据统计".
        tile(home, "数据统计").performClick();
        StatisticsListActivity list = AppTestSupport.next(StatisticsListActivity.class);
        View root = list.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(root, "裤子C") != null);
        View row = row(root, "裤子C");
        assertEquals("裁剪数：20", str(row, R.id.tv_statistics_tv1));
        assertEquals("收货数：8", str(row, R.id.tv_statistics_tv3));
        // One bed was cut in factory, so the row shows "共1床".
        assertEquals("共1床", str(row, R.id.tv_statistics_tv2));
        AppTestSupport.shot(root, "h7-statistics-boss");

        // A goods name that does not match hides the row, and the partial name "裤" brings it back,
        // so the search matches substrings.
        search(root, "衬衫");
        AppTestSupport.waitUntil(() -> text(root, "裤子C") == null);
        search(root, "裤");
        AppTestSupport.waitUntil(() -> text(root, "裤子C") != null);
        // The order is still open (8 of 20 received), so the done tab drops it and the takeover
        // tab shows it again.
        root.findViewById(R.id.btn_statistics_done).performClick();
        AppTestSupport.waitUntil(() -> text(root, "裤子C") == null);
        // Each state tab loads its list twice, so the replies must settle before the next click or
        // they would overwrite the new state.
        settle();
        root.findViewById(R.id.btn_statistics_takeover).performClick();
        AppTestSupport.waitUntil(() -> text(root, "裤子C") != null);
        settle();
        TimeRangeView range = root.findViewById(R.id.time_range_view);
        // The order was made during the test, so a range that ends in 2019 excludes it, and a
        // range from 2018 to now includes it again.
        range.getListener().onChanged(DateUtil.stringToDate("2019-01-01", "yyyy-MM-dd"), DateUtil.stringToDate("2019-12-31", "yyyy-MM-dd"));
        AppTestSupport.waitUntil(() -> text(root, "裤子C") == null);
        range.getListener().onChanged(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), new Date());
        AppTestSupport.waitUntil(() -> text(root, "裤子C") != null);

        // the goods' beds, then one bed's bundles
        tap(rowOf(text(root, "裤子C"), GpMiscListViewItem.class));
        StatisticsProductActivity product = AppTestSupport.next(StatisticsProductActivity.class);
        View proot = product.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(proot, "查看") != null);
        View bed = row(proot, "查看");
        assertEquals("20", str(bed, R.id.tv_all_num));
        assertEquals("8", str(bed, R.id.tv_receiveNum));
        assertEquals("收货状态共1床", str(proot, R.id.tv_statistics_prodcount));
        bed.findViewById(R.id.tv_search).performClick();
        StatisticsSubBossActivity bundles = AppTestSupport.next(StatisticsSubBossActivity.class);
        View broot = bundles.getWindow().getDecorView();
        // Waits for both texts because the bundle row's fields can be filled by separate updates.
        AppTestSupport.waitUntil(() -> text(broot, "收货数：8") != null && text(broot, "裁剪数：10") != null);
        // Searches only inside lv_tailor, so the same text elsewhere on the screen cannot match.
        View bundle = row(broot.findViewById(R.id.lv_tailor), "收货数：8");
        assertEquals("裁剪数：10", str(bundle, R.id.tv_cutnum));
        // Turns every digit run into "1", which checks the label and that a number is shown,
        // whatever bed number the server assigned.
        assertEquals("总床号：1", str(bundle, R.id.tv_all_cut_num).replaceAll("\\d+", "1"));
        AppTestSupport.shot(broot, "h7-statistics-bundles");
    }

    @Test
    public void employeeOwnStatisticsTab() throws Exception {
        factory("13800000111", "13800000112", "裙子D");
        // Signs in as the employee, so the statistics tab shows his own work rather than all
        // staff's.
        HomeTestData.login("13800000112");
        HomeActivity home = home();
        // The statistics page is a tab of HomeActivity, chosen by its tag rather than opened as a
        // new screen.
        home.tabHost.setCurrentTabByTag("statistics");
        AppTestSupport.idle();
        View root = home.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(root, "裙子D") != null);
        View row = row(root, "裙子D");
        assertEquals("收货数：8", str(row, R.id.tv_statistics_tv1));
        // The employee's list tab masks the wage as "***", while the bundle screen below shows the
        // amount.
        assertEquals("待出工资：***", str(row, R.id.tv_statistics_tv3));
        AppTestSupport.shot(root, "h7-statistics-employee");

        tap(rowOf(text(root, "裙子D"), GpMiscListViewItem.class));
        StatisticsProductActivity product = AppTestSupport.next(StatisticsProductActivity.class);
        View proot = product.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(proot, "查看") != null);
        // For the employee, the column that holds the received count in the boss view is headed
        // "待出工资".
        assertEquals("待出工资", str(proot, R.id.tv_receiveNum));
        row(proot, "查看").findViewById(R.id.tv_search).performClick();
        StatisticsSubStaffActivity mine = AppTestSupport.next(StatisticsSubStaffActivity.class);
        View mroot = mine.getWindow().getDecorView();
        // Waits for the wage text that the server reports for this employee's work on the bed.
        AppTestSupport.waitUntil(() -> text(mroot, "待出工资：12.000") != null);
        View work = row(mroot, "待出工资：12.000");
        assertEquals("收货数：8件", str(work, R.id.tv_receiveNum));
        assertEquals("工种：车缝", str(work, R.id.tv_craftName));
    }

    @Test
    public void bossStatisticsOfOneEmployee() throws Exception {
        factory("13800000121", "13800000122", "外套E");
        home();
        // The screen reads the employee id as a String extra under "staff_empId", so the long is
        // concatenated into a string.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StaffStatisticsActivity.class).putExtra("staff_empId", "" + empId);
        // Built directly rather than opened from a tile, after home() has set the app up as the
        // signed-in boss.
        StaffStatisticsActivity one = Robolectric.buildActivity(StaffStatisticsActivity.class, open).setup().get();
        View root = one.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> text(root, "外套E") != null);
        View row = row(root, "外套E");
        assertEquals("收货数：8", str(row, R.id.tv_statistics_tv1));
        assertEquals("待出工资：16.000", str(row, R.id.tv_statistics_tv3));
        // The unfinished order leaves this employee's done tab just as it does in the all-staff
        // list.
        root.findViewById(R.id.btn_statistics_done).performClick();
        settle();
        AppTestSupport.waitUntil(() -> text(root, "外套E") == null);
    }
}
