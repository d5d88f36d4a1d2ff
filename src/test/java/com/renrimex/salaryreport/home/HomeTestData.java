package com.renrimex.salaryreport.home;

import static com.renrimex.salaryreport.AppTestSupport.api;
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
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.staff.model.HistoryModel;
import com.renrimex.salaryreport.staff.model.PayoffSalaryModel;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ResponseDataBody;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Accounts for the home tests, made through the app's own managers against the backend replacement. */
public final class HomeTestData {
    private HomeTestData() {
    }

    public static void code(String phone) {
        RetrofitHelper.getInstance().createService(RetrofitService.class).getVerifyCode(phone).toBlocking().first();
    }

    public static void run(java.util.function.Consumer<com.renrimex.actions.Action2<Boolean, String>> call) throws Exception {
        final Object[] r = new Object[2];
        call.accept((ok, msg) -> {
            r[0] = ok;
            r[1] = msg;
        });
        AppTestSupport.waitUntil(() -> r[0] != null);
        assertTrue(String.valueOf(r[1]), (Boolean) r[0]);
    }

    /** Registers a boss (signed in afterwards). */
    public static void boss(String phone) throws Exception {
        code(phone);
        run(cb -> AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456",
                "测试服装厂", "王老板", 0, "", cb));
    }

    /** The signed-in boss adds an employee with these privileges; the employee then registers (signed in afterwards). */
    public static void employee(String phone, String name, long... privileges) throws Exception {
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

    public static <T> T ok(rx.Observable<ResponseDataBody<T>> call) {
        ResponseDataBody<T> body = call.toBlocking().first();
        assertEquals(body.getMessage(), 0, body.getCode());
        return body.getData();
    }

    public static void login(String phone) throws Exception {
        run(cb -> AccountManager.getInstance().login(phone, "123456", cb));
    }

    /**
     * The signed-in boss posts a job; a new user applies, is invited and passed, and joins: the boss
     * gets a join request. The boss is signed in afterwards.
     */
    public static void joinRequest(String bossPhone, String seekerPhone) throws Exception {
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
    public static void payslip(long empId, String name, double amount, double other, String remark) throws Exception {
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

    /** Ids of one cut bed made by the signed-in boss. */
    public static class Bed {
        public long goodsId;
        public long tailorId;
        public long cutCraft;
        public long sewCraft;
        public List<Long> bundles = new ArrayList<>();
    }

    /**
     * As the signed-in boss: goods with the crafts 裁剪 (0.5 元/件) and 车缝 (1.5 元/件), cut directly in one
     * colour and one layer of {@code pieces} pieces for each of {@code bundles} bundles.
     */
    public static Bed cut(String goods, int pieces, int bundles) {
        Bed b = new Bed();
        List<SizeItemModel> crafts = ok(api().getCraftlists());
        b.cutCraft = crafts.get(0).serial_id;
        for (SizeItemModel c : ok(api().getAddCraft("[{\"serial_id\":" + b.cutCraft + ",\"name\":\"裁剪\"},{\"serial_id\":0,\"name\":\"车缝\"}]"))) {
            if ("车缝".equals(c.name)) {
                b.sewCraft = c.serial_id;
            }
        }
        ok(api().setAddGoods("{\"name\":\"" + goods + "\",\"craftList\":[{\"craft_id\":" + b.cutCraft + ",\"craft_name\":\"裁剪\",\"price\":0.5},"
                + "{\"craft_id\":" + b.sewCraft + ",\"craft_name\":\"车缝\",\"price\":1.5}]}"));
        b.goodsId = ok(api().getGoodsLists(goods, "", 1, 20)).get(0).goods_id;
        b.tailorId = ok(api().setSubpackage("{\"goods_id\":" + b.goodsId + ",\"color\":[{\"name\":\"红\",\"pian\":[{\"name\":\"A\",\"num\":" + pieces
                + "}]}],\"size\":[{\"name\":\"L\",\"num\":" + bundles + "}]}")).tailor_id;
        for (SizeEditAModel m : ok(api().getSubpackListByTailorId(b.tailorId + "", 0, null, null))) {
            b.bundles.add(m.subpk_id);
        }
        return b;
    }

    /** The signed-in boss hands every craft of the bundle to the employee (the bundle is then delivered). */
    public static void deliver(Bed b, long bundle, long empId) {
        ok(api().setAddRelation("[{\"subpackage_id\":" + bundle + ",\"craft_id\":" + b.cutCraft + ",\"craft_name\":\"裁剪\",\"employee_id\":" + empId + "},"
                + "{\"subpackage_id\":" + bundle + ",\"craft_id\":" + b.sewCraft + ",\"craft_name\":\"车缝\",\"employee_id\":" + empId + "}]"));
    }

    /** The signed-in boss receives pieces of a delivered bundle; isFinish 2 also finishes it. */
    public static void receive(long bundle, int pieces, int isFinish) {
        ok(api().setSubpackageReady("[{\"subpk_id\":" + bundle + ",\"add_num\":" + pieces + ",\"is_finish\":" + isFinish + "}]"));
    }

    /** Clicks the view and returns the class name of the screen it asked for (not started). */
    public static String clickOpens(View v) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        AppTestSupport.idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static void assertOpens(String expected, View v) {
        assertEquals(expected, clickOpens(v));
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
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
    public static <T extends View> T rowOf(View v, Class<T> cls) {
        while (v != null && !cls.isInstance(v)) {
            v = (View) v.getParent();
        }
        return cls.cast(v);
    }

    /** A finger tap on the view. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppTestSupport.idle();
    }

    /** The shown TextView whose text contains the given part, or null. */
    public static TextView containing(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = containing(((ViewGroup) root).getChildAt(i), part);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
