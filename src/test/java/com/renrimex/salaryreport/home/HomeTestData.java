package com.renrimex.salaryreport.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;

import org.robolectric.RuntimeEnvironment;

/** Accounts for the home tests, made through the app's own managers against the backend replacement. */
final class HomeTestData {
    private HomeTestData() {
    }

    static void code(String phone) {
        RetrofitHelper.getInstance().createService(RetrofitService.class).getVerifyCode(phone).toBlocking().first();
    }

    static void run(java.util.function.Consumer<com.renrimex.actions.Action2<Boolean, String>> call) throws Exception {
        final Object[] r = new Object[2];
        call.accept((ok, msg) -> {
            r[0] = ok;
            r[1] = msg;
        });
        AppTestSupport.waitUntil(() -> r[0] != null);
        assertTrue(String.valueOf(r[1]), (Boolean) r[0]);
    }

    /** Registers a boss (signed in afterwards). */
    static void boss(String phone) throws Exception {
        code(phone);
        run(cb -> AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456",
                "测试服装厂", "王老板", 0, "", cb));
    }

    /** The signed-in boss adds an employee with these privileges; the employee then registers (signed in afterwards). */
    static void employee(String phone, String name, long... privileges) throws Exception {
        SubmitStaffModel m = new SubmitStaffModel();
        m.phone = phone;
        m.user_name = name;
        for (long p : privileges) {
            NewDetailsModel d = new NewDetailsModel();
            d.serial_id = p;
            m.privilegeList.add(d);
        }
        run(cb -> StaffManager.getInstance().addEmployee(m, cb));
        code(phone);
        run(cb -> AccountManager.getInstance().addEmployee2(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", cb));
    }

    /** Clicks the view and returns the class name of the screen it asked for (not started). */
    static String clickOpens(View v) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        AppTestSupport.idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void assertOpens(String expected, View v) {
        assertEquals(expected, clickOpens(v));
    }
}
