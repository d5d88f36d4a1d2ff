/*
 * Robolectric tests of HomeActivity's tabs and the screens they lead to, each starting from a
 * fresh account on the shared stub server. They cover the boss and employee "my" tabs, the update
 * check and its download, the message list with its badge, the boss's order totals and finish
 * dialog, the employee's privilege tiles and status filter, and the cutting tab reload. Small
 * static helpers switch tabs (tab), find grid or list entries by text (item, text), open the
 * message list (messages), choose a status filter (pickStatus) and snapshot AccountManager's
 * pending calls (calls). The update test writes a "version" table into the server, so the @After
 * method removes it again through reflection after each test, together with draining replies and
 * clearing subscriptions.
 */
package com.renrimex.salaryreport.home;

import static com.renrimex.salaryreport.AppTestSupport.home;
import static com.renrimex.salaryreport.home.HomeTestData.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.control.AlertDialog;
import com.renrimex.control.AlertDialogList;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.activity.HomeFragment;
import com.renrimex.salaryreport.home.activity.MessageActivity;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.view.HomeOrderItem;
import com.renrimex.salaryreport.home.view.MessageItemModel;
import com.renrimex.salaryreport.home.view.MessageSalaryView;
import com.renrimex.salaryreport.staff.activity.ConfirmcJoinActivity;

import com.renrimex.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's jobs, each from LaunchActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Runs pending main-looper work after switching, so the tab's views exist and are filled
     * before they are looked up.
     */
    static void tab(HomeActivity home, String tag) {
        home.tabHost.setCurrentTabByTag(tag);
        AppTestSupport.idle();
    }

    /**
     * Searches only the RecyclerView's attached children, so an entry scrolled out of view is not
     * found. A missing entry fails with an AssertionError that names the text.
     */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (text.equals(((TextView) v.findViewById(R.id.item_text)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void bossMyTabOpensItsEntries() throws Exception {
        HomeTestData.boss("13800000011");
        HomeActivity home = home();
        tab(home, "my");
        assertEquals("我的", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王老板", ((TextView) home.findViewById(R.id.my_name)).getText().toString());
        RecyclerView grid = home.findViewById(R.id.view_my_recycl);
        // Pairs of tile label and the simple class name of the activity that tapping that tile
        // should open.
        String[][] entries = {{"新增员工", "StaffEditActivity"}, {"员工管理", "StaffActivity"}, {"打印", "TailorListActivity"},
                {"工种管理", "EditWorkDirectoryActivity"}, {"工资统计", "WageStatisticsActivity"}, {"库存", "CommodityWarehouseActivity"},
                {"添加商品", "AddGoodsActivity"}, {"支付工资", "BorrowSalaryActivity"}, {"人才招聘", "TalentRecruitmentActivity"}};
        for (String[] e : entries) {
            assertOpens(e[1], item(grid, e[0]));
        }
        assertOpens("BindingWeChatActivity", home.findViewById(R.id.btn_binding));
        assertOpens("RechargeActivity", home.findViewById(R.id.btn_recharge));
        assertOpens("EditMyInfoActivity", home.findViewById(R.id.lin_my_info));
        assertOpens("SettingActivity", home.findViewById(R.id.img_btn_right));
        AppTestSupport.shot(home.getWindow().getDecorView(), "h7-boss-my");
    }

    @Test
    public void employeeMyTabShowsProfileAndPopupEntries() throws Exception {
        HomeTestData.boss("13800000021");
        HomeTestData.employee("13800000022", "李师傅");
        HomeActivity home = home();
        tab(home, "staffMy");
        AppTestSupport.waitUntil(() -> "李师傅".equals(((TextView) home.findViewById(R.id.tv_staff_name)).getText().toString()));
        assertEquals("13800000022", ((TextView) home.findViewById(R.id.tv_staff_phone)).getText().toString());
        assertEquals("测试服装厂", ((TextView) home.findViewById(R.id.tv_staff_company)).getText().toString());
        assertTrue(home.findViewById(R.id.tv_unpaid_wages).isShown());
        AppTestSupport.shot(home.getWindow().getDecorView(), "h7-employee-my");
        String[][] entries = {{"微信账户", "BindingWeChatActivity"}, {"账号安全", "AccountSecurityActivity"}, {"编辑资料", "PersonalDataActivity"}};
        for (String[] e : entries) {
            // The popup is opened again on each pass because choosing an entry closes it, which
            // the last assertion of the loop checks.
            home.findViewById(R.id.img_btn_right).performClick();
            PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            View entry = null;
            // Looks through the four popup text views and keeps the one whose text matches; if
            // none matches, entry stays null.
            for (int id : new int[]{R.id.pop_a, R.id.pop_b, R.id.pop_t, R.id.pop_n}) {
                TextView t = pop.getContentView().findViewById(id);
                if (e[0].equals(t.getText().toString())) {
                    entry = t;
                }
            }
            assertOpens(e[1], entry);
            assertTrue(!pop.isShowing());
        }
    }

    @After
    public void withdrawUpdates() throws Exception {
        // let replies still on their way land in this test, not the next
        Thread.sleep(300);
        AppTestSupport.idle();
        AccountManager.subscription.clear();
        // the server is shared by every test in this run: take back the version offered below
        java.lang.reflect.Field f = stubserver.StubServer.class.getDeclaredField("tables");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(AppTestSupport.server)).remove("version");
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        // Fills 5000 bytes with the repeating sequence 0, 1, ... 127, -128, ... -1, so a truncated
        // or misordered download fails the byte-for-byte comparison at the end.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        AppTestSupport.server.offerUpdate("9.9.9", 1, apk);
        // a file where the download folder goes: the first download fails
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        folder.getParentFile().mkdirs();
        // An empty regular file now occupies the path where the download folder would be, so no
        // folder can be created there.
        Files.write(folder.toPath(), new byte[0]);
        HomeTestData.boss("13800000031");
        HomeActivity home = home();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        AppTestSupport.shot(notice.getWindow().getDecorView(), "h7-update-notice");
        // The notice's left button starts the download; the latest dialog just after the click is
        // taken as its progress dialog.
        notice.findViewById(R.id.btn_left).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for an AlertDialog other than the notice, the prompt shown after the failed
        // download; by then the progress dialog must be closed.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != notice);
        assertTrue(!progress.isShowing());
        // Replaces the blocking file with a real folder before the prompt's left button retries,
        // so the second attempt can write its file.
        folder.delete();
        folder.mkdirs();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "download/gzjj");
        Intent[] install = new Intent[1];
        // A one-element array holds the intent because a lambda cannot assign a local variable.
        // Each poll takes the next started intent, so any non-VIEW intent is skipped until the
        // install intent appears.
        AppTestSupport.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file saved under download/gzjj must hold exactly the bytes the server offered.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        HomeTestData.boss("13800000041");
        // the calls the home screen makes go on AccountManager's subscriptions, the update check among
        // them: each is done once its reply has been handled on the main looper
        List<rx.Subscription> before = calls();
        home();
        AppTestSupport.waitUntil(() -> {
            List<rx.Subscription> now = calls();
            // Done once at least one subscription not in the snapshot exists and every current one
            // is unsubscribed; only then is the absence of an update dialog meaningful.
            return !before.containsAll(now) && now.stream().allMatch(rx.Subscription::isUnsubscribed);
        });
        // Passes if the latest dialog is not an AlertDialog at all, or is one that is not showing.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @SuppressWarnings("unchecked")
    static List<rx.Subscription> calls() throws Exception {
        // Reads the private "subscriptions" set of RxJava's CompositeSubscription through
        // reflection and copies it while holding the composite's own lock, so the copy is not
        // taken in the middle of an add or remove. A null set counts as no calls.
        java.lang.reflect.Field f = rx.subscriptions.CompositeSubscription.class.getDeclaredField("subscriptions");
        f.setAccessible(true);
        synchronized (AccountManager.subscription) {
            java.util.Set<rx.Subscription> set = (java.util.Set<rx.Subscription>) f.get(AccountManager.subscription);
            return set == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(set);
        }
    }

    /**
     * The message list is reached from the home tab's right title button, so the tab is selected
     * first.
     */
    static MessageActivity messages(HomeActivity home) throws Exception {
        tab(home, "home");
        home.findViewById(R.id.img_btn_right).performClick();
        return AppTestSupport.next(MessageActivity.class);
    }

    @Test
    public void employeeConfirmsWageMessage() throws Exception {
        HomeTestData.boss("13800000051");
        HomeTestData.employee("13800000052", "赵师傅");
        long empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13800000051");
        // Pays the employee 300 with an adjustment of -20; the message shows them as 300.000元 and
        // -20元.
        HomeTestData.payslip(empId, "赵师傅", 300, -20, "十二月工资");
        HomeTestData.login("13800000052");
        HomeActivity home = home();
        TextView badge = home.findViewById(R.id.message_new);
        // One unread payslip gives a badge of 1.
        AppTestSupport.waitUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()));

        MessageActivity list = messages(home);
        View root = list.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "工资条金额:300.000元") != null);
        View row = HomeTestData.rowOf(HomeTestData.text(root, "工资条金额:300.000元"), MessageSalaryView.class).findViewById(R.id.content_container);
        assertEquals("备注:十二月工资", ((TextView) row.findViewById(R.id.view_message_content)).getText().toString());
        assertEquals("奖金/扣除: -20元", ((TextView) row.findViewById(R.id.view_other)).getText().toString());
        Button confirm = row.findViewById(R.id.btn_submit);
        assertEquals("确认", confirm.getText().toString());
        AppTestSupport.shot(root, "h7-messages-wage");
        confirm.performClick();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "已确认") != null);
        // After confirming, the button reads as confirmed and is disabled, and the badge
        // disappears because nothing is left unread.
        assertTrue(!HomeTestData.text(root, "已确认").isEnabled());
        AppTestSupport.waitUntil(() -> !badge.isShown());
        // the boss hears of it
        HomeTestData.login("13800000051");
        List<MessageModel> boss = HomeTestData.ok(AppTestSupport.api().getMessageLists(1, 1, 20));
        assertEquals("工资确认", boss.get(0).title);
    }

    @Test
    public void bossOpensJoinRequestFromMessages() throws Exception {
        HomeTestData.boss("13800000061");
        HomeTestData.joinRequest("13800000061", "13800000062");
        HomeActivity home = home();
        TextView badge = home.findViewById(R.id.message_new);
        AppTestSupport.waitUntil(() -> badge.isShown() && "2".equals(badge.getText().toString()));
        MessageActivity list = messages(home);
        View root = list.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "申请加入") != null);
        AppTestSupport.shot(root, "h7-messages-boss");
        HomeTestData.tap(HomeTestData.rowOf(HomeTestData.text(root, "申请加入"), MessageItemModel.class));
        // Tapping a join-request row starts ConfirmcJoinActivity, with the applicant's phone
        // passed as the "phone" extra.
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmcJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("13800000062", join.getStringExtra("phone"));
        AppTestSupport.waitUntil(() -> !badge.isShown());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bossHomeShowsTotalsAndFinishesAnOrder() throws Exception {
        HomeTestData.boss("13800000071");
        HomeTestData.employee("13800000072", "孙师傅");
        long empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13800000071");
        HomeTestData.Bed bed = HomeTestData.cut("衬衫A", 10, 1);
        HomeTestData.deliver(bed, bed.bundles.get(0), empId);
        // Receives 8 of the bundle's 10 pieces, which gives the 8 received in the header and
        // 80.00% on the order row.
        HomeTestData.receive(bed.bundles.get(0), 8, 1);

        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "衬衫A") != null);
        // header: the tiles and today's totals
        RecyclerView tiles = home.findViewById(R.id.view_recycler);
        assertEquals(7, tiles.getAdapter().getItemCount());
        assertOpens("StatisticsListActivity", item(tiles, "数据统计"));
        AppTestSupport.waitUntil(() -> "10".equals(text(root, R.id.tv_td_lhs)));
        assertEquals("裁剪总数", text(root, R.id.tv_td_lhs_name));
        assertEquals("8", text(root, R.id.tv_td_shs));
        assertEquals("0", text(root, R.id.tv_td_wgs));
        assertTrue(home.findViewById(R.id.view_banner).isShown());
        // the order row: 8 of 10 received
        View row = HomeTestData.rowOf(HomeTestData.text(root, "衬衫A"), HomeOrderItem.class).findViewById(R.id.content_container);
        assertEquals("80.00%", text(row, R.id.tv_percentage));
        assertEquals("裁剪数:10件", text(row, R.id.tv_cutting_bed));
        AppTestSupport.shot(root, "h7-boss-home-order");
        // a date range without the order empties the list, the default one shows it again
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        // Calls the range listener directly rather than through the picker. The 2019 range
        // excludes the order; the range from 2018-01-01 to now brings it back.
        fragment.timeRangeView.getListener().onChanged(DateUtil.stringToDate("2019-01-01", "yyyy-MM-dd"), DateUtil.stringToDate("2019-12-31", "yyyy-MM-dd"));
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "衬衫A") == null);
        fragment.timeRangeView.getListener().onChanged(DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd"), new Date());
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "衬衫A") != null);

        // 完成: the price sum is shown, confirming finishes the bed
        row = HomeTestData.rowOf(HomeTestData.text(root, "衬衫A"), HomeOrderItem.class).findViewById(R.id.content_container);
        Button finish = row.findViewById(R.id.btn_submit);
        assertEquals("完成", finish.getText().toString());
        finish.performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogList && ShadowDialog.getLatestDialog().isShowing());
        Dialog prices = ShadowDialog.getLatestDialog();
        View dialogRoot = prices.getWindow().getDecorView();
        assertTrue(HomeTestData.containing(dialogRoot, "车缝 :  1.5元/件") != null);
        assertTrue(HomeTestData.containing(dialogRoot, "工价和： 2") != null);
        AppTestSupport.shot(dialogRoot, "h7-boss-home-prices");
        prices.findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "已完成") != null);
        assertTrue(!HomeTestData.text(root, "已完成").isEnabled());
    }

    static void pickStatus(HomeActivity home, String option) throws Exception {
        home.findViewById(R.id.tv_filtrate).performClick();
        // Advances the main looper by 1000 ms of simulated time so the selector dialog is shown
        // and laid out before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView options = selector.findViewById(R.id.lv_numbers);
        // Matches options by their string value and clicks the attached child at the same
        // position; if no option matches, nothing is clicked and the filter stays as it was.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        // Advances the looper again so the list can reload for the chosen status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void employeeHomeShowsPrivilegeTilesAndPackagesByStatus() throws Exception {
        HomeTestData.boss("13800000081");
        // The employee gets exactly two privileges, which gives exactly two home tiles, one of
        // them the piece-rate table.
        HomeTestData.employee("13800000082", "周师傅", EmployeePrivilege.SJTJ.getCode(), EmployeePrivilege.GJB.getCode());
        long empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13800000081");
        HomeTestData.Bed bed = HomeTestData.cut("夹克B", 10, 1);
        HomeTestData.deliver(bed, bed.bundles.get(0), empId);
        // Receives all 10 pieces, so the sewing package counts as done, with 10 shown finished and
        // its row marked done.
        HomeTestData.receive(bed.bundles.get(0), 10, 2);
        HomeTestData.login("13800000082");

        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        assertEquals("home", home.tabHost.getCurrentTabTag());
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "工种:车缝") != null);
        RecyclerView tiles = home.findViewById(R.id.view_recycler);
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertOpens("StatisticsListActivity", item(tiles, "数据统计"));
        assertOpens("WagerTableActivity", item(tiles, "工价表"));
        // his own figures; the delivery money is hidden without the 显示工价 privilege
        AppTestSupport.waitUntil(() -> "***".equals(text(root, R.id.tv_td_dcgz)));
        assertEquals("10", text(root, R.id.tv_td_wgs));
        assertTrue(HomeTestData.text(root, "工种:裁剪") != null);
        assertEquals("已完工", text(HomeTestData.rowOf(HomeTestData.text(root, "工种:车缝"), GpMiscListViewItem.class)
                .findViewById(R.id.content_container), R.id.btn_have_submit));
        AppTestSupport.shot(root, "h7-employee-home");

        // he confirms the piece rate of a package: the button greys once the server has it
        View sew = HomeTestData.rowOf(HomeTestData.text(root, "工种:车缝"), GpMiscListViewItem.class).findViewById(R.id.content_container);
        assertTrue(sew.findViewById(R.id.btn_have_submits).isShown() && sew.findViewById(R.id.btn_have_submits).isEnabled());
        sew.findViewById(R.id.btn_have_submits).performClick();
        AppTestSupport.dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        // The row is looked up again on each poll because the list may rebuild its rows when the
        // server's reply arrives.
        AppTestSupport.waitUntil(() -> {
            View row = HomeTestData.rowOf(HomeTestData.text(root, "工种:车缝"), GpMiscListViewItem.class);
            return row != null && !row.findViewById(R.id.content_container).findViewById(R.id.btn_have_submits).isEnabled();
        });

        pickStatus(home, "待交货");
        // Filtering by the pending-delivery status hides the finished sewing package; switching
        // back to the finished status shows it again.
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "工种:车缝") == null);
        assertEquals("待交货", text(root, R.id.tv_filtrate));
        pickStatus(home, "已完工");
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "工种:车缝") != null);
        assertEquals("已完工", text(root, R.id.tv_filtrate));
    }

    @Test
    public void voidingASubpackagingReloadsTheCuttingTab() throws Exception {
        HomeTestData.boss("13800000091");
        HomeTestData.Bed bed = HomeTestData.cut("T恤K", 10, 1);
        HomeActivity home = home();
        tab(home, "tailor");
        View root = home.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "裁剪数:10件") != null);
        // as the cutting list's 作废分包 does: the re-subpackage event reaches the subpackage bus
        Boolean[] done = new Boolean[1];
        // Calls the manager directly with the bed's tailorId and 1; the callback's success flag is
        // stored in a one-element array so the lambda can set it.
        HomeManager.getInstance().reSubpackage(bed.tailorId, 1, (ok, msg) -> done[0] = ok);
        AppTestSupport.waitUntil(() -> Boolean.TRUE.equals(done[0]));
        // The cutting tab reloads by itself after the event: the cut count label changes to the
        // planned-cut label.
        AppTestSupport.waitUntil(() -> HomeTestData.text(root, "计划裁剪数:10件") != null);
    }
}
