/*
 * Robolectric tests that drive the talent-recruitment screens end to end against a test server
 * started once for the class, with app state reset before each test and open screens closed after
 * it. Static helpers register a boss or a job seeker through AccountManager, using the verify code
 * read back from the server, then sign in, open screens, fill fields and wait for asynchronous
 * results; each test strings these steps together. Asynchronous callbacks report into one-element
 * Boolean arrays that done() waits on. The server keeps other tests' jobs, so lists are searched
 * by job name rather than trusted by position.
 */
package com.renrimex.salaryreport.talentrecruitment;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.all;
import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.cell;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.data;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.listOf;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.newPhone;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.next;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.open;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.rightButton;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.search;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.text;
import static com.renrimex.salaryreport.tailor.TailorJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.tailor.TailorJobsTest;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.talentrecruitment.activity.ManagementReleaseActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.PersonalDataActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.PositionDetailsActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.PostPositionActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.ReceivedResumeActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.TalentRecruitmentActivity;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.talentrecruitment.view.ReceivedResumeView;
import com.renrimex.salaryreport.talentrecruitment.view.ToReleaseView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recruitment jobs against the backend replacement: the board with its searches,
 * a position's details and applying, posting and editing, stopping and republishing, resumes and
 * their status, and the employee's personal data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalentRecruitmentJobsTest {

    /**
     * Runs once before any test, so every test in the class talks to the same server instance.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Runs before each test; the server still holds data from earlier tests, which is why job()
     * and shows() match rows by name.
     */
    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Closes the screens a test opened so the next test's next() and open() calls start from a
     * clean activity stack.
     */
    @org.junit.After
    public void close() throws Exception {
        TailorJobsTest.closeAll();
    }

    /**
     * The array slot stays null until the callback fires, so waiting for non-null means the call
     * has finished; a false result then fails the assertion.
     */
    static void done(Boolean[] ok) throws Exception {
        waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    /** A boss of a company in Beijing's 东城区; returns his phone. */
    static String boss() throws Exception {
        // The verify-code request is blocked on before registering, so the server has a code that
        // lastVerifyCode can return. The registration location is what
        // bossPostsAPositionThatTheBoardShowsAndFinds later expects as the posted job's
        // locationName.
        String phone = newPhone();
        api().getVerifyCode(phone).toBlocking().first();
        Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", "红星服装厂", "王老板",
            110101, "北京市北京市东城区", (b, m) -> ok[0] = b);
        done(ok);
        // The home screen is opened once the account exists, before any board is opened.
        AppTestSupport.launch(com.renrimex.salaryreport.home.activity.HomeActivity.class, null);
        return phone;
    }

    /** A job seeker (an employee of no company yet), signed in; returns his phone. */
    static String employee() throws Exception {
        String phone = newPhone();
        api().getVerifyCode(phone).toBlocking().first();
        Boolean[] ok = new Boolean[1];
        // Registers a seeker with no company and no home launch; the password matches the fixed
        // one signIn uses.
        AccountManager.getInstance().addEmployee2(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", (b, m) -> ok[0] = b);
        done(ok);
        return phone;
    }

    static void signIn(String phone) throws Exception {
        Boolean[] ok = new Boolean[1];
        // Logs in with the shared password to switch the current account, as the apply test does
        // to act as the boss after the employee.
        AccountManager.getInstance().login(phone, "123456", (b, m) -> ok[0] = b);
        done(ok);
    }

    static TalentRecruitmentActivity board(boolean fromEmployeeTab) throws Exception {
        // The flag goes out as the "isboss" extra as given; the employee flow passes true and the
        // boss flows pass false.
        return open(TalentRecruitmentActivity.class, new Intent().putExtra("isboss", fromEmployeeTab));
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Posts a position from the board's 发布岗位 button. */
    static void post(TalentRecruitmentActivity board, String job) throws Exception {
        // The company name field must already show the boss's registered company. The submit
        // counts as done only once the post screen is finishing.
        board.findViewById(R.id.btn_post_position).performClick();
        PostPositionActivity post = next(PostPositionActivity.class);
        assertEquals("红星服装厂", text(post, R.id.tv_company_name));
        type(post, R.id.edt_job_vacancy, job);
        type(post, R.id.edt_recruiting_numbers, "3");
        type(post, R.id.edt_salary_package, "计件 6000以上");
        type(post, R.id.edt_job_description, "裁剪布料");
        type(post, R.id.edt_job_requirements, "一年经验");
        post.findViewById(R.id.btn_submit).performClick();
        waitUntil(post::isFinishing);
    }

    /**
     * Picks a region in the region dialog by names, whichever level it opens on (it opens on the
     * account's own county when it has one).
     */
    static void pickRegion(String... names) {
        // Each pass clicks one level and stops once the dialog closes, with at most 6 clicks.
        // Names are searched from last to first, so the deepest level present wins. Example:
        // ("北京市", "北京市", "朝阳区") on a dialog opened at the county level matches 朝阳区 and clicks it
        // at once. Opened at the province level, only 北京市 matches, at n = 1; the next pass matches
        // 北京市 again in the city list, and the third matches 朝阳区.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int step = 0; step < 6 && dialog.isShowing(); step++) {
            ListView lv = (ListView) dialog.findViewById(R.id.lv_address);
            int at = -1;
            for (int n = names.length - 1; n >= 0 && at < 0; n--) {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    Object item = lv.getAdapter().getItem(i);
                    if (item instanceof City && names[n].equals(((City) item).positionName) && (n > 0 || at < 0)) {
                        at = i;
                        break;
                    }
                }
            }
            // idle() lets the click's handling and the next level's list settle before the
            // following pass reads the adapter.
            lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, 0);
            idle();
        }
    }

    /** The board's row for that job once the list holds it (the server keeps other tests' jobs too). */
    static PostPositionModel job(GpListView lv, String name) throws Exception {
        // Polls until an adapter exists and holds a row with that name; with duplicate names the
        // last matching row is returned.
        final PostPositionModel[] found = new PostPositionModel[1];
        waitUntil(() -> {
            List<?> rows = lv.getAdapter() == null ? null : lv.getAdapter().getData();
            if (rows != null) {
                for (Object o : rows) {
                    if (name.equals(((PostPositionModel) o).jobName)) {
                        found[0] = (PostPositionModel) o;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the list still waits for a page (the adapter's own flag). */
    static boolean loading(GpListView lv) throws Exception {
        // Reads the adapter's private "loading" flag by reflection, so renaming that field breaks
        // this with NoSuchFieldException. A missing adapter counts as still loading.
        java.lang.reflect.Field f = com.renrimex.control.list.GpListViewAdapter.class.getDeclaredField("loading");
        f.setAccessible(true);
        return lv.getAdapter() == null || (Boolean) f.get(lv.getAdapter());
    }

    /**
     * A one-shot check with no waiting and a non-null adapter assumed, so callers wait on
     * loading() first.
     */
    static boolean shows(GpListView lv, String name) {
        for (Object o : lv.getAdapter().getData()) {
            if (name.equals(((PostPositionModel) o).jobName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bossPostsAPositionThatTheBoardShowsAndFinds() throws Exception {
        boss();
        TalentRecruitmentActivity board = board(false);
        GpListView lv = listOf(board, R.id.lv_talent_recruitment);
        post(board, "裁剪工");
        search(board, "裁剪工");
        PostPositionModel job = job(lv, "裁剪工");
        assertEquals("北京市北京市东城区", job.locationName);
        idle();
        // The first rendered row is expected to be the searched job, because the search narrowed
        // the list to that name.
        View row = all(lv.getListView(), com.renrimex.salaryreport.talentrecruitment.view.TalentRecruitmentView.class).get(0);
        assertEquals("招聘职位:裁剪工", cell(row, R.id.tv_job_vacancy));
        AppTestSupport.shot(board.getWindow().getDecorView(), "h6-talent-board");

        search(board, "没有这个岗位");
        waitUntil(() -> lv.getAdapter().getData().isEmpty());
        search(board, "裁剪工");
        job(lv, "裁剪工");

        // by region: 朝阳区 has none, 东城区 has it
        waitUntil(() -> TalentRecruitmentActivity.listCity != null && !TalentRecruitmentActivity.listCity.isEmpty());
        board.findViewById(R.id.tv_address).performClick();
        pickRegion("北京市", "北京市", "朝阳区");
        assertEquals("北京市北京市朝阳区", text(board, R.id.tv_address));
        waitUntil(() -> lv.getAdapter().getData().isEmpty());
        board.findViewById(R.id.tv_address).performClick();
        pickRegion("北京市", "北京市", "东城区");
        job(lv, "裁剪工");
    }

    @Test
    public void employeeSeesViewsGrowAppliesAndTheBossMovesTheApplicationOn() throws Exception {
        String bossPhone = boss();
        post(board(false), "车工");
        employee();

        TalentRecruitmentActivity board = board(true);
        GpListView lv = listOf(board, R.id.lv_talent_recruitment);
        PostPositionModel job = job(lv, "车工");
        ((GpMiscListViewAdapter<PostPositionModel>) lv.getAdapter()).onClick(job);
        PositionDetailsActivity details = next(PositionDetailsActivity.class);
        waitFor("浏览:1人", () -> text(details, R.id.tv_browse));
        details.finish();
        ((GpMiscListViewAdapter<PostPositionModel>) lv.getAdapter()).onClick(job);
        PositionDetailsActivity again = next(PositionDetailsActivity.class);
        waitFor("浏览:2人", () -> text(again, R.id.tv_browse));
        // A seeker's details screen offers 投递 on the right button; the boss's own post shows 编辑 in
        // the stopped-posting test instead.
        assertEquals("投递", text(again, R.id.btn_right));
        rightButton(again);
        waitUntil(again::isFinishing);

        // With "type" false the screen lists what the signed-in seeker sent; later, with true, it
        // lists what the boss received.
        ReceivedResumeActivity sent = open(ReceivedResumeActivity.class, new Intent().putExtra("type", false));
        ReceivedResumeModel mine = TailorJobsTest.<ReceivedResumeModel>data(listOf(sent, R.id.lv_received_resume), 1).get(0);
        assertEquals("车工", mine.jobName);
        assertEquals(0, mine.status);

        signIn(bossPhone);
        ReceivedResumeActivity received = open(ReceivedResumeActivity.class, new Intent().putExtra("type", true));
        GpListView resumes = listOf(received, R.id.lv_received_resume);
        data(resumes, 1);
        idle();
        View row = all(resumes.getListView(), ReceivedResumeView.class).get(0);
        assertEquals("状态:未面试", cell(row, R.id.tv_resume_type));
        // The invite button sits inside the row's content container, and the click raises a
        // confirmation dialog whose right button confirms.
        row.findViewById(R.id.content_container).findViewById(R.id.btn_submit).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认邀请面试?", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        // Waits until the first row reports status 1 and the screen's loading dialog is hidden, so
        // the refresh after the invite has fully finished.
        waitUntil(() -> !resumes.getAdapter().getData().isEmpty()
            && ((ReceivedResumeModel) resumes.getAdapter().getData().get(0)).status == 1
            && !received.mLoading.isShowing());
    }

    @Test
    public void stoppedPostingLeavesTheBoardUntilRepublishedAndCanBeEdited() throws Exception {
        boss();
        post(board(false), "烫工");

        ManagementReleaseActivity manage = open(ManagementReleaseActivity.class);
        GpListView mine = listOf(manage, R.id.lv_talent_recruitment);
        data(mine, 1);
        idle();
        // Ticking the row's checkbox selects the post that the stop button then acts on; the same
        // holds for republish below.
        all(mine.getListView(), ToReleaseView.class).get(0).findViewById(R.id.content_container).findViewById(R.id.view_checkbox).performClick();
        manage.findViewById(R.id.btn_stop_hiring).performClick();
        waitUntil(manage::isFinishing);
        GpListView lv = listOf(board(false), R.id.lv_talent_recruitment);
        // Waits for the page to finish loading before checking, otherwise an empty, not-yet-loaded
        // list would pass the absence check.
        waitUntil(() -> !loading(lv));
        assertTrue(!shows(lv, "烫工"));

        ManagementReleaseActivity again = open(ManagementReleaseActivity.class);
        GpListView mine2 = listOf(again, R.id.lv_talent_recruitment);
        PostPositionModel stopped = TailorJobsTest.<PostPositionModel>data(mine2, 1).get(0);
        assertEquals(1, stopped.status);
        idle();
        View row = all(mine2.getListView(), ToReleaseView.class).get(0);
        assertEquals("停止招聘", cell(row, R.id.tv_type));
        row.findViewById(R.id.content_container).findViewById(R.id.view_checkbox).performClick();
        again.findViewById(R.id.btn_republish).performClick();
        waitUntil(again::isFinishing);
        job(listOf(board(false), R.id.lv_talent_recruitment), "烫工");

        // edit from the details of one's own post
        ManagementReleaseActivity third = open(ManagementReleaseActivity.class);
        GpListView mine3 = listOf(third, R.id.lv_talent_recruitment);
        PostPositionModel own = TailorJobsTest.<PostPositionModel>data(mine3, 1).get(0);
        ((GpMiscListViewAdapter<PostPositionModel>) mine3.getAdapter()).onClick(own);
        PositionDetailsActivity details = next(PositionDetailsActivity.class);
        assertEquals("编辑", text(details, R.id.btn_right));
        // The right button opens the edit form prefilled with the current name, and after saving,
        // the still-open details screen must show the new name.
        rightButton(details);
        PostPositionActivity edit = next(PostPositionActivity.class);
        assertEquals("烫工", text(edit, R.id.edt_job_vacancy));
        type(edit, R.id.edt_job_vacancy, "整烫工");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        waitFor("招聘职位:整烫工", () -> text(details, R.id.tv_job_vacancy));
        // Checks the renamed job as the first entry of a direct API job query, not only on screen.
        assertEquals("整烫工", api().getJobList("", 0, 1, 1, 20).toBlocking().first().getData().get(0).jobName);
    }

    @Test
    public void personalDataIsSavedAndShownAgainKeepingWhatWasNotTouched() throws Exception {
        String phone = employee();
        // the gender the account already has, set elsewhere
        Map<String, Object> g = new HashMap<>();
        g.put("phone", phone);
        g.put("gender", 1);
        api().setAddEmployee(new Gson().toJson(g)).toBlocking().first();
        Boolean[] ok = new Boolean[1];
        // Reloads the signed-in account so the personal-data screen opens with the gender just set
        // on the server.
        AccountManager.getInstance().getEmpInfo(AccountManager.getInstance().getAccount().token, (b, m) -> ok[0] = b);
        done(ok);

        PersonalDataActivity edit = open(PersonalDataActivity.class);
        type(edit, R.id.edt_name, "张小花");
        type(edit, R.id.edt_identity_card, "");
        type(edit, R.id.edit_staff_address, "幸福路8号");
        // The region dialog needs the screen's static region list, so the test waits for it before
        // the click.
        waitUntil(() -> PersonalDataActivity.listCity != null && !PersonalDataActivity.listCity.isEmpty());
        edit.findViewById(R.id.tv_address).performClick();
        pickRegion("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.tv_address));
        rightButton(edit);
        waitUntil(edit::isFinishing);

        // shown again (the 我的 tab reloads the account when it comes back)
        Boolean[] ok2 = new Boolean[1];
        // The screen reads the local account, so it must be reloaded from the server before the
        // fields can show what was saved.
        AccountManager.getInstance().getEmpInfo(AccountManager.getInstance().getAccount().token, (b, m) -> ok2[0] = b);
        done(ok2);
        PersonalDataActivity shown = open(PersonalDataActivity.class);
        assertEquals("张小花", text(shown, R.id.edt_name));
        assertEquals("浙江省杭州市西湖区", text(shown, R.id.tv_address));
        assertEquals("幸福路8号", text(shown, R.id.edit_staff_address));

        // saving again with the region and gender untouched keeps them
        type(shown, R.id.edt_name, "张花");
        rightButton(shown);
        waitUntil(shown::isFinishing);
        // Reads the account straight from the server, so the assertions check what was stored, not
        // what the screen still shows.
        Account stored = api().getEmpInfo(AccountManager.getInstance().getAccount().token).toBlocking().first().getData();
        assertEquals("张花", stored.userName);
        assertEquals(330106, stored.locationId);
        assertEquals("浙江省杭州市西湖区", stored.locationName);
        assertEquals(1, stored.gender);
    }
}
