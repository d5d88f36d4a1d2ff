/*
 * Robolectric tests that drive the boss's wage screens against a stub server, which is started
 * once per class and reset before each test. Each test seeds data through StaffJobsTest or
 * HomeTestData and opens screens from the home activity. Screens that pick something for a result
 * are built by hand from the intent the pay screen started. Their result is then handed back with
 * receiveResult, so the request intent must be kept from the moment it is captured. Outcomes are
 * checked twice: in the views' text, and again through the API or the stub server's stored rows,
 * often after signing in as the other party.
 */
package com.renrimex.salaryreport.staff;

import static com.renrimex.salaryreport.AppTestSupport.home;
import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.next;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static com.renrimex.salaryreport.staff.StaffJobsTest.addEmployee;
import static com.renrimex.salaryreport.staff.StaffJobsTest.clickText;
import static com.renrimex.salaryreport.staff.StaffJobsTest.findStaff;
import static com.renrimex.salaryreport.staff.StaffJobsTest.findText;
import static com.renrimex.salaryreport.staff.StaffJobsTest.lastById;
import static com.renrimex.salaryreport.staff.StaffJobsTest.newPhone;
import static com.renrimex.salaryreport.staff.StaffJobsTest.parcelled;
import static com.renrimex.salaryreport.staff.StaffJobsTest.signInBoss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.ViewGroup;

import com.renrimex.control.SytEditText;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.HomeTestData;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.activity.MessageActivity;
import com.renrimex.salaryreport.my.activity.StaffWageActivity;
import com.renrimex.salaryreport.my.activity.WageStatisticsActivity;
import com.renrimex.salaryreport.staff.activity.GoodsWagesActivity;
import com.renrimex.salaryreport.staff.activity.HasWagesStaffActivity;
import com.renrimex.salaryreport.staff.activity.SalaryHistoryActivity;
import com.renrimex.salaryreport.staff.activity.SalaryHistoryStatisticsActivity;
import com.renrimex.salaryreport.staff.activity.SalaryGaiKuoActivity;
import com.renrimex.salaryreport.staff.activity.WagesDetailActivity;
import com.renrimex.salaryreport.staff.view.BorrowMoneyView;
import com.renrimex.salaryreport.staff.view.PayView;
import com.renrimex.salaryreport.staff.view.WagesDetailView;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.staff.activity.BorrowSalaryActivity;
import com.renrimex.salaryreport.staff.activity.SelectEmployeeActivity;
import com.renrimex.salaryreport.staff.model.Staff;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Paying wages from the boss's 支付工资 screen against the backend replacement: payslips with a
 * bonus or deduction per employee, and an advance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WagesJobsTest {
    /**
     * Runs once before any test in the class, so every test shares one server instance.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Runs before every test; tests that reuse the same fixed phone numbers rely on this to start
     * from AppTestSupport.reset's state rather than the previous test's.
     */
    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /** Calls still in flight are dropped, so their replies do not reach the next test's screens. */
    @After
    public void dropCalls() {
        // subscription is reached through the class name, so it is static and would otherwise
        // outlive the test that filled it.
        com.renrimex.salaryreport.account.AccountManager.subscription.clear();
    }

    /**
     * The caller must already be signed in as a boss. idle() after switching to the "my" tab lets
     * its content be laid out before the "支付工资" entry is searched for by text; next then returns
     * the BorrowSalaryActivity that the click started.
     */
    static BorrowSalaryActivity openPayWages(HomeActivity home) throws Exception {
        home.tabHost.setCurrentTabByTag("my");
        idle();
        clickText(home.getWindow().getDecorView(), "支付工资");
        return next(BorrowSalaryActivity.class);
    }

    /** The picker the pay screen opened for a result, started from the intent as it arrives. */
    static SelectEmployeeActivity picker(Activity from, Intent[] ask) throws Exception {
        // getNextStartedActivity consumes the intent, so it is stored in the caller's one-slot
        // array; the caller passes that same intent to receiveResult later.
        ask[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectEmployeeActivity.class.getName(), ask[0].getComponent().getClassName());
        // Building the picker from that intent gives it the extras the pay screen sent, as a real
        // start would.
        SelectEmployeeActivity pick = Robolectric.buildActivity(SelectEmployeeActivity.class, parcelled(ask[0])).setup().get();
        ListView lv = (ListView) pick.findViewById(R.id.lv_contacts);
        // The employee list fills asynchronously from the server, and pickerRow would find no rows
        // before the adapter has at least one.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return pick;
    }

    /**
     * Returns the first row whose subtree shows the name. Each row is asked of the adapter with no
     * convertView, so two calls for the same name may yield different View objects; state set on
     * one is read back only through a later call.
     */
    static View pickerRow(SelectEmployeeActivity pick, String name) {
        ListView lv = (ListView) pick.findViewById(R.id.lv_contacts);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (findText(v, name) != null) {
                return v;
            }
        }
        // Reached when no row shows the name, including when the adapter is empty.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void payslipsKeepEachEmployeesOwnBonusOrDeduction() throws Exception {
        HomeActivity home = signInBoss();
        String p1 = newPhone(), p2 = newPhone();
        addEmployee("张三", p1);
        addEmployee("李四", p2);
        // tv_name on the pay screen opens the employee picker for a result, which picker() then
        // builds.
        BorrowSalaryActivity pay = openPayWages(home);
        pay.findViewById(R.id.tv_name).performClick();
        Intent[] ask = new Intent[1];
        SelectEmployeeActivity pick = picker(pay, ask);

        // 张三 gets a 100 bonus, 李四 a 30 deduction: switching 李四's row leaves 张三's alone.
        ((CheckBox) pickerRow(pick, "张三").findViewById(R.id.view_checkbox)).setChecked(true);
        ((CheckBox) pickerRow(pick, "李四").findViewById(R.id.view_checkbox)).setChecked(true);
        ((SytEditText) pickerRow(pick, "张三").findViewById(R.id.edt_money)).setText("100");
        // The row is kept in a local variable so the amount and the deduction radio are set on the
        // same View object.
        View li = pickerRow(pick, "李四");
        ((SytEditText) li.findViewById(R.id.edt_money)).setText("30");
        ((RadioButton) li.findViewById(R.id.radio_kouchu)).setChecked(true);
        // idle() lets posted work run before the rows are fetched again and checked.
        idle();
        // 张三's row was never switched, so it still shows the bonus radio; this is the check that
        // changing 李四 did not touch it.
        assertTrue(((RadioButton) pickerRow(pick, "张三").findViewById(R.id.radio_jiangjin)).isChecked());
        assertTrue(((RadioButton) pickerRow(pick, "李四").findViewById(R.id.radio_kouchu)).isChecked());
        AppTestSupport.shot(pick.getWindow().getDecorView(), "wages-select-employees");

        @SuppressWarnings("unchecked")
        List<Staff> chosen = new ArrayList<>();
        // The picker's model list is read through its staffList field by reflection. setAccessible
        // is needed because getDeclaredField may return a non-public field.
        java.lang.reflect.Field f = SelectEmployeeActivity.class.getDeclaredField("staffList");
        f.setAccessible(true);
        for (Staff s : (List<Staff>) f.get(pick)) {
            chosen.add(s);
        }
        // Both added employees must be in the list, whether checked or not.
        assertEquals(2, chosen.size());
        for (Staff s : chosen) {
            // The test's own inputs fix the mapping: 张三 kept the bonus radio and reads type 0 with
            // 100. 李四 had radio_kouchu checked and reads type 1 with 30.
            if (s.user_name.equals("张三")) {
                assertEquals(0, s.other_salary_type);
                assertEquals(100f, s.other_salary, 0.001);
            } else {
                assertEquals(1, s.other_salary_type);
                assertEquals(30f, s.other_salary, 0.001);
            }
        }
    }

    @Test
    public void anAdvanceIsPaidAndStored() throws Exception {
        HomeActivity home = signInBoss();
        String phone = newPhone();
        addEmployee("张三", phone);
        BorrowSalaryActivity pay = openPayWages(home);
        // Switches the pay screen to its advance tab.
        clickText(pay.getWindow().getDecorView(), "借支工资");
        // Starts at the parent of the "确认借支" button text and climbs until an ancestor holds
        // lin_name. All lookups below are scoped to the advance form, not to another tab's form
        // that may reuse the same ids.
        View tab = (View) findText(pay.getWindow().getDecorView(), "确认借支").getParent();
        while (tab.findViewById(R.id.lin_name) == null) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.lin_name).performClick();
        Intent[] ask = new Intent[1];
        SelectEmployeeActivity pick = picker(pay, ask);
        ((CheckBox) pickerRow(pick, "张三").findViewById(R.id.view_checkbox)).setChecked(true);
        pick.findViewById(R.id.btn_submit).performClick();
        // Submitting with one checked row finishes the picker and sets its result.
        assertTrue(pick.isFinishing());
        // Delivers the picker's result to the pay screen with the original request intent, as the
        // framework would on return.
        shadowOf(pay).receiveResult(ask[0], shadowOf(pick).getResultCode(), parcelled(shadowOf(pick).getResultIntent()));
        // lin_has_name becomes visible only once a selection has arrived.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lin_has_name).getVisibility());

        ((SytEditText) tab.findViewById(R.id.edt_money)).setText("200");
        ((EditText) tab.findViewById(R.id.edt_reason)).setText("家里有事");
        ((CheckBox) tab.findViewById(R.id.cb_weichat)).setChecked(true);
        AppTestSupport.shot(pay.getWindow().getDecorView(), "wages-advance");
        tab.findViewById(R.id.btn_submit).performClick();
        idle();
        // More than his unpaid wages (none yet), so the screen asks first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        clickText(confirm.getWindow().getDecorView(), "确定");
        // The pay screen finishes once the advance request completes.
        waitUntil(pay::isFinishing);
        // Checks the stored employee record, looked up by phone, not the screen: the advance
        // amount, 200, is saved as jiekuanSalary.
        assertEquals(200f, findStaff(phone).jiekuanSalary, 0.001);
    }

    /** A boss with the employee 郑师傅, who finished one bundle of 10 pieces of 衬衫W (2 元 a piece); the boss is signed in. */
    static long workDone(String boss, String employee) throws Exception {
        // empId is read right after HomeTestData.employee and before logging in as the boss again,
        // so it belongs to the account that call leaves signed in. The boss must be signed in
        // before cutting, delivering and receiving the bundle.
        HomeTestData.boss(boss);
        HomeTestData.employee(employee, "郑师傅");
        long emp = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login(boss);
        HomeTestData.Bed bed = HomeTestData.cut("衬衫W", 10, 2);
        HomeTestData.deliver(bed, bed.bundles.get(0), emp);
        HomeTestData.receive(bed.bundles.get(0), 10, 2);
        return emp;
    }

    /**
     * The server stamps joins and finished work with the present moment, while a payslip covers only
     * the days before its cut-off (today at the latest): the signed-in company's stored stamps are
     * moved two days back.
     */
    @SuppressWarnings("unchecked")
    static void twoDaysAgo(String table, String key) throws Exception {
        // StubServer's table method is reached by reflection and returns the stored JSON rows of
        // the named table.
        java.lang.reflect.Method rows = stubserver.StubServer.class.getDeclaredMethod("table", String.class);
        rows.setAccessible(true);
        // 2 × 86400000 ms is 48 hours before now, written in the same yyyy-MM-dd HH:mm:ss form the
        // rows use.
        String past = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L));
        long company = AccountManager.getInstance().getAccount().main_id;
        // The rows are edited while holding the server object's lock, so the edit does not
        // interleave with other code that locks it.
        synchronized (AppTestSupport.server) {
            for (com.google.gson.JsonObject o : (List<com.google.gson.JsonObject>) rows.invoke(AppTestSupport.server, table)) {
                // Only rows that have the key and carry the signed-in company's main_id are
                // rewritten; rows of other companies keep their stamps.
                if (o.has(key) && o.has("main_id") && o.get("main_id").getAsLong() == company) {
                    o.addProperty(key, past);
                }
            }
        }
    }

    /**
     * Depth-first, parent before children: the root itself wins if it matches, and null means no
     * match anywhere below.
     */
    static <T extends View> T viewOf(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = viewOf(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Adds every match in the same parent-first order to out and returns out, so it can be called
     * inline in a for loop.
     */
    static <T extends View> List<T> viewsOf(View root, Class<T> cls, List<T> out) {
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                viewsOf(((ViewGroup) root).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /** Taps the switcher's tab title (the screen's title may show the same words). */
    static void tab(Activity a, String title) {
        for (TextView t : viewsOf(a.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // An Integer tag marks the switcher's tab titles. A TextView with the same words but
            // no such tag, such as the screen title, is skipped, and the first tagged match is
            // clicked.
            if (title.equals(t.getText().toString()) && t.getTag() instanceof Integer) {
                t.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * The view under the id must be a TextView; its current text is returned as a String.
     */
    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The wage slip list a pay form opens for a result, started from the intent as it arrives. */
    static SalaryGaiKuoActivity slips(Activity from, Intent[] ask, String row) throws Exception {
        // Same round trip as picker(), for the wage slip list; it waits until the given row text
        // appears, since the list loads from the server.
        ask[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(SalaryGaiKuoActivity.class.getName(), ask[0].getComponent().getClassName());
        SalaryGaiKuoActivity slips = Robolectric.buildActivity(SalaryGaiKuoActivity.class, parcelled(ask[0])).setup().get();
        waitUntil(() -> HomeTestData.text(slips.getWindow().getDecorView(), row) != null);
        return slips;
    }

    @Test
    public void payslipsGoToTheEmployeeAsAWageMessage() throws Exception {
        workDone("13900009041", "13900009042");
        // Moving join_time and finish_time back two days puts the join and the finished bundle
        // before today's cut-off, so the payslip covers that work.
        twoDaysAgo("emp", "join_time");
        twoDaysAgo("bundle", "finish_time");
        BorrowSalaryActivity pay = openPayWages(home());
        // The pay form is the first PayView found in the window, parents searched before children.
        PayView form = viewOf(pay.getWindow().getDecorView(), PayView.class);
        form.findViewById(R.id.tv_name).performClick();
        Intent[] ask = new Intent[1];
        SelectEmployeeActivity pick = picker(pay, ask);
        ((CheckBox) pickerRow(pick, "郑师傅").findViewById(R.id.view_checkbox)).setChecked(true);
        ((SytEditText) pickerRow(pick, "郑师傅").findViewById(R.id.edt_money)).setText("5");
        pick.findViewById(R.id.btn_submit).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(pay).receiveResult(ask[0], shadowOf(pick).getResultCode(), parcelled(shadowOf(pick).getResultIntent()));
        // The label switches to a count once the picker's result has arrived.
        assertEquals("已选1名员工", shown(form, R.id.tv_name));
        ((EditText) form.findViewById(R.id.edt_reason)).setText("十二月工资");
        AppTestSupport.shot(pay.getWindow().getDecorView(), "wages-payslips");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(pay::isFinishing);

        // Switching to the employee's account reads his messages; the first item of page 1 is the
        // newest wage message.
        HomeTestData.login("13900009042");
        MessageModel m = HomeTestData.ok(AppTestSupport.api().getMessageLists(1, 1, 20)).get(0);
        // Worked numbers: arg0 "20" is the 10 pieces at 2 each from workDone, arg3 "5" is the
        // amount typed into the picker row, and arg1 is the reason typed into the form.
        assertEquals(6, m.type);
        assertEquals("20", m.arg0);
        assertEquals("十二月工资", m.arg1);
        assertEquals("5", m.arg3);
    }

    @Test
    public void aWageRecordIsPaidAndShowsAsPaid() throws Exception {
        HomeTestData.boss("13900009051");
        HomeTestData.employee("13900009052", "郑师傅");
        long emp = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13900009051");
        // The slip holds 20 plus 5 extra, which is why its row reads 去支付:25.000元.
        HomeTestData.payslip(emp, "郑师傅", 20, 5, "十二月工资");
        BorrowSalaryActivity pay = openPayWages(home());
        // The tab title matches the screen title, so tab() uses the Integer tag to click the
        // switcher's entry.
        tab(pay, "支付工资");
        BorrowMoneyView form = viewOf(pay.getWindow().getDecorView(), BorrowMoneyView.class);
        form.findViewById(R.id.lin_name).performClick();
        Intent[] ask = new Intent[1];
        SalaryGaiKuoActivity slips = slips(pay, ask, "去支付:25.000元");
        // rowOf climbs from the matched text to its list row, whose status still shows the slip as
        // unconfirmed.
        View row = HomeTestData.rowOf(HomeTestData.text(slips.getWindow().getDecorView(), "去支付:25.000元"), GpMiscListViewItem.class);
        assertEquals("未确认", shown(row, R.id.tv_status));
        // Tapping a row finishes the slip list with that slip as its result.
        HomeTestData.tap(row);
        assertTrue(slips.isFinishing());
        shadowOf(pay).receiveResult(ask[0], shadowOf(slips).getResultCode(), parcelled(shadowOf(slips).getResultIntent()));
        assertEquals("合计: 25.000元", shown(form, R.id.tv_money));
        ((CheckBox) form.findViewById(R.id.cb_weichat)).setChecked(true);
        AppTestSupport.shot(pay.getWindow().getDecorView(), "wages-pay-record");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(pay::isFinishing);

        // A fresh slip list, built with no intent, reloads from the server and must now show the
        // slip as paid.
        SalaryGaiKuoActivity again = Robolectric.buildActivity(SalaryGaiKuoActivity.class).setup().get();
        waitUntil(() -> HomeTestData.text(again.getWindow().getDecorView(), "已支付:25.000元") != null);
    }

    @Test
    public void aBedsPieceRatesAreSetAndTheTableReloads() throws Exception {
        long emp = workDone("13900009021", "13900009022");
        // The goods id is looked up by name through the API, because the table screen is started
        // by goodsMainId.
        long goodsId = HomeTestData.ok(AppTestSupport.api().getGoodsLists("衬衫W", "", 1, 20)).get(0).goods_main_id;
        com.renrimex.common.SytActivityManager.startNew(GoodsWagesActivity.class, "goodsMainId", goodsId);
        GoodsWagesActivity table = next(GoodsWagesActivity.class);
        View root = table.getWindow().getDecorView();
        // Before any change the total piece rate is 2.000, the rate workDone cut the bundle with.
        waitUntil(() -> HomeTestData.text(root, "总工价:2.000元") != null);
        ((CheckBox) root.findViewById(R.id.cb_check_all)).setChecked(true);
        root.findViewById(R.id.btn_submit).performClick();
        WagesDetailActivity prices = next(WagesDetailActivity.class);
        View proot = prices.getWindow().getDecorView();
        waitUntil(() -> HomeTestData.text(proot, "车缝") != null);
        // Every 车缝 row gets 2.5 and a remark; lastById picks the last view with that id inside the
        // row.
        for (WagesDetailView row : viewsOf(proot, WagesDetailView.class, new ArrayList<>())) {
            if (HomeTestData.text(row, "车缝") != null) {
                ((SytEditText) lastById(row, R.id.edt_money)).setText("2.5");
                ((EditText) lastById(row, R.id.edt_remark)).setText("加急");
            }
        }
        AppTestSupport.shot(proot, "wages-piece-rates");
        prices.findViewById(R.id.btn_right).performClick();
        waitUntil(prices::isFinishing);
        // The table reloads only after the rates screen finishes, and the new total, 0.5 + 2.5,
        // shows there.
        waitUntil(() -> HomeTestData.text(root, "总工价:3.000元") != null);
        // the employee's finished work is re-priced: 10 pieces at 0.5 + 2.5
        assertEquals(30.0, HomeTestData.ok(AppTestSupport.api().getEmpSalaryLists(1, 20, emp, 0, "", "")).allSalary, 0.001);
    }

    /** The signed-in boss pays the employee's last wage slip, as the 支付工资 form sends it. */
    static void paySlip(long emp) throws Exception {
        // The slip kept is the last one in list order that belongs to emp and does not have status
        // 2. If none matches, slip stays null and the dereference below throws, so a slip must be
        // created first.
        com.renrimex.salaryreport.staff.model.HistoryModel slip = null;
        for (com.renrimex.salaryreport.staff.model.HistoryModel h : HomeTestData.ok(AppTestSupport.api().getEmpSalaryDetails(1, 20, 2, null, null)).list) {
            if (h.employee_id == emp && h.status != 2) {
                slip = h;
            }
        }
        // The map carries the fields the 支付工资 form sends, with the slip's own id, status, amounts
        // and name copied in.
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("id", slip.id + "");
        map.put("employee_id", emp + "");
        map.put("salary_type", "2");
        map.put("other_salary", slip.other_salary + "");
        map.put("user_name", slip.user_name);
        map.put("remark", "");
        map.put("status", slip.status + "");
        map.put("salary_num", slip.salary_num + "");
        map.put("pay_type", "0");
        map.put("is_push", "0");
        // HomeTestData.run supplies the callback that setPaySure reports through.
        HomeTestData.run(cb -> StaffManager.getInstance().setPaySure(map, cb));
    }

    @Test
    public void wageStatisticsLeadToAnEmployeesRecords() throws Exception {
        long emp = workDone("13900009071", "13900009072");
        // Slip of 20 plus 5 extra, paid straight away, so every "paid" figure below is 25 and
        // every "issued" figure is 20.
        HomeTestData.payslip(emp, "郑师傅", 20, 5, "十二月工资");
        paySlip(emp);
        HomeActivity home = home();
        home.tabHost.setCurrentTabByTag("my");
        idle();
        clickText(home.getWindow().getDecorView(), "工资统计");
        WageStatisticsActivity stats = next(WageStatisticsActivity.class);
        View root = stats.getWindow().getDecorView();
        waitUntil(() -> HomeTestData.text(root, "已支工资:25.000元") != null);
        // tv_borrow_money shows the 25 paid, while tv_wage_bill shows 0.000.
        assertEquals("25.000", shown(root, R.id.tv_borrow_money));
        assertEquals("0.000", shown(root, R.id.tv_wage_bill));
        View row = HomeTestData.rowOf(HomeTestData.text(root, "郑师傅"), GpMiscListViewItem.class);
        assertEquals("已出工资:20.000元", shown(row, R.id.tv_wages_outstanding));
        AppTestSupport.shot(root, "wages-statistics");

        HomeTestData.tap(row);
        StaffWageActivity staff = next(StaffWageActivity.class);
        // The StaffWageActivity stays open, so its other entries are clicked in turn below.
        staff.findViewById(R.id.view_have_salary).performClick();
        HasWagesStaffActivity issued = next(HasWagesStaffActivity.class);
        waitUntil(() -> HomeTestData.text(issued.getWindow().getDecorView(), "工种:车缝") != null);
        View sew = HomeTestData.rowOf(HomeTestData.text(issued.getWindow().getDecorView(), "工种:车缝"), GpMiscListViewItem.class);
        assertEquals("总金额:15.000元", shown(sew, R.id.tv_have_amount));

        staff.findViewById(R.id.view_has_wages).performClick();
        com.renrimex.salaryreport.staff.activity.SalaryYiZhiActivity paid = next(com.renrimex.salaryreport.staff.activity.SalaryYiZhiActivity.class);
        // The paid list shows the 20 base amount and a cash payment label for the slip paid by
        // paySlip.
        waitUntil(() -> HomeTestData.text(paid.getWindow().getDecorView(), "金额: 20.000元") != null);
        assertTrue(HomeTestData.text(paid.getWindow().getDecorView(), "现金支付") != null);

        staff.findViewById(R.id.view_salary_history).performClick();
        SalaryHistoryActivity history = next(SalaryHistoryActivity.class);
        View sums = viewOf(history.getWindow().getDecorView(), com.renrimex.salaryreport.staff.view.HistoryPayHeaderView.class);
        // The header splits the total as 5 extra plus 20 payable, 25 in all; waiting on the first
        // field covers the async load.
        waitUntil(() -> "5.000元".equals(shown(sums, R.id.tv_other_salary)));
        assertEquals("20.000元", shown(sums, R.id.tv_payable_recharge));
        assertEquals("25.000元", shown(sums, R.id.tv_all));

        // The statistics screen is still alive, so its right button opens the per-month view.
        stats.findViewById(R.id.btn_right).performClick();
        SalaryHistoryStatisticsActivity months = next(SalaryHistoryStatisticsActivity.class);
        // The month key is built from the current date, matching the row title the screen shows
        // for the month the slip was paid in.
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        waitUntil(() -> HomeTestData.text(months.getWindow().getDecorView(), month + "月份统计") != null);
        View m = HomeTestData.rowOf(HomeTestData.text(months.getWindow().getDecorView(), month + "月份统计"), GpMiscListViewItem.class);
        // The month row repeats the split: 20 issued, 25 paid.
        assertEquals("20.000元", shown(m, R.id.tv_yichu));
        assertEquals("25.000元", shown(m, R.id.tv_yizhi));
    }

    @Test
    public void anEmployeeConfirmsHisSlipAndTheBossSeesIt() throws Exception {
        HomeTestData.boss("13900009081");
        HomeTestData.employee("13900009082", "郑师傅");
        long emp = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login("13900009081");
        // A slip with no extra, so its amount is 20 both in the employee's message and in the
        // boss's list.
        HomeTestData.payslip(emp, "郑师傅", 20, 0, "十二月工资");
        HomeTestData.login("13900009082");
        HomeActivity home = home();
        home.tabHost.setCurrentTabByTag("home");
        idle();
        // The right image button on the home tab opens the message list.
        home.findViewById(R.id.img_btn_right).performClick();
        MessageActivity list = next(MessageActivity.class);
        View root = list.getWindow().getDecorView();
        waitUntil(() -> HomeTestData.text(root, "确认") != null);
        // Tapping 确认 on the wage message turns it into 已确认 once the server answers.
        HomeTestData.text(root, "确认").performClick();
        waitUntil(() -> HomeTestData.text(root, "已确认") != null);

        HomeTestData.login("13900009081");
        // Back as the boss, a fresh slip list shows the confirmation while the slip is still
        // unpaid at 20.
        SalaryGaiKuoActivity slips = Robolectric.buildActivity(SalaryGaiKuoActivity.class).setup().get();
        waitUntil(() -> HomeTestData.text(slips.getWindow().getDecorView(), "已确认") != null);
        assertTrue(HomeTestData.text(slips.getWindow().getDecorView(), "去支付:20.000元") != null);
    }
}
