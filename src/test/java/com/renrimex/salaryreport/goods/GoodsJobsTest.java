/*
 * Robolectric tests of the boss's goods screens: adding, listing, filtering, picking, showing,
 * editing and deleting goods. Each test starts as a newly signed-in boss. addGoods drives the
 * whole add flow: it fills the add screen, chooses a label, crafts and wages on three child
 * screens, hands each screen's result back with returnResult, can attach a gallery picture, then
 * saves. tiles, shown and waitShown lay out the warehouse grid and reduce it to a comma-joined
 * string of goods names, which the tests compare. stored() reads the server's goods list directly,
 * so each test can check the server as well as the screen.
 */
package com.renrimex.salaryreport.goods;

import static com.renrimex.salaryreport.goods.BossSession.addRow;
import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.goods.BossSession.bound;
import static com.renrimex.salaryreport.goods.BossSession.cell;
import static com.renrimex.salaryreport.goods.BossSession.closed;
import static com.renrimex.salaryreport.goods.BossSession.next;
import static com.renrimex.salaryreport.goods.BossSession.open;
import static com.renrimex.salaryreport.goods.BossSession.returnResult;
import static com.renrimex.salaryreport.goods.BossSession.rightButton;
import static com.renrimex.salaryreport.goods.BossSession.signIn;
import static com.renrimex.salaryreport.goods.BossSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.control.SytEditText;
import com.renrimex.utils.FileUtils;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.activity.LabelActivity;
import com.renrimex.salaryreport.directory.activity.WorkDirectoryActivity;
import com.renrimex.salaryreport.goods.activity.AddGoodsActivity;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.activity.GoodsDetailsActivity;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.view.CommodityWarehouseView;
import com.renrimex.salaryreport.staff.activity.WagesDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods jobs, signed in as a boss from the program's start: add goods with labels, crafts and
 * wages, browse and filter the warehouse, pick an item for a cutting plan, details, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsJobsTest {

    /**
     * Starts the server once for the class. start() resets it and signs in a new boss before every
     * test.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void start() throws Exception {
        AppTestSupport.reset();
        signIn();
    }

    /**
     * Fetches the server's first page (20 items) with empty filters, blocking until it arrives.
     */
    static List<CommodityWarehouseModel> stored() {
        return api().getGoodsLists("", "", 1, 20).toBlocking().first().getData();
    }

    /** The goods tiles the warehouse grid shows, by name. */
    static List<CommodityWarehouseView> tiles(CommodityWarehouseActivity w) {
        // Lays the grid out at a fixed 720×2400 so that its rows exist as child views. collect
        // then gathers the tiles from them.
        GridView g = w.lvCommodity.getListView();
        g.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 720, 2400);
        List<CommodityWarehouseView> out = new ArrayList<>();
        collect(g, out);
        return out;
    }

    /**
     * Depth-first over the view tree, in child order. It does not descend into a tile once found,
     * so each tile is counted once.
     */
    static void collect(View v, List<CommodityWarehouseView> out) {
        if (v instanceof CommodityWarehouseView) {
            out.add((CommodityWarehouseView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Comma-joined tile names in grid order, or "" when the grid shows none; the delete test waits
     * for "".
     */
    static String shown(CommodityWarehouseActivity w) {
        StringBuilder b = new StringBuilder();
        for (CommodityWarehouseView t : tiles(w)) {
            b.append(b.length() > 0 ? "," : "").append(((TextView) bound(t, R.id.tv_goods_name)).getText());
        }
        return b.toString();
    }

    static void waitShown(CommodityWarehouseActivity w, String names) throws Exception {
        AppTestSupport.waitUntil(() -> shown(w).equals(names));
    }

    /**
     * Sends a DOWN and an UP at (10, 10) with the same down time. For a long press, the main
     * looper runs 1000 ms of due tasks in between, so the view's long-press timeout fires before
     * the UP.
     */
    static void press(View v, boolean longPress) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppTestSupport.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Adds a goods item from the warehouse's "+" with a new label, "裁剪" and a new craft, and their wages. */
    static void addGoods(CommodityWarehouseActivity warehouse, String name, String label) throws Exception {
        // Same flow without adding a picture.
        addGoods(warehouse, name, label, false);
    }

    /** Writes a small picture where the system would put it, as a PNG. */
    static File picture(File file, int colour) throws Exception {
        // Creates the parent directories first. The 60×60 bitmap filled with one colour is written
        // as a PNG at full quality.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file;
    }

    /** The system screen (picker, crop) the activity last asked for a result from. */
    static ShadowActivity.IntentForResult startedForResult(Activity a, String action) {
        ShadowActivity.IntentForResult r;
        // Drains the activity's queue of for-result starts until one has the given action. Starts
        // skipped on the way are dropped from the queue. The assertion fails with the action as
        // its message when none matches.
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null && !action.equals(r.intent.getAction())) {
            // screens of the program opened earlier for a result
        }
        assertTrue(action, r != null);
        return r;
    }

    /** Adds a picture from the gallery: the add slot, "从相册选择", the picker, the crop, then the upload. */
    static void pictureFromGallery(AddGoodsActivity add) throws Exception {
        AdapterView<?> pics = add.findViewById(R.id.view_imgs);
        // Reports external storage as mounted before the picture flow begins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The adapter's last position is the add slot. Its count before the pick is used at the
        // end to see that one picture was added.
        int slot = pics.getAdapter().getCount() - 1;
        pics.performItemClick(pics.getAdapter().getView(slot, null, (ViewGroup) pics), slot, slot);
        // the selector slides in, then out again before it reports the choice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView options = ItemBTSelectorView.getInstance().findViewById(R.id.lv_numbers);
        // Position 1 of the selector list is "从相册选择". The 1000 ms idle lets the selector slide out
        // and report the choice, and requested permissions are then granted.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppTestSupport.grantRequested(add);
        ShadowActivity.IntentForResult pick = startedForResult(add, Intent.ACTION_PICK);
        File picked = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/p.png"), Color.BLUE);
        // Answers the gallery pick with the Uri of a blue PNG written under the external storage
        // directory.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = startedForResult(add, "com.android.camera.action.CROP");
        // The crop is answered by writing a red PNG to FileUtils.fileCropUri and returning an
        // empty intent. The adapter count then grows from slot + 1 to slot + 2.
        picture(FileUtils.fileCropUri, Color.RED);
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.waitUntil(() -> pics.getAdapter().getCount() == slot + 2);
    }

    static void addGoods(CommodityWarehouseActivity warehouse, String name, String label, boolean withPicture) throws Exception {
        // The warehouse's right image button starts the add screen.
        warehouse.findViewById(R.id.img_btn_right).performClick();
        AddGoodsActivity add = next(AddGoodsActivity.class);
        ((EditText) add.findViewById(R.id.edit_goods_name)).setText(name);
        ((SytEditText) add.findViewById(R.id.edit_cost_money)).setText("10");
        ((SytEditText) add.findViewById(R.id.edit_unit_price)).setText("25");

        add.findViewById(R.id.tv_category).performClick();
        LabelActivity labels = next(LabelActivity.class);
        GridView g = labels.findViewById(R.id.view_size);
        AppTestSupport.waitUntil(() -> g.getAdapter() != null);
        // The label count before adding is also the position of the new row. After the edit button
        // hides, tapping position n selects the new label, and the right button plus returnResult
        // hands it back to the add screen.
        int n = g.getAdapter().getCount();
        addRow(labels, g, label);
        labels.findViewById(R.id.btn_editing_size).performClick();
        AppTestSupport.waitUntil(() -> labels.findViewById(R.id.btn_editing_size).getVisibility() == View.GONE);
        tap(g, n);
        rightButton(labels);
        returnResult(add, labels);

        add.findViewById(R.id.tv_craft).performClick();
        WorkDirectoryActivity crafts = next(WorkDirectoryActivity.class);
        GridView c = crafts.findViewById(R.id.view_size);
        AppTestSupport.waitUntil(() -> c.getAdapter() != null && c.getAdapter().getCount() > 0);
        // Selects the first craft, then adds and selects a new craft "车缝" + name, so each goods
        // item gets a craft name of its own.
        tap(c, 0);
        addRow(crafts, c, "车缝" + name);
        crafts.findViewById(R.id.btn_editing_size).performClick();
        AppTestSupport.waitUntil(() -> crafts.findViewById(R.id.btn_editing_size).getVisibility() == View.GONE);
        tap(c, c.getAdapter().getCount() - 1);
        rightButton(crafts);
        returnResult(add, crafts);

        add.findViewById(R.id.btn_wages).performClick();
        WagesDetailActivity wages = next(WagesDetailActivity.class);
        ListView rows = wages.findViewById(R.id.lv_wages);
        // The wage rows follow the two chosen crafts. Prices 1.5 + 2 give the "总工价:3.500元" that is
        // checked once the wages screen returns.
        String[] prices = {"1.5", "2"};
        for (int i = 0; i < 2; i++) {
            ((SytEditText) bound(cell(rows, i), R.id.edt_money)).setText(prices[i]);
        }
        rightButton(wages);
        returnResult(add, wages);
        assertEquals("总工价:3.500元", text(add, R.id.tv_wages_price));
        if (withPicture) {
            pictureFromGallery(add);
        }

        // The right button saves the item. closed waits until the add screen finishes itself.
        rightButton(add);
        closed(add);
    }

    @Test
    public void addedGoodsShowInTheWarehouseWithTheirDetails() throws Exception {
        // The extra "type" = 2 opens the warehouse for browsing. The picking test opens it with 1
        // instead.
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        addGoods(warehouse, "衬衫", "夏装", true);
        waitShown(warehouse, "衬衫");
        CommodityWarehouseModel saved = stored().get(0);
        // After the upload, the saved item has a non-empty pic_url equal to pic_urls, its one
        // label, two crafts and the sales price 25 typed as the unit price.
        assertTrue(saved.pic_url, saved.pic_url != null && !saved.pic_url.isEmpty());
        assertEquals(saved.pic_url, saved.pic_urls);
        assertEquals("夏装", saved.classifyList.get(0).name);
        assertEquals(2, saved.craftList.size());
        assertEquals(25f, saved.sales_price, 0.001);

        // A short press on the tile starts the details screen. Its fields are checked once the
        // name has loaded.
        press(tiles(warehouse).get(0), false);
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        AppTestSupport.waitUntil(() -> "衬衫".equals(text(details, R.id.tv_goods_name)));
        assertEquals("成本:10.000元", text(details, R.id.tv_cost_money));
        assertEquals("单价:25.000元", text(details, R.id.tv_unit_price));
        assertEquals("0件", text(details, R.id.tv_commodity));
        assertEquals("总工价:3.500元", text(details, R.id.tv_wages_price));
        // Saves an image of the whole details window under the name "goods-details".
        AppTestSupport.shot(details.getWindow().getDecorView(), "goods-details");
    }

    @Test
    public void refusedNameShowsItsMessageAndSavesNothing() throws Exception {
        AddGoodsActivity add = open(AddGoodsActivity.class);
        ((EditText) add.findViewById(R.id.edit_goods_name)).setText("衬衫@1");
        rightButton(add);
        assertEquals("请完善商品名称!", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void warehouseSearchAndLabelFilter() throws Exception {
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        addGoods(warehouse, "衬衫", "夏装");
        addGoods(warehouse, "棉袄", "冬装");
        // The later item is listed first.
        waitShown(warehouse, "棉袄,衬衫");

        // the label chips: tapping "冬装" keeps only the goods that carry it
        android.widget.AdapterView<?> chips = warehouse.findViewById(R.id.hl_warehouse);
        // One chip per label, so two after adding two goods. Chip 1 ("冬装") filters the grid down
        // to 棉袄, and a second tap on it shows both again.
        AppTestSupport.waitUntil(() -> chips.getAdapter() != null && chips.getAdapter().getCount() == 2);
        View winter = chips.getAdapter().getView(1, null, (ViewGroup) chips);
        winter.findViewById(R.id.tv_tag_name).performClick();
        waitShown(warehouse, "棉袄");
        winter.findViewById(R.id.tv_tag_name).performClick();
        waitShown(warehouse, "棉袄,衬衫");

        ((EditText) warehouse.findViewById(R.id.search_text_view).findViewById(R.id.edt_search)).setText("衬");
        // Runs the main looper 600 ms ahead so the search for "衬" runs; only 衬衫 remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitShown(warehouse, "衬衫");
    }

    @Test
    public void pickedGoodsReturnToTheCuttingPlan() throws Exception {
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        addGoods(warehouse, "西裤", "春装");
        // A second warehouse opened with type 1 picks goods. Tapping a tile sets result code 100
        // with the item as the "goods" extra.
        CommodityWarehouseActivity pick = open(CommodityWarehouseActivity.class, "type", 1);
        waitShown(pick, "西裤");
        press(tiles(pick).get(0), false);
        assertEquals(100, shadowOf(pick).getResultCode());
        assertEquals("西裤", ((CommodityWarehouseModel) shadowOf(pick).getResultIntent().getSerializableExtra("goods")).name);
    }

    @Test
    public void editedGoodsRedrawTheDetails() throws Exception {
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        addGoods(warehouse, "衬衫", "夏装");
        waitShown(warehouse, "衬衫");
        press(tiles(warehouse).get(0), false);
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        AppTestSupport.waitUntil(() -> "衬衫".equals(text(details, R.id.tv_goods_name)));

        // The details screen's right button opens the add screen prefilled with the item. Saving
        // the new name and price 30 redraws the details and updates both the server and the
        // warehouse grid.
        rightButton(details);
        AddGoodsActivity edit = next(AddGoodsActivity.class);
        assertEquals("衬衫", ((EditText) edit.findViewById(R.id.edit_goods_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_goods_name)).setText("长袖衬衫");
        ((SytEditText) edit.findViewById(R.id.edit_unit_price)).setText("30");
        rightButton(edit);
        closed(edit);
        AppTestSupport.waitUntil(() -> "长袖衬衫".equals(text(details, R.id.tv_goods_name)));
        assertEquals("单价:30.000元", text(details, R.id.tv_unit_price));
        assertEquals("长袖衬衫", stored().get(0).name);
        waitShown(warehouse, "长袖衬衫");
    }

    @Test
    public void longPressDeletesGoods() throws Exception {
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        addGoods(warehouse, "衬衫", "夏装");
        waitShown(warehouse, "衬衫");
        // A long press on the tile opens a dialog. Its right button deletes the item from the grid
        // and from the server.
        press(tiles(warehouse).get(0), true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitShown(warehouse, "");
        assertTrue(stored().isEmpty());
    }
}
