/*
 * Checks bundle label printing end to end under Robolectric, from a cutting made through the API
 * to the labels read from c.labels(). The bundle rows are reached through the app's own screens,
 * all bundles are checked, and each QR bitmap on the encode screen is decoded back to "SYT:" plus
 * the bundle id. Bluetooth discovery is driven by ACTION_FOUND broadcasts of devices built on the
 * shadow adapter. The first print finishes when the completion toast appears. The label list is
 * emptied in setup, and a second print whose picker is dismissed must leave its count at two.
 */
package com.renrimex.salaryreport.printer;

import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.AppTestSupport.signInBoss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ListView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.my.activity.EncodeActivity;
import com.renrimex.salaryreport.my.activity.PrintingProcessActivity;
import com.renrimex.salaryreport.my.model.PrintListModel;
import com.renrimex.salaryreport.subpackage.activity.TailorListActivity;
import com.renrimex.zbar.utils.DecodeImgThread;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import HPRTAndroidSDKTSPL.c;

/**
 * Printing bundle QR labels: the bundles of a cutting are chosen in
 * PrintingProcessActivity, EncodeActivity shows their QR codes, finds the printers over Bluetooth
 * and prints one label per bundle on the HPRT printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintLabelsTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test; each test then starts from reset().
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
        // Empties the label list before each test, so the later count of two covers only this
        // test's prints.
        c.labels().clear();
        // Sends Robolectric's captured log output to stdout, so the app's log lines show in the
        // test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** A cutting of one goods split into two bundles (sizes M and L), made through the app's calls. */
    static TailorModel cutTwoBundles() {
        // Each API call blocks on the first emission of its observable, so the goods exists before
        // the name search that follows.
        api().setAddGoods("{\"name\":\"T恤\"}").toBlocking().first();
        // Takes the first hit of page one (ten per page), so it relies on that search listing the
        // goods just added at index 0.
        long goodsId = api().getGoodsLists("T恤", "", 1, 10).toBlocking().first().getData().get(0).goods_main_id;
        // One colour with one piece of quantity 10, and two size entries with a count of 1 each,
        // give the two bundles that the encode list and label count later expect.
        return api().setSubpackage("{\"goods_id\":" + goodsId + ",\"color\":[{\"name\":\"红\",\"pian\":[{\"name\":\"1\",\"num\":10}]}],"
                + "\"size\":[{\"name\":\"M\",\"num\":1},{\"name\":\"L\",\"num\":1}]}").toBlocking().first().getData();
    }

    /**
     * Builds a remote device with a name and a Bluetooth class, so an ACTION_FOUND broadcast
     * carries what a scan result would. The two devices used here differ only in name and address.
     */
    static BluetoothDevice printer(String name, String mac) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(d).setName(name);
        // BluetoothClass has no public constructor, so the int is written into a Parcel and read
        // back through CREATOR.
        Parcel p = Parcel.obtain();
        p.writeInt(0x600); // imaging
        // Rewinds the parcel, because otherwise CREATOR would start reading after the int that was
        // just written.
        p.setDataPosition(0);
        shadowOf(d).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        return d;
    }

    /** The laid-out row at a position of a list, once the list has that many rows. */
    static View row(final ListView list, final int pos) throws Exception {
        // Each poll measures and lays out the list at a fixed 720 by 2400, so it builds its child
        // views. It passes only once the data rows, not counting a lone loading footer, exceed pos
        // and the child for that row exists.
        AppTestSupport.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            // rows of data, not the loading footer that stands alone until the reply comes
            return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > pos
                    && list.getChildCount() > pos + list.getHeaderViewsCount();
        });
        // Child indexes count header views as well, so the row is offset by the header count.
        // Nothing scrolls the list, so child 0 is the first header or row.
        return list.getChildAt(pos + list.getHeaderViewsCount());
    }

    /** A finger's tap on a view. */
    static void tap(View v) {
        // Down and up share one down time, and the up comes 50 ms later, which reads as a tap
        // rather than a long press. The point (10, 10) is in the view's own coordinates.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // View runs its click on ACTION_UP through a posted message, so the looper is idled to let
        // the click handler run.
        AppTestSupport.idle();
    }

    /** Runs the view animations under root to their end, as the display's frames would. */
    static void finishSlides(View root) {
        // The first getTransformation starts an animation that has no start time yet. The second
        // is stamped past its start offset plus duration, so it reports the end. For example, with
        // offset 0 and duration 300, the second call is at now + 301.
        Animation a = root.getAnimation();
        if (a != null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            a.getTransformation(now, new Transformation());
            a.getTransformation(now + a.getStartOffset() + a.getDuration() + 1, new Transformation());
        }
        // Recurses through every child, and each level idles the looper, so work posted by end
        // listeners, such as a dialog's dismissal, also runs.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                finishSlides(((ViewGroup) root).getChildAt(i));
            }
        }
        AppTestSupport.idle();
    }

    @Test
    public void printsOneLabelPerChosenBundleOnHprtPrinter() throws Exception {
        signInBoss(com.renrimex.salaryreport.account.AccountScreens.newPhone());
        TailorModel tailor = cutTwoBundles();

        // MyFragment's "打印" opens the cutting list; a tap on the cutting opens its bundles
        SytActivityManager.startNew(TailorListActivity.class, "details", false);
        TailorListActivity cuttings = AppTestSupport.next(TailorListActivity.class);
        // row() waits for the server's reply to fill the list before the first data row is tapped.
        tap(row(cuttings.findViewById(R.id.list_view), 0));
        PrintingProcessActivity choose = AppTestSupport.next(PrintingProcessActivity.class);
        ListView rows = choose.findViewById(R.id.view_print);
        // Waits for both bundle rows before checking all, so check-all covers the two bundles.
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        ((CheckBox) choose.findViewById(R.id.cb_check_all)).setChecked(true);
        AppTestSupport.shot(choose.getWindow().getDecorView(), "h2-print-choose");
        choose.findViewById(R.id.btn_print).performClick();

        EncodeActivity encode = AppTestSupport.next(EncodeActivity.class);
        ListView codes = encode.findViewById(R.id.lv_code);
        // One code row per bundle chosen on the previous screen.
        assertEquals(2, codes.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            PrintListModel m = (PrintListModel) codes.getAdapter().getItem(i);
            // Decoding each bitmap proves the QR image holds "SYT:" followed by that row's
            // subpk_id.
            assertEquals("SYT:" + m.subpk_id, DecodeImgThread.decodeBarcodeRGB(m.bitmapImg).getText());
        }
        AppTestSupport.shot(encode.getWindow().getDecorView(), "h2-encode");

        // The permission is granted before the print button is pressed, so its check passes and
        // discovery starts, as the next assertion requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        encode.findViewById(R.id.btn_prints).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        encode.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer("Phone", "00:11:22:33:44:00")));
        encode.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer("HY-80P", "00:11:22:33:44:55")));
        // Idles the looper so both broadcasts reach the encode screen's receiver.
        AppTestSupport.idle();

        ListView picker = ItemBTSelectorView.getInstance().findViewById(R.id.lv_numbers);
        // Only one of the two found devices is offered, and it is the one named HY-80P.
        assertEquals(1, picker.getAdapter().getCount());
        assertEquals("HY-80P", picker.getAdapter().getItem(0));
        View board = ItemBTSelectorView.getInstance().getWindow().getDecorView();
        // Advances the main looper by 100 ms so the picker settles before its screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppTestSupport.shot(board, "h2-printer-picker");
        // Choosing position 0 with a null view is what starts the print.
        picker.performItemClick(null, 0, 0);
        finishSlides(board);
        // Polls for up to 15 s of wall time. Each round advances the looper by 100 ms and sleeps
        // 20 ms, so printing work on other threads can post its toast. A timeout shows up as the
        // toast mismatch below.
        long end = System.currentTimeMillis() + 15000;
        while (!"打印完成！".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("打印完成！", ShadowToast.getTextOfLatestToast());

        List<c.Label> labels = c.labels();
        // Labels come in the same order as the code rows. Each one uses the chosen device's
        // Bluetooth port string, one copy, the row's QR payload as its first code, and every
        // dash-separated part of subpk_number among its texts. For example, a number made of three
        // dashed parts needs all three texts.
        assertEquals(2, labels.size());
        for (int i = 0; i < 2; i++) {
            PrintListModel m = (PrintListModel) codes.getAdapter().getItem(i);
            c.Label label = labels.get(i);
            assertEquals("Bluetooth,00:11:22:33:44:55", label.port);
            assertEquals("1", label.copies);
            assertEquals("SYT:" + m.subpk_id, label.qrCodes.get(0));
            for (String field : m.subpk_number.split("-")) {
                assertTrue(label + " holds " + field, label.texts.contains(field));
            }
        }

        // printing again but leaving the printer list without a choice prints nothing
        encode.findViewById(R.id.btn_prints).performClick();
        encode.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer("HY-80P", "00:11:22:33:44:55")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ItemBTSelectorView.isshow());
        // A back press closes the picker without a choice; its slide is run to the end, and 500 ms
        // later it must be gone with still exactly two labels.
        ItemBTSelectorView.getInstance().onBackPressed();
        finishSlides(ItemBTSelectorView.getInstance().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!ItemBTSelectorView.isshow());
        assertEquals(2, c.labels().size());
    }
}
