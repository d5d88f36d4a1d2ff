package com.renrimex.salaryreport.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.model.PayoffSalaryModel;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ResponseDataBody;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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

    static RetrofitService api() {
        return RetrofitHelper.getInstance().createService(RetrofitService.class);
    }

    static <T> T ok(rx.Observable<ResponseDataBody<T>> call) {
        ResponseDataBody<T> body = call.toBlocking().first();
        assertEquals(body.getMessage(), 0, body.getCode());
        return body.getData();
    }

    static void login(String phone) throws Exception {
        run(cb -> AccountManager.getInstance().login(phone, "123456", cb));
    }

    /**
     * The signed-in boss posts a job; a new user applies, is invited and passed, and joins: the boss
     * gets a join request. The boss is signed in afterwards.
     */
    static void joinRequest(String bossPhone, String seekerPhone) throws Exception {
        Map<String, String> job = new HashMap<>();
        job.put("job_name", "车位工");
        job.put("people_num", "2");
        ok(api().setPutJobInfo(job));
        long jobId = ok(api().getJobList("", 0, 1, 1, 20)).get(0).id;
        code(seekerPhone);
        run(cb -> AccountManager.getInstance().addEmployee2(seekerPhone, AppTestSupport.server.lastVerifyCode(seekerPhone), "123456", cb));
        ok(api().setApplyJob(jobId));
        login(bossPhone);
        ReceivedResumeModel a = ok(api().getApplyList(1, 20, "", "")).get(0);
        ok(api().setApplyJobUpdate(a.etjId, jobId, a.empId, 1));
        ok(api().setApplyJobUpdate(a.etjId, jobId, a.empId, 2));
        login(seekerPhone);
        ok(api().setApplyJobUpdate(a.etjId, jobId, a.empId, 4));
        login(bossPhone);
    }

    /** The signed-in boss sends the employee a wage slip. */
    static void payslip(long empId, String name, double amount, double other, String remark) throws Exception {
        PayoffSalaryModel p = new PayoffSalaryModel();
        p.salaryType = 2;
        p.endTime = "2030-01-01 23:59:59";
        HistoryModel h = new HistoryModel();
        h.employee_id = empId;
        h.user_name = name;
        h.salary_type = 2;
        h.salary_num = amount;
        h.other_salary = other;
        h.remark = remark;
        h.status = 1;
        p.salaryInfos.add(h);
        run(cb -> StaffManager.getInstance().setPayoffSalary(ObjectCache.serialization(p), cb));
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

    /** The shown TextView whose text is exactly the given one, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list row (or other ancestor) of the given class that holds the view. */
    static <T extends View> T rowOf(View v, Class<T> cls) {
        while (v != null && !cls.isInstance(v)) {
            v = (View) v.getParent();
        }
        return cls.cast(v);
    }

    /** A finger tap on the view. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppTestSupport.idle();
    }
}
