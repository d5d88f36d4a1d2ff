/*
 * Robolectric tests that open each selector or dialog, drive it with clicks, touches and looper
 * time, and check what reaches the callback. setUp resets shared app state and brings up a
 * WebViewActivity on about:blank, so the dialogs have an activity to open on. idleFor advances the
 * main looper's clock, so animations and delayed posts run before the next step. Two tests use a
 * small generated PNG, one written to a cache file and one served by a local HTTP server.
 */
package com.renrimex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renrimex.actions.Action1;
import com.renrimex.actions.Action3;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.UIUtil;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.DialogUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The pickers and prompts the screens open: the date picker (and its columns stopping on a row
 * after a drag), the bottom item selector, and the alert's button codes and cancel; the four-option
 * row, the picture bridge outliving a turn, and saving a picture from the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any setUp.
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "页面").putExtra("url", "about:blank");
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static void idleFor(int ms) {
        // Runs every task posted within the next ms milliseconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Down and up at one point, 10 ms apart; used after scrollTo so the column sees a finished
     * touch.
     */
    private static void tap(ListenedScrollView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void datePickerReturnsTheDateAndAColumnStopsOnARow() {
        final List<Date> picked = new ArrayList<>();
        Action1<Date> callback = new Action1<Date>() {
            @Override
            public void run(Date date) {
                picked.add(date);
            }
        };
        // First round: confirming without touching a column returns the start date unchanged.
        TimeSelector.show(TimeSelector.MODE_YMD, DateUtil.stringToDate("2024-05-17", "yyyy-MM-dd"), callback);
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("2024-05-17", DateUtil.toString(picked.get(0), "yyyy-MM-dd"));
        // Lets the first dialog finish closing before the second opens.
        idleFor(100);

        TimeSelector.show(TimeSelector.MODE_YMD, DateUtil.stringToDate("2024-05-17", "yyyy-MM-dd"), callback);
        idleFor(100);
        dialog = ShadowDialog.getLatestDialog();
        LinearLayout columns = (LinearLayout) dialog.findViewById(R.id.ll_container);
        // Child 1 of the container is the month column in year-month-day mode.
        ListenedScrollView month = (ListenedScrollView) columns.getChildAt(1).findViewById(R.id.scroll_view);
        // Rows are 35 dp high, so an offset of two rows lands on the third month, and the assert
        // below expects March.
        month.scrollTo(0, 2 * UIUtil.dp2px(35));
        tap(month);
        // Gives the column time to settle onto that row before confirming.
        idleFor(200);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("2024-03-17", DateUtil.toString(picked.get(1), "yyyy-MM-dd"));
    }

    @Test
    public void itemSelectorReportsTheRowOrMinusOneOnBack() {
        final List<String> got = new ArrayList<>();
        Action3<ItemBTSelectorView, Integer, String> callback = new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView view, Integer index, String item) {
                got.add(index + ":" + item);
            }
        };
        ItemBTSelectorView.show("", Arrays.asList("拍照", "从相册选择"), callback);
        // Half a second covers the dialog opening before its list is looked up.
        idleFor(500);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_numbers);
        // Clicks row 1, whose item is 从相册选择, so the callback records 1:从相册选择.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        idleFor(500);

        ItemBTSelectorView.show("", Arrays.asList("拍照", "从相册选择"), callback);
        idleFor(500);
        // Back dismisses without a choice, which is reported as index -1 with a null item.
        ShadowDialog.getLatestDialog().onBackPressed();
        idleFor(500);

        assertEquals(Arrays.asList("1:从相册选择", "-1:null"), got);
    }

    @Test
    public void horizontalListLaysOutRowsSideBySideAndReportsTheTappedOne() {
        List<String> names = Arrays.asList("裁床", "车位", "后道", "包装", "质检");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Fixed 100 by 40 rows make positions predictable: five rows span 500 pixels in a
                // 250 pixel window.
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
                return v;
            }
        };
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication(), null);
        final List<Integer> tapped = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        list.setAdapter(adapter);
        // Exact width 250 and at most 300 high, so the measured height follows the 40 pixel rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 250, list.getMeasuredHeight());
        assertEquals(40, list.getMeasuredHeight());
        // Side by side, the second row starts where the first ends, at x 100.
        assertEquals(100, list.getChildAt(1).getLeft());

        long t = SystemClock.uptimeMillis();
        // x 150 falls inside the second row, from 100 to 200, so position 1 is reported.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 150, 20, 0));
        // Scrolling past the end is clamped: 500 total minus 250 visible leaves the first row's
        // left edge at -250.
        list.scrollTo(1000);

        assertEquals(Arrays.asList(1), tapped);
        assertEquals(500 - 250, -list.getChildAt(0).getLeft());
    }

    @Test
    public void alertReportsRightAsTwoAndStillHearsACancel() {
        final List<String> got = new ArrayList<>();
        AlertDialogBase.DialogListener listener = new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                got.add("click " + which);
                return true;
            }

            @Override
            public void onDialogCancel() {
                got.add("cancel");
            }
        };
        // Tapping the right button reports 2 and closes the dialog.
        Dialog first = DialogUtil.alert("请打开权限", "取消", "去打开", listener);
        first.findViewById(R.id.btn_right).performClick();
        assertFalse(first.isShowing());

        Dialog second = DialogUtil.alert("请打开权限", "取消", "去打开", listener);
        // A collection runs before cancel, so the cancel is heard only if the dialog still holds
        // its listener afterwards.
        System.gc();
        second.cancel();
        // Dialog cancel callbacks arrive through a posted message, so a short idle is needed
        // before checking.
        idleFor(10);

        assertEquals(Arrays.asList("click 2", "cancel"), got);
        assertTrue(!second.isShowing());
    }

    @Test
    public void fourOptionRowChecksNothingForAValueNotInIt() {
        // The row is given three values for its four buttons.
        TemplateRadioFourSelectorItem row = new TemplateRadioFourSelectorItem(RuntimeEnvironment.getApplication(), null);
        row.setData(Arrays.<Object>asList("整件", "半件", "散件"));
        final List<Object> got = new ArrayList<>();
        row.setListener(new TemplateRadioFourSelectorItem.RadioSelectorViewListener() {
            @Override
            public void onSelectedChanged(Object item) {
                got.add(item);
            }
        });
        row.setValue("半件");
        // A value not in the list is set after 半件; the asserts expect rb2 and rb4 unchecked
        // afterwards, while the listener's first report is 半件.
        row.setValue("套装");

        assertEquals("半件", got.get(0));
        assertFalse(((RadioButton) row.findViewById(R.id.rb2)).isChecked());
        assertFalse(((RadioButton) row.findViewById(R.id.rb4)).isChecked());
    }

    @Test
    public void aRecreatedBridgeStillHandsOnThePickedPicture() throws Exception {
        final List<Bitmap> got = new ArrayList<>();
        // startPhoto opens BridgeActivity, which then starts the album for a result.
        ImageSelector.startPhoto(new Action1<Bitmap>() {
            @Override
            public void run(Bitmap bitmap) {
                got.add(bitmap);
            }
        });
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BridgeActivity> bridge = Robolectric.buildActivity(BridgeActivity.class, open).setup();
        Intent album = shadowOf(bridge.get()).getNextStartedActivityForResult().intent;
        // turned while the album is in front
        bridge.recreate();
        // The result then goes to the new instance, carrying a file Uri to a small PNG written to
        // the cache.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(picked)) {
            o.write(png());
        }
        shadowOf(bridge.get()).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The callback fires exactly once despite the recreation, and the bridge finishes itself.
        assertEquals(1, got.size());
        assertTrue(bridge.get().isFinishing());
    }

    @Test
    public void imageViewerSavesAPictureSentWithoutALength() throws Exception {
        // the reply comes in chunks, with no Content-Length
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final byte[] png = png();
        images.createContext("/p.png", ex -> {
            // A length of 0 makes the JDK server use chunked transfer encoding, so the reply has
            // no Content-Length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png);
            ex.close();
        });
        // Port 0 above lets the system pick a free port, which is read back for the URL.
        images.start();
        try {
            ImageViewer.show("http://127.0.0.1:" + images.getAddress().getPort() + "/p.png");
            idleFor(500);
            ((View) ShadowDialog.getLatestDialog().findViewById(R.id.img).getParent()).performLongClick();
            idleFor(500);
            // Row 0 of the menu that the long press on the image's parent opened is the save
            // action.
            ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_numbers);
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            // Polls until some toast appears, then expects the success text.
            AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the server at once, even when an assert fails.
            images.stop(0);
        }
    }

    private static byte[] png() {
        // A 20 by 20 solid blue PNG, small but decodable.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }
}
