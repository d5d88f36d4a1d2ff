package com.renrimex.salaryreport.staff;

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

import com.renrimex.control.SytEditText;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.staff.activity.BorrowSalaryActivity;
import com.renrimex.salaryreport.staff.activity.SelectEmployeeActivity;
import com.renrimex.salaryreport.staff.event.StaffEvent;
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
        com.renrimex.salaryreport.account.AccountManager.subscription.clear();
    }

    static BorrowSalaryActivity openPayWages(HomeActivity home) throws Exception {
        home.tabHost.setCurrentTabByTag("my");
        idle();
        clickText(home.getWindow().getDecorView(), "支付工资");
        return next(BorrowSalaryActivity.class);
    }

    /** The picker the pay screen opened for a result, started from the intent as it arrives. */
    static SelectEmployeeActivity picker(Activity from, Intent[] ask) throws Exception {
        ask[0] = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectEmployeeActivity.class.getName(), ask[0].getComponent().getClassName());
        SelectEmployeeActivity pick = Robolectric.buildActivity(SelectEmployeeActivity.class, parcelled(ask[0])).setup().get();
        ListView lv = (ListView) pick.findViewById(R.id.lv_contacts);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return pick;
    }

    static View pickerRow(SelectEmployeeActivity pick, String name) {
        ListView lv = (ListView) pick.findViewById(R.id.lv_contacts);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (findText(v, name) != null) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void payslipsKeepEachEmployeesOwnBonusOrDeduction() throws Exception {
        HomeActivity home = signInBoss();
        String p1 = newPhone(), p2 = newPhone();
        addEmployee("张三", p1);
        addEmployee("李四", p2);
        BorrowSalaryActivity pay = openPayWages(home);
        pay.findViewById(R.id.tv_name).performClick();
        Intent[] ask = new Intent[1];
        SelectEmployeeActivity pick = picker(pay, ask);

        // 张三 gets a 100 bonus, 李四 a 30 deduction: switching 李四's row leaves 张三's alone.
        ((CheckBox) pickerRow(pick, "张三").findViewById(R.id.view_checkbox)).setChecked(true);
        ((CheckBox) pickerRow(pick, "李四").findViewById(R.id.view_checkbox)).setChecked(true);
        ((SytEditText) pickerRow(pick, "张三").findViewById(R.id.edt_money)).setText("100");
        View li = pickerRow(pick, "李四");
        ((SytEditText) li.findViewById(R.id.edt_money)).setText("30");
        ((RadioButton) li.findViewById(R.id.radio_kouchu)).setChecked(true);
        idle();
        assertTrue(((RadioButton) pickerRow(pick, "张三").findViewById(R.id.radio_jiangjin)).isChecked());
        assertTrue(((RadioButton) pickerRow(pick, "李四").findViewById(R.id.radio_kouchu)).isChecked());
        AppTestSupport.shot(pick.getWindow().getDecorView(), "wages-select-employees");

        @SuppressWarnings("unchecked")
        List<Staff> chosen = new ArrayList<>();
        java.lang.reflect.Field f = SelectEmployeeActivity.class.getDeclaredField("staffList");
        f.setAccessible(true);
        for (Staff s : (List<Staff>) f.get(pick)) {
            chosen.add(s);
        }
        assertEquals(2, chosen.size());
        for (Staff s : chosen) {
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
    public void anAdvanceIsPaidAndTheScreensAreTold() throws Exception {
        HomeActivity home = signInBoss();
        String phone = newPhone();
        addEmployee("张三", phone);
        BorrowSalaryActivity pay = openPayWages(home);
        clickText(pay.getWindow().getDecorView(), "借支工资");
        View tab = (View) findText(pay.getWindow().getDecorView(), "确认借支").getParent();
        while (tab.findViewById(R.id.lin_name) == null) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.lin_name).performClick();
        Intent[] ask = new Intent[1];
        SelectEmployeeActivity pick = picker(pay, ask);
        ((CheckBox) pickerRow(pick, "张三").findViewById(R.id.view_checkbox)).setChecked(true);
        pick.findViewById(R.id.btn_submit).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(pay).receiveResult(ask[0], shadowOf(pick).getResultCode(), parcelled(shadowOf(pick).getResultIntent()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lin_has_name).getVisibility());

        final Object[] told = new Object[1];
        Object listener = new Object() {
            @com.renrimex.data.EventBus.Event
            private void onEvent(StaffEvent e) {
                if (e.getEventArg().eventType == StaffManager.PAYOFFSALARY) {
                    told[0] = e.getEventArg().data;
                }
            }
        };
        StaffManager.getInstance().getEventBus().addSubscriber(listener);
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
        waitUntil(pay::isFinishing);
        waitUntil(() -> told[0] != null);
        assertEquals(200.0, (Double) told[0], 0.001);
        assertEquals(200f, findStaff(phone).jiekuanSalary, 0.001);
        StaffManager.getInstance().getEventBus().removeSubscriber(listener);
    }
}
