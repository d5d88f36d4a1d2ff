/*
 * Runs the directory screens for crafts, labels, positions, sizes and colours, signed in as a boss
 * before every test. Each test edits a list on a screen, saves it, and reads the stored list back
 * from the service through api(). Where a screen is opened for picking, the test also checks its
 * result code and the names in the result intent. Both names helpers join item names with commas
 * in list order, so an expected string such as "S,M,L" checks order as well as content. Screens
 * are opened and driven through BossSession helpers; the helpers here wait on grids, saves and
 * reloads.
 */
package com.renrimex.salaryreport.directory;

import static com.renrimex.salaryreport.goods.BossSession.addRow;
import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.goods.BossSession.cell;
import static com.renrimex.salaryreport.goods.BossSession.next;
import static com.renrimex.salaryreport.goods.BossSession.open;
import static com.renrimex.salaryreport.goods.BossSession.resume;
import static com.renrimex.salaryreport.goods.BossSession.rightButton;
import static com.renrimex.salaryreport.goods.BossSession.signIn;
import static com.renrimex.salaryreport.goods.BossSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.activity.AddColorActivity;
import com.renrimex.salaryreport.directory.activity.AddSizeActivity;
import com.renrimex.salaryreport.directory.activity.EditColorActivity;
import com.renrimex.salaryreport.directory.activity.EditJobstoActivity;
import com.renrimex.salaryreport.directory.activity.EditLabelActivity;
import com.renrimex.salaryreport.directory.activity.EditSizeActivity;
import com.renrimex.salaryreport.directory.activity.EditWorkDirectoryActivity;
import com.renrimex.salaryreport.directory.activity.JobstoChooseActivity;
import com.renrimex.salaryreport.directory.activity.LabelActivity;
import com.renrimex.salaryreport.directory.activity.WorkDirectoryActivity;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.activity.CommodityWarehouseActivity;
import com.renrimex.salaryreport.goods.view.WarehouseHeaderView;
import com.renrimex.service.entity.ResponseDataBody;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The directory jobs, signed in as a boss from the program's start: crafts, labels, positions,
 * sizes and colours, each kept by the backend replacement per company.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectoryJobsTest {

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
     * Blocks for the first response of the call and joins the name of each item it returns; an
     * empty list gives "".
     */
    static String names(Observable<ResponseDataBody<List<SizeItemModel>>> call) {
        StringBuilder b = new StringBuilder();
        for (SizeItemModel m : call.toBlocking().first().getData()) {
            b.append(b.length() > 0 ? "," : "").append(m.name);
        }
        return b.toString();
    }

    /**
     * Reads the result list stored under the key as a serialized extra and joins the names in the
     * order the screen put them.
     */
    static String names(Intent result, String key) {
        StringBuilder b = new StringBuilder();
        for (SizeItemModel m : (List<SizeItemModel>) result.getSerializableExtra(key)) {
            b.append(b.length() > 0 ? "," : "").append(m.name);
        }
        return b.toString();
    }

    /**
     * Returns the grid only once its adapter exists and holds exactly the given count, so later
     * taps and cells see the loaded list.
     */
    static GridView grid(Activity a, int count) throws Exception {
        GridView g = a.findViewById(R.id.view_size);
        AppTestSupport.waitUntil(() -> g.getAdapter() != null && g.getAdapter().getCount() == count);
        return g;
    }

    static void assertNoScreenOpened() {
        Intent i;
        // Drains every started intent; one with a null component or a package outside com.renrimex
        // passes, and any of the program's own screens fails with the intent in the message.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(i.toString(), i.getComponent() == null || !i.getComponent().getPackageName().startsWith("com.renrimex"));
        }
    }

    /** The screen comes back to the front and reloads its list. */
    static void reload(Activity a, GridView g) throws Exception {
        // The first item is compared by identity, not equality. The wait ends only when the
        // adapter holds a new object there after resume, meaning the list was loaded again; this
        // needs a non-empty grid.
        Object before = g.getAdapter().getItem(0);
        resume(a);
        AppTestSupport.waitUntil(() -> g.getAdapter().getItem(0) != before);
    }

    /** The inline "完成": saves the list and leaves editing. */
    static void save(Activity a) throws Exception {
        android.view.View done = a.findViewById(R.id.btn_editing_size);
        done.performClick();
        // The button hides once editing ends; waiting for that keeps a later read of the server
        // from running before the save.
        AppTestSupport.waitUntil(() -> done.getVisibility() == android.view.View.GONE);
    }

    static void waitFinished(Activity a) throws Exception {
        com.renrimex.salaryreport.goods.BossSession.closed(a);
    }

    @Test
    public void craftsManagedAndChosen() throws Exception {
        EditWorkDirectoryActivity edit = open(EditWorkDirectoryActivity.class);
        // A new company starts with one craft, which cannot be deleted: the delete icon only shows
        // the toast and the craft stays first in the stored list.
        GridView g = grid(edit, 1);
        cell(g, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("裁剪工种无法删除！", ShadowToast.getTextOfLatestToast());
        addRow(edit, g, "车缝");
        rightButton(edit);
        waitFinished(edit);
        // The right button saves the edited list and closes the screen; the test waits for the
        // close before checking the stored crafts.
        assertEquals("裁剪,车缝", names(api().getCraftlists()));

        WorkDirectoryActivity pick = open(WorkDirectoryActivity.class, "selectList", new ArrayList<SizeItemModel>(), "type", true);
        g = grid(pick, 2);
        tap(g, 0);
        // The first craft stays selected: tapping it again only shows the cannot-cancel toast, and
        // it is still in the result.
        tap(g, 0);
        assertEquals("裁剪工种无法取消！", ShadowToast.getTextOfLatestToast());
        tap(g, 1);
        addRow(pick, g, "整烫");
        rightButton(pick);
        // Leaving is refused while a new row is still being edited, so the row must be saved
        // first.
        assertEquals("请先完成编辑", ShadowToast.getTextOfLatestToast());
        save(pick);
        assertEquals("裁剪,车缝,整烫", names(api().getCraftlists()));
        rightButton(pick);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result holds only the selected crafts, not the craft added during this visit.
        assertEquals("裁剪,车缝", names(shadowOf(pick).getResultIntent(), "selectList"));
    }

    @Test
    public void labelsChosenAndEditedReachTheWarehouse() throws Exception {
        // The warehouse is opened first so that it stays under the label screen, which shows that
        // a screen behind picks up the new label.
        CommodityWarehouseActivity warehouse = open(CommodityWarehouseActivity.class, "type", 2);
        LabelActivity labels = open(LabelActivity.class, "goodsList", new ArrayList<SizeItemModel>(), "type", true);
        GridView g = grid(labels, 0);
        addRow(labels, g, "春款");
        save(labels);
        assertEquals("春款", names(api().getClassfyLists()));
        // the warehouse under this screen shows the new label
        WarehouseHeaderView header = warehouse.findViewById(R.id.view_wages_header);
        AppTestSupport.waitUntil(() -> header.getVisibility() == android.view.View.VISIBLE
                && ((android.widget.AdapterView<?>) header.findViewById(R.id.hl_warehouse)).getAdapter().getCount() == 1);
        // The saved label is picked, and the result carries it under goodsList.
        tap(g, 0);
        rightButton(labels);
        assertEquals("春款", names(shadowOf(labels).getResultIntent(), "goodsList"));

        EditLabelActivity edit = open(EditLabelActivity.class);
        g = grid(edit, 1);
        ((EditText) cell(g, 0).findViewById(R.id.view_edit_size)).setText("夏款");
        // The existing label is renamed in place and a second one is added; the stored list then
        // holds the new name instead of the old one.
        addRow(edit, g, "秋款");
        rightButton(edit);
        waitFinished(edit);
        assertEquals("夏款,秋款", names(api().getClassfyLists()));
    }

    @Test
    public void positionsManagedAndOnePicked() throws Exception {
        JobstoChooseActivity manage = open(JobstoChooseActivity.class);
        GridView g = grid(manage, 0);
        addRow(manage, g, "车间主任");
        save(manage);
        // The edit button on the manage screen opens EditJobstoActivity, which lists the position
        // just saved.
        manage.findViewById(R.id.btn_edit_size).performClick();
        EditJobstoActivity edit = next(EditJobstoActivity.class);
        g = grid(edit, 1);
        addRow(edit, g, "质检");
        rightButton(edit);
        waitFinished(edit);
        assertEquals("车间主任,质检", names(api().getPositionLists()));

        JobstoChooseActivity pick = open(JobstoChooseActivity.class, "goodsList", new ArrayList<SizeItemModel>(), "type", true);
        g = grid(pick, 2);
        tap(g, 0);
        // Picking is single choice: the second tap replaces the first, so only the second position
        // comes back.
        tap(g, 1);
        rightButton(pick);
        assertEquals("质检", names(shadowOf(pick).getResultIntent(), "goodsList"));
    }

    @Test
    public void sizesChosenInTheirOrderAndEdited() throws Exception {
        AddSizeActivity sizes = open(AddSizeActivity.class, "editModels", new ArrayList<>(), "type", true);
        GridView g = grid(sizes, 0);
        for (String s : new String[]{"S", "M", "L"}) {
            addRow(sizes, g, s);
            // Each size is saved before the next is added, and the stored list keeps them in the
            // order they were added.
            save(sizes);
        }
        assertEquals("S,M,L", names(api().getSizeLists()));
        // adding inline opens no other screen
        assertNoScreenOpened();
        grid(sizes, 3);
        tap(g, 2);
        tap(g, 0);
        // Sizes are tapped in the order L, S, M.
        tap(g, 1);
        // back on the screen the selection is rebuilt in the server's order
        reload(sizes, g);
        tap(g, 0);
        reload(sizes, g);
        rightButton(sizes);
        assertEquals(Activity.RESULT_OK, shadowOf(sizes).getResultCode());
        assertEquals("M,L", names(shadowOf(sizes).getResultIntent(), "selectList"));

        EditSizeActivity edit = open(EditSizeActivity.class);
        g = grid(edit, 3);
        // Deleting the cell at index 1 removes M, leaving S and L stored.
        cell(g, 1).findViewById(R.id.iv_delete).performClick();
        rightButton(edit);
        waitFinished(edit);
        assertEquals("S,L", names(api().getSizeLists()));
    }

    @Test
    public void colourAddedThenPicked() throws Exception {
        AddColorActivity colours = open(AddColorActivity.class, "editModels", new ArrayList<SizeItemModel>(), "type", true);
        GridView g = grid(colours, 0);
        addRow(colours, g, "红");
        assertNoScreenOpened();
        // The new cell's hint is the colour prompt.
        assertEquals("输入颜色", ((EditText) cell(g, 0).findViewById(R.id.view_edit_size)).getHint().toString());
        save(colours);
        assertEquals("红", names(api().getColorLists()));

        colours.findViewById(R.id.btn_edit_size).performClick();
        EditColorActivity edit = next(EditColorActivity.class);
        g = grid(edit, 1);
        addRow(edit, g, "蓝");
        rightButton(edit);
        waitFinished(edit);
        assertEquals("红,蓝", names(api().getColorLists()));

        // Without a reload the colour screen still shows one entry, even though the stored list
        // now holds two.
        g = grid(colours, 1);
        reload(colours, g);
        grid(colours, 2);
        tap(g, 1);
        // Here a single tap ends picking: the screen returns result code 102 with the tapped
        // colour and finishes, with no right button.
        assertEquals(102, shadowOf(colours).getResultCode());
        assertEquals("蓝", names(shadowOf(colours).getResultIntent(), "selectList"));
        assertTrue(colours.isFinishing());
    }
}
