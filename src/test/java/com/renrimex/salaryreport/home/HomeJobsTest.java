package com.renrimex.salaryreport.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppTestSupport.reset();
    }

    static void registerBoss(String phone) throws Exception {
        RetrofitHelper.getInstance().createService(RetrofitService.class).getVerifyCode(phone).toBlocking().first();
        final Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", "测试服装厂", "老板", 0, "", (b, m) -> ok[0] = b);
        AppTestSupport.waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    @Test
    public void bossHome() throws Exception {
        registerBoss("13800000001");
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        AppTestSupport.grantRequested(home);
        AppTestSupport.idle();
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        System.out.println("ACC " + AccountManager.getInstance().getAccount() + " flag=" + (AccountManager.getInstance().getAccount() == null ? null : AccountManager.getInstance().getAccount().flag) + " th=" + home.tabHost + " tw=" + home.tabHost.getTabWidget() + " tabs=" + tabs + " cur=" + home.tabHost.getCurrentTabTag() + " fin=" + home.isFinishing());
        assertEquals(4, tabs.getTabCount());
        AppTestSupport.shot(home.getWindow().getDecorView(), "h7-boss-home");
    }
}
