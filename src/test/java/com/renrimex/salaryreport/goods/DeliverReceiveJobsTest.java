/*
 * Robolectric tests of the boss's deliver and receive screens, run against the local test server
 * that AppTestSupport starts. Before each test, start() signs in a new boss and builds a fixed
 * world through the api() calls: two crafts, one worker who does both, and a goods item whose cut
 * bed splits into two 10-piece bundles. The tests open screens through BossSession, lay out list
 * rows with cell to reach their views, and check both what the screens show and what the server
 * now returns. The craft and worker ids that start() saves in fields let a test bind bundles
 * directly on the server.
 */
package com.renrimex.salaryreport.goods;

import static com.renrimex.salaryreport.goods.BossSession.cell;
import static com.renrimex.salaryreport.goods.BossSession.closed;
import static com.renrimex.salaryreport.goods.BossSession.next;
import static com.renrimex.salaryreport.goods.BossSession.open;
import static com.renrimex.salaryreport.goods.BossSession.signIn;
import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.home.HomeTestData.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.DeliverGoodsActivity;
import com.renrimex.salaryreport.goods.activity.ReceivingGoodsActivity;
import com.renrimex.salaryreport.goods.view.DeliverGoodsEditorView;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsEditorView;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsItem;
import com.renrimex.salaryreport.home.HomeTestData;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.StaffActivity;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.control.AutoSizeGridView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Delivering and receiving bundles as the boss: assign a worker to a craft on a checked bundle,
 * unassign it by a long press, receive pieces, and what the receiving screen leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliverReceiveJobsTest {
    /**
     * Filled by start() before each test. cutCraft and sewCraft go into the craft and relation
     * JSON, and empId is the worker's employee id read after his registration.
     */
    private long cutCraft, sewCraft, empId;

    /**
     * Starts the server once for the class. start() then calls AppTestSupport.reset() before every
     * test method.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** A boss with one worker (张三) and a cut bed of goods 夹克 (crafts 裁剪, 车缝) in 红 and 蓝, one 10-piece bundle each. */
    @Before
    public void start() throws Exception {
        AppTestSupport.reset();
        // The phone is read from BossSession right away because registering the worker below
        // switches the signed-in account. HomeTestData.login uses this phone to sign the boss back
        // in.
        signIn();
        String boss = BossSession.phone;
        // The boss's first craft becomes the cut craft. The add-craft JSON sends its serial_id
        // under the name 裁剪 and sends 车缝 with serial_id 0. The returned list is then searched by
        // name to find 车缝's id.
        cutCraft = ok(api().getCraftlists()).get(0).serial_id;
        List<SizeItemModel> crafts = ok(api().getAddCraft("[{\"serial_id\":" + cutCraft + ",\"name\":\"裁剪\"},{\"serial_id\":0,\"name\":\"车缝\"}]"));
        for (SizeItemModel c : crafts) {
            if ("车缝".equals(c.name)) {
                sewCraft = c.serial_id;
            }
        }
        // the worker does both crafts; he registers, then the boss signs in again
        SubmitStaffModel m = new SubmitStaffModel();
        // newPhone increments its serial on each call, so the worker's phone differs from the
        // boss's even when both are made in the same microsecond window.
        m.phone = BossSession.newPhone();
        m.user_name = "张三";
        m.craftList.addAll(crafts);
        HomeTestData.run(cb -> StaffManager.getInstance().addEmployee(m, cb));
        // Asks the server for a verify code for the worker's phone. The next call reads it back
        // with lastVerifyCode to finish his registration with password 123456.
        HomeTestData.code(m.phone);
        HomeTestData.run(cb -> AccountManager.getInstance().addEmployee2(m.phone, AppTestSupport.server.lastVerifyCode(m.phone), "123456", cb));
        // Read after addEmployee2, when the account belongs to the worker. This is the id the
        // receive test binds both crafts to.
        empId = AccountManager.getInstance().getAccount().empId;
        HomeTestData.login(boss);
        // The goods 夹克 carries both crafts, priced 0.5 for 裁剪 and 1.5 for 车缝. Its id is then found
        // by searching the goods list for that name (page 1, 20 per page).
        ok(api().setAddGoods("{\"name\":\"夹克\",\"craftList\":[{\"craft_id\":" + cutCraft + ",\"craft_name\":\"裁剪\",\"price\":0.5},"
                + "{\"craft_id\":" + sewCraft + ",\"craft_name\":\"车缝\",\"price\":1.5}]}"));
        long goodsId = ok(api().getGoodsLists("夹克", "", 1, 20)).get(0).goods_id;
        // Two colours, each with piece A of 10 and one size L of 1. This yields the two 10-piece
        // bundles that the tests wait for with getListBao().size() == 2.
        ok(api().setSubpackage("{\"goods_id\":" + goodsId + ",\"color\":[{\"name\":\"红\",\"pian\":[{\"name\":\"A\",\"num\":10}]},"
                + "{\"name\":\"蓝\",\"pian\":[{\"name\":\"A\",\"num\":10}]}],\"size\":[{\"name\":\"L\",\"num\":1}]}"));
    }

    /**
     * Returns the first laid-out order row, or null while there is none, so callers can poll it
     * with waitUntil. cell(orders, 0) waits for at least one row and lays the list out; children
     * that are not ReceivingGoodsItem are skipped.
     */
    static View orderRow(ListView orders) throws Exception {
        cell(orders, 0);
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (orders.getChildAt(i) instanceof ReceivingGoodsItem) {
                return orders.getChildAt(i);
            }
        }
        return null;
    }

    static void search(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_text_view).findViewById(R.id.edt_search)).setText(text);
        // Runs main-looper tasks that fall due within the next 600 ms, so a search that the text
        // change schedules for later actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A craft chip of a shown bundle, by position (0 裁剪, 1 车缝). */
    static TextView chip(ListView bundles, int row, int craft) throws Exception {
        // Each bundle row holds its own AutoSizeGridView of craft chips. cell lays out the row and
        // then that grid before it returns the chip's text view.
        AutoSizeGridView grid = cell(bundles, row).findViewById(R.id.auto_grid);
        return cell(grid, craft).findViewById(R.id.view_size);
    }

    @Test
    public void deliverAssignsAWorkerAndLongPressUnassigns() throws Exception {
        DeliverGoodsActivity deliver = open(DeliverGoodsActivity.class);
        DeliverGoodsEditorView editor = deliver.findViewById(R.id.goods_editor_view);
        // The editor loads its bundles asynchronously, so every check waits until both bundles are
        // there.
        AppTestSupport.waitUntil(() -> editor.getListBao().size() == 2);

        // the colour chips filter the bundles
        android.widget.AdapterView<?> colours = editor.findViewById(R.id.view_list_color);
        // getView builds a fresh view for colour position 1 and clicks it. The list then keeps
        // only the bundle whose number contains "-蓝-".
        colours.getAdapter().getView(1, null, colours).performClick();
        assertEquals(1, editor.getListBao().size());
        assertTrue(editor.getListBao().get(0).subpk_number.contains("-蓝-"));

        ListView bundles = editor.findViewById(R.id.lv_goods_items);
        cell(bundles, 0).findViewById(R.id.cb_check).performClick();
        // One checked 10-piece bundle gives the summary "已选:1包/10件".
        assertEquals("已选:1包/10件", text(deliver.findViewById(R.id.tv_selected), R.id.tv_selected));
        // Tapping the 车缝 chip of a checked bundle starts StaffActivity; next fails if a different
        // screen was started.
        chip(bundles, 0, 1).performClick();
        StaffActivity staff = next(StaffActivity.class);
        ListView people = staff.findViewById(R.id.lv_contacts);
        AppTestSupport.waitUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
        View zhang = cell(people, 0);
        // A short tap on the first contact picks him. closed then waits until the staff screen
        // finishes itself and destroys it.
        GoodsJobsTest.press(zhang, false);
        closed(staff);
        // After a pick, the chip reads worker-craft, as in "张三-车缝". A long press followed by the
        // dialog's right button unbinds him, the chip goes back to the bare craft name, and a
        // toast confirms.
        AppTestSupport.waitUntil(() -> "张三-车缝".equals(chip(bundles, 0, 1).getText().toString()));

        chip(bundles, 0, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppTestSupport.waitUntil(() -> "车缝".equals(chip(bundles, 0, 1).getText().toString()));
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivePiecesAndLeaveNothingBehind() throws Exception {
        // Takes the id of the first cut bed on the list, which is the one start() made. Its
        // bundles are then fetched from the server.
        long tailorId = ok(api().getTailorList("", 0, 1, 15, "1", null)).get(0).tailor_id;
        List<SizeEditAModel> all = ok(api().getSubpackListByTailorId(tailorId + "", 0, null, null));
        for (SizeEditAModel b : all) {
            // Binds both crafts of every bundle to the worker directly on the server, so the
            // receiving screen starts with bundles that already carry work.
            ok(api().setAddRelation("[{\"subpackage_id\":" + b.subpk_id + ",\"craft_id\":" + cutCraft + ",\"craft_name\":\"裁剪\",\"employee_id\":" + empId + "},"
                    + "{\"subpackage_id\":" + b.subpk_id + ",\"craft_id\":" + sewCraft + ",\"craft_name\":\"车缝\",\"employee_id\":" + empId + "}]"));
        }
        ReceivingGoodsActivity receive = open(ReceivingGoodsActivity.class);
        ReceivingGoodsEditorView editor = receive.findViewById(R.id.goods_editor_view);
        AppTestSupport.waitUntil(() -> editor.getListBao().size() == 2);
        ListView bundles = editor.findViewById(R.id.lv_goods_items);
        View first = cell(bundles, 0);
        ((com.renrimex.control.SytEditText) first.findViewById(R.id.edit_num)).setText("4");
        first.findViewById(R.id.cb_check).performClick();
        receive.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitUntil(() -> ok(api().getSubpackListByTailorId(tailorId + "", 1, null, null)).get(0).finish_num == 4);
        AppTestSupport.waitUntil(() -> text(cell(bundles, 0), R.id.tv_finish).equals("已收4件"));

        // a search that finds no order empties the panel and the selection with it
        cell(bundles, 1).findViewById(R.id.cb_check).performClick();
        search(receive, "没有这个");
        AppTestSupport.waitUntil(() -> editor.findViewById(R.id.view_order_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, editor.getListBao().size());
        // Submitting with nothing left to receive only shows the quantity toast.
        receive.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入需要收货的数量", ShadowToast.getTextOfLatestToast());

        // binding from a checked bundle hands the bundles over; the screen takes them back on leaving
        search(receive, "");
        ListView orders = ((com.renrimex.control.list.GpListView) receive.findViewById(R.id.lv_goods)).getListView();
        AppTestSupport.waitUntil(() -> orderRow(orders) != null);
        GoodsJobsTest.press(orderRow(orders), false);
        AppTestSupport.waitUntil(() -> editor.getListBao().size() == 2);
        cell(bundles, 1).findViewById(R.id.cb_check).performClick();
        // Opening the staff picker from a checked bundle puts that bundle in GoodsManager's
        // checked list while the picker is open.
        chip(bundles, 1, 1).performClick();
        StaffActivity staff = next(StaffActivity.class);
        assertEquals(1, GoodsManager.getInstance().getListCheckedMode().size());
        // Both screens finish without a pick. Once the receiving screen is destroyed, the shared
        // checked list is empty again.
        staff.finish();
        closed(staff);
        receive.finish();
        closed(receive);
        assertTrue(GoodsManager.getInstance().getListCheckedMode().isEmpty());
    }
}
