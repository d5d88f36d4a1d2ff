package com.renrimex.salaryreport.tailor;

import static com.renrimex.salaryreport.AppTestSupport.idle;
import static com.renrimex.salaryreport.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.SytEditText;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.tailor.activity.CuttingPlanActivity;
import com.renrimex.salaryreport.tailor.activity.TailorActivity;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cutting jobs (issue 7) from the program's start against the backend replacement, signed in
 * as a boss: cutting plans, the cutting list, details, direct cut into bundles, bundle lists,
 * voided orders, cutting-bed history and completed orders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TailorJobsTest {
    private static int serial = 0;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    static RetrofitService api() {
        return RetrofitHelper.getInstance().createService(RetrofitService.class);
    }

    /** Registers a boss with a phone no other test uses and starts the program signed in. */
    static HomeActivity signInBoss() throws Exception {
        serial++;
        String phone = String.format("137%04d%04d", (int) (System.nanoTime() % 10000), serial);
        api().getVerifyCode(phone).toBlocking().first();
        final Boolean[] ok = new Boolean[1];
        AccountManager.getInstance().getRegister(phone, AppTestSupport.server.lastVerifyCode(phone), "123456", "红星服装厂", "王老板", 0, "", (b, m) -> ok[0] = b);
        waitUntil(() -> ok[0] != null);
        assertTrue(ok[0]);
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, null);
        AppTestSupport.grantRequested(home);
        idle();
        return home;
    }

    static List<SizeItemModel> dictionary(boolean sizes, String... names) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String n : names) {
            Map<String, Object> m = new HashMap<>();
            m.put("name", n);
            items.add(m);
        }
        String json = new Gson().toJson(items);
        return (sizes ? api().getAddSize(json) : api().getAddColor(json)).toBlocking().first().getData();
    }

    static CommodityWarehouseModel addGoods(String name) {
        Map<String, Object> g = new HashMap<>();
        g.put("name", name);
        api().setAddGoods(new Gson().toJson(g)).toBlocking().first();
        return api().getGoodsLists(name, "", 1, 20).toBlocking().first().getData().get(0);
    }

    /** Idles until the screen's waiting dialog is gone (the reply has been shown). */
    static void settle(BaseActivity a) throws Exception {
        waitUntil(() -> !a.mLoading.isShowing());
        idle();
    }

    /** The intent the screen last started, checked against the picker it should open. */
    static Intent started(Class<?> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(ListView lv, int i) {
        idle();
        return lv.getChildAt(i);
    }

    static void rightButton(Activity a) {
        a.findViewById(R.id.btn_right).performClick();
    }

    /** Makes a plan on CuttingPlanActivity: goods, sizes, one colour row with its quantity, remark. */
    static CuttingPlanActivity plan(CommodityWarehouseModel goods, List<SizeItemModel> sizes, SizeItemModel color, int num, String remark) throws Exception {
        CuttingPlanActivity plan = Robolectric.buildActivity(CuttingPlanActivity.class).setup().get();
        plan.findViewById(R.id.view_goods_img).performClick();
        shadowOf(plan).receiveResult(started(CommodityWarehouseActivity.class), 100, new Intent().putExtra("goods", goods));
        settle(plan);
        assertEquals(goods.name, text(plan, R.id.tv_goods_name));
        if (sizes != null) {
            plan.findViewById(R.id.btn_add_size).performClick();
            shadowOf(plan).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddSizeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("selectList", (Serializable) new ArrayList<>(sizes)));
            idle();
        }
        if (color != null) {
            View r = row((ListView) plan.findViewById(R.id.lv_add_goods_items), 0);
            r.findViewById(R.id.edt_color).performClick();
            shadowOf(plan).receiveResult(started(com.renrimex.salaryreport.directory.activity.AddColorActivity.class), 102,
                new Intent().putExtra("selectList", (Serializable) new ArrayList<>(Arrays.asList(color))));
            idle();
            r = row((ListView) plan.findViewById(R.id.lv_add_goods_items), 0);
            ((EditText) r.findViewById(R.id.edt_number).findViewById(R.id.edt_content)).setText(String.valueOf(num));
        }
        ((EditText) plan.findViewById(R.id.edt_remark)).setText(remark);
        return plan;
    }

    static GpListView listOf(Activity a, int id) {
        return (GpListView) a.findViewById(id);
    }

    static int rows(GpListView lv) {
        idle();
        return lv.getListView().getAdapter() == null ? 0 : lv.getListView().getAdapter().getCount();
    }

    @Test
    public void cuttingPlanShowsInCuttingListAndPrefillsTheNext() throws Exception {
        signInBoss();
        CommodityWarehouseModel goods = addGoods("圆领T恤");
        List<SizeItemModel> sizes = dictionary(true, "S", "M");
        SizeItemModel red = dictionary(false, "红").get(0);

        CuttingPlanActivity plan = plan(goods, sizes, red, 10, "加急");
        rightButton(plan);
        waitUntil(plan::isFinishing);

        TailorActivity list = Robolectric.buildActivity(TailorActivity.class).setup().get();
        waitUntil(() -> text(list, R.id.tv_tailor_num).equals("20件"));
        AppTestSupport.shot(list.getWindow().getDecorView(), "h6-tailor-list");

        // the saved plan for the same goods fills the next plan's form
        CuttingPlanActivity again = plan(goods, null, null, 0, null);
        assertEquals("加急", text(again, R.id.edt_remark));
        View r = row((ListView) again.findViewById(R.id.lv_add_goods_items), 0);
        assertEquals("红", text(r, R.id.edt_color));
    }
}
