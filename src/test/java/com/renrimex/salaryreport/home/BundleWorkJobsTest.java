/*
 * Robolectric tests that drive the bundle detail screen, SweepCodeDetailsActivity, as an employee
 * and as a boss, and check both what the screen shows and what the shared stub server stores. Each
 * test first builds its accounts and beds through HomeTestData, switching the current account with
 * login(). It then opens the screen either from a home-list row or directly through open(). After
 * each click, AppTestSupport.waitUntil polls until the expected text appears, and stored() reads
 * the bundle back from the API to confirm the change reached the server. The server is started
 * once for the class, reset before each test, and drained after each test so late replies stay
 * with the test that caused them.
 */
package com.renrimex.salaryreport.home;

import static com.renrimex.salaryreport.AppTestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.goods.BossSession;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.activity.SweepCodeDetailsActivity;
import com.renrimex.salaryreport.home.view.EmployeeCodeView;
import com.renrimex.salaryreport.home.view.HomeOrderItem;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An employee's bundles, and the work on one bundle, from LaunchActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class BundleWorkJobsTest {
    /**
     * Runs once for the class, so every test talks to the same server; the per-test reset below is
     * what keeps one test's accounts and beds out of the next.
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
    public void settle() throws Exception {
        // Gives replies still in flight time to arrive and be handled on the main looper. Clearing
        // AccountManager's subscriptions then drops any call that is still pending, so it cannot
        // act during the next test.
        Thread.sleep(300);
        AppTestSupport.idle();
        AccountManager.subscription.clear();
    }

    /** Opens the bundle as the home screen does for a scanned code. */
    static SweepCodeDetailsActivity open(long bundle) throws Exception {
        // Empties the shadow application's queue of started-activity intents, so that an intent
        // left from an earlier start is not taken for the one about to be launched.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The bundle id travels as a string extra named "subpkId"; for example, 42 becomes "42".
        // The details screen is the one that reads it back.
        SytActivityManager.startNew(SweepCodeDetailsActivity.class, "subpkId", bundle + "");
        return AppTestSupport.next(SweepCodeDetailsActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the size label of one cell in the detail screen's craft grid; the craft argument is
     * the cell position. In these tests, 0 is the cutting chip and 1 the sewing chip, and the
     * label shows either the bare craft name or "worker-craft" once someone holds it.
     */
    static TextView chip(SweepCodeDetailsActivity details, int craft) throws Exception {
        return BossSession.cell((AbsListView) details.findViewById(R.id.auto_grid), craft).findViewById(R.id.view_size);
    }

    /**
     * Reads the bundle from the server API rather than from the screen, so assertions on is_finish
     * and finish_num check what was actually stored; HomeTestData.ok unwraps the reply.
     */
    static SizeEditAModel stored(long bundle) {
        return HomeTestData.ok(AppTestSupport.api().getSubpkDetails(bundle + ""));
    }

    @Test
    public void employeeSeesHisBundlesAndOpensOne() throws Exception {
        HomeTestData.boss("13500001001");
        HomeTestData.employee("13500001002", "吴师傅");
        // empId is read right after employee(), while the new employee is still the current
        // account; the boss login that follows would otherwise make this the boss's id.
        long empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13500001001");
        // Cuts 10 pieces into two bundles; only the second is delivered to the employee, so the
        // first is the one he must not see yet.
        HomeTestData.Bed bed = HomeTestData.cut("风衣M", 10, 2);
        HomeTestData.deliver(bed, bed.bundles.get(1), empId);
        String number = stored(bed.bundles.get(1)).subpk_number;
        HomeTestData.login("13500001002");

        HomeActivity home = home();
        home.tabHost.setCurrentTabByTag("scan");
        AppTestSupport.idle();
        View root = home.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, number) != null);
        // only the bundle handed to him is listed
        ListView list = ((com.renrimex.control.list.GpListView) home.findViewById(R.id.lv_scan)).getListView();
        // Counts only EmployeeCodeView children, so rows of any other type in the list do not
        // affect the count of one that proves the undelivered bundle is absent.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i) instanceof EmployeeCodeView ? 1 : 0;
        }
        assertEquals(1, rows);
        EmployeeCodeView row = HomeTestData.rowOf(HomeTestData.text(root, number), EmployeeCodeView.class);
        assertEquals("风衣M", ((TextView) row.findViewById(R.id.tv_code_name)).getText().toString());
        AppTestSupport.shot(root, "h10-employee-bundles");

        // Cleared again so that the intent fired by tapping the row is the next started activity.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeTestData.tap(row);
        SweepCodeDetailsActivity details = AppTestSupport.next(SweepCodeDetailsActivity.class);
        assertEquals(bed.bundles.get(1) + "", details.getIntent().getStringExtra("subpkId"));
        AppTestSupport.waitUntil(() -> "风衣M".equals(text(details, R.id.tv_goods_namg)));
        // Chip 1 already carries the employee's name because deliver() assigned the sewing craft
        // to him.
        AppTestSupport.waitUntil(() -> "吴师傅-车缝".equals(chip(details, 1).getText().toString()));

        // a craft he claims on the other bundle (opened as a scan does) puts that bundle in his list too
        SweepCodeDetailsActivity other = open(bed.bundles.get(0));
        AppTestSupport.waitUntil(() -> "裁剪".equals(chip(other, 0).getText().toString()));
        chip(other, 0).performClick();
        AppTestSupport.dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> "吴师傅-裁剪".equals(chip(other, 0).getText().toString()));
        String second = stored(bed.bundles.get(0)).subpk_number;
        // The check is made on the home screen's root, not the details screen: the claim alone
        // must make the home list show the second bundle's number.
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, second) != null);
    }

    @Test
    public void employeeClaimsACraftForHimself() throws Exception {
        HomeTestData.boss("13500001011");
        HomeTestData.employee("13500001012", "郑师傅");
        HomeTestData.login("13500001011");
        // A single bundle of 10 pieces, with neither craft assigned.
        long bundle = HomeTestData.cut("大衣N", 10, 1).bundles.get(0);
        HomeTestData.login("13500001012");

        // The home screen is started first so the details screen opens on top of it, as it would
        // after a scan.
        home();
        SweepCodeDetailsActivity details = open(bundle);
        AppTestSupport.waitUntil(() -> "大衣N".equals(text(details, R.id.tv_goods_namg)));
        assertEquals("10件", text(details, R.id.tv_units_num));
        assertEquals("红", text(details, R.id.tv_color));
        assertEquals("裁剪", chip(details, 0).getText().toString());
        assertEquals("车缝", chip(details, 1).getText().toString());
        chip(details, 0).performClick();
        Dialog claim = AppTestSupport.dialogWith(R.id.btn_right);
        claim.findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> "郑师傅-裁剪".equals(chip(details, 0).getText().toString()));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        // A claim on its own leaves is_finish at 0 and keeps the receiving section hidden; in the
        // boss test it changes to 1 only once both crafts are held.
        assertEquals(0, stored(bundle).is_finish);
        assertEquals(View.GONE, details.findViewById(R.id.lin_receiving).getVisibility());
        AppTestSupport.shot(details.getWindow().getDecorView(), "h10-bundle-claimed");
        // a claimed craft is not taken twice
        chip(details, 0).performClick();
        // A second tap on a taken craft only shows a toast and opens no dialog.
        assertEquals("此工种已被领取！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bossAssignsReceivesAndFinishesABundle() throws Exception {
        HomeTestData.boss("13500001031");
        HomeTestData.Bed bed = HomeTestData.cut("大衣Q", 10, 1);
        // the staff list for a craft shows those who do it: he is taken on for both crafts
        SubmitStaffModel m = new SubmitStaffModel();
        m.phone = "13500001032";
        m.user_name = "郑师傅";
        m.craftList.addAll(HomeTestData.ok(AppTestSupport.api().getCraftlists()));
        HomeTestData.run(cb -> StaffManager.getInstance().addEmployee(m, cb));
        HomeTestData.code(m.phone);
        // Completes his registration with the verification code the stub server recorded for his
        // phone; he is then the current account, which is why empId is read before the boss logs
        // back in.
        HomeTestData.run(cb -> AccountManager.getInstance().addEmployee2(m.phone, AppTestSupport.server.lastVerifyCode(m.phone), "123456", cb));
        long empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13500001031");
        long bundle = bed.bundles.get(0);
        // Assigns the cutting craft to him directly through the API. The JSON array is built by
        // concatenation; for example, bundle 42 with craft 3 gives
        // [{"subpackage_id":42,"craft_id":3,...}].
        HomeTestData.ok(AppTestSupport.api().setAddRelation("[{\"subpackage_id\":" + bundle + ",\"craft_id\":" + bed.cutCraft
                + ",\"craft_name\":\"裁剪\",\"employee_id\":" + empId + "}]"));

        // the boss assigns 车缝 to him through the staff list; the bundle is then delivered
        HomeActivity home = home();
        View homeRoot = home.getWindow().getDecorView();
        SweepCodeDetailsActivity boss = open(bundle);
        AppTestSupport.waitUntil(() -> "郑师傅-裁剪".equals(chip(boss, 0).getText().toString()));
        assertEquals(View.GONE, boss.findViewById(R.id.lin_receiving).getVisibility());
        // As the boss, tapping an unassigned chip opens StaffActivity for that craft instead of a
        // claim dialog; the craft_id extra must match the sewing craft.
        chip(boss, 1).performClick();
        StaffActivity staff = AppTestSupport.next(StaffActivity.class);
        assertEquals(bed.sewCraft, staff.getIntent().getLongExtra("craft_id", 0));
        View staffRoot = staff.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(staffRoot, "郑师傅") != null);
        HomeTestData.tap(HomeTestData.rowOf(HomeTestData.text(staffRoot, "郑师傅"), GpMiscListViewItem.class));
        AppTestSupport.waitUntil(staff::isFinishing);
        // Robolectric does not deliver activity results by itself. The request intent the boss
        // started and the result StaffActivity set are passed to receiveResult by hand, as
        // onActivityResult would be called.
        shadowOf(boss).receiveResult(shadowOf(boss).getNextStartedActivityForResult().intent,
                shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        AppTestSupport.waitUntil(() -> "郑师傅-车缝".equals(chip(boss, 1).getText().toString()));
        // Both crafts are now held, so the bundle moves to is_finish 1 and the receiving section
        // appears.
        assertEquals(1, stored(bundle).is_finish);
        assertEquals(View.VISIBLE, boss.findViewById(R.id.lin_receiving).getVisibility());

        // receiving 4 of the 10 pieces: the bundle and the boss's order row show it
        boss.findViewById(R.id.btn_receiving).performClick();
        Dialog count = AppTestSupport.dialogWith(R.id.edt_content);
        // The count dialog is prefilled with the pieces still to receive: all 10 at this point.
        assertEquals("10", ((TextView) count.findViewById(R.id.edt_content)).getText().toString());
        ((TextView) count.findViewById(R.id.edt_content)).setText("4");
        count.findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> "4件".equals(text(boss, R.id.tv_yishou_num)));
        assertEquals("6件", text(boss, R.id.tv_shengyu_num));
        assertEquals(4, stored(bundle).finish_num);
        // The home order row reflects the partial receipt: 4 of 10 is 40.00%.
        AppTestSupport.waitUntil(() -> "40.00%".equals(((TextView) HomeTestData.rowOf(HomeTestData.text(homeRoot, "大衣Q"), HomeOrderItem.class)
                .findViewById(R.id.tv_percentage)).getText().toString()));

        // a count that is no whole number is refused and sends nothing
        boss.findViewById(R.id.btn_finish).performClick();
        // Waits for the finish dialog with a generic dialog check, because the count field is
        // overwritten right away.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog wrong = ShadowDialog.getLatestDialog();
        ((TextView) wrong.findViewById(R.id.edt_content)).setText("1.5");
        wrong.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入正确的数量！", ShadowToast.getTextOfLatestToast());

        // finishing with the other 6: the bundle is done and no longer takes pieces
        boss.findViewById(R.id.btn_finish).performClick();
        // The finish dialog is prefilled with the remainder, 10 - 4 = 6; the test waits for that
        // value before confirming it.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && "6".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edt_content)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> boss.findViewById(R.id.lin_receiving).getVisibility() == View.GONE && "10件".equals(text(boss, R.id.tv_yishou_num)));
        // Receiving the last pieces sets is_finish to 2 and finish_num to the full 10.
        assertEquals(2, stored(bundle).is_finish);
        assertEquals(10, stored(bundle).finish_num);
        AppTestSupport.shot(boss.getWindow().getDecorView(), "h10-bundle-finished");
        chip(boss, 1).performClick();
        // Once the bundle is finished, tapping a chip only shows a toast and no staff picker
        // opens.
        assertEquals("该包已完成,不可更改员工", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitUntil(() -> "100.00%".equals(((TextView) HomeTestData.rowOf(HomeTestData.text(homeRoot, "大衣Q"), HomeOrderItem.class)
                .findViewById(R.id.tv_percentage)).getText().toString()));
        assertTrue(HomeTestData.text(homeRoot, "大衣Q").isShown());
    }

    @Test
    public void anotherCompanysBundleIsRefusedAndCloses() throws Exception {
        HomeTestData.boss("13500001021");
        long bundle = HomeTestData.cut("裤子P", 10, 1).bundles.get(0);
        // A second boss in a separate company; his session is the one that opens the first boss's
        // bundle.
        HomeTestData.boss("13500001022");
        home();
        SweepCodeDetailsActivity details = open(bundle);
        Dialog refused = AppTestSupport.dialogWith(R.id.btn_right);
        assertTrue(HomeTestData.text(refused.getWindow().getDecorView(), "该包不属于本公司") != null);
        // The goods name stays empty because the refused bundle's details are never filled in.
        assertEquals("", text(details, R.id.tv_goods_namg));
        refused.findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(details::isFinishing);
    }
}
