package com.renrimex.salaryreport.home;

import static com.renrimex.salaryreport.home.HomeTestData.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/** Issue 9: the main screen's jobs, each from LaunchActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    static HomeActivity home() throws Exception {
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        AppTestSupport.grantRequested(home);
        AppTestSupport.idle();
        return home;
    }

    static void tab(HomeActivity home, String tag) {
        home.tabHost.setCurrentTabByTag(tag);
        AppTestSupport.idle();
    }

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
            home.findViewById(R.id.img_btn_right).performClick();
            PopupWindow pop = ShadowApplication.getInstance().getLatestPopupWindow();
            assertTrue(pop.isShowing());
            View entry = null;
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
}
