/*
 * Exercises the bundle-scanning path under Robolectric with native graphics, so Bitmap pixels and
 * PNG encoding are real and zxing can decode them. A test signs in a boss, cuts one bundle through
 * the backend calls, opens the scanner from the home tab, and feeds it a gallery picture whose PNG
 * bytes come from qr() through the shadow content resolver. The scanner's result is then handed to
 * the home screen by the test itself, which opens the bundle's details. The camera test reads the
 * scanner's private camera through reflection to check that it is released on pause and to inject
 * an NV21 preview frame.
 */
package com.renrimex.salaryreport.home.code;

import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.AppTestSupport.signInBoss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.activity.SweepCodeDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Scanning a bundle's QR code: a picture from the gallery or a camera preview frame
 * is decoded with zxing, and the home screen opens the bundle that "SYT:&lt;subpk_id&gt;" names.
 * The pictures are drawn with zxing's encoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBundleTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test makes a backend call.
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        // Runs before every test, so no test depends on what an earlier one left behind.
        AppTestSupport.reset();
    }

    /** One bundle, cut through the app's calls; returns its subpk_id. */
    static long cutOneBundle() {
        // Unlike HomeTestData.cut, the goods get no crafts, and replies are not checked for code
        // 0: a failed call only shows up later, as a missing list entry.
        api().setAddGoods("{\"name\":\"衬衫\"}").toBlocking().first();
        // Takes the first listed match for the name just added, by its goods_main_id.
        long goodsId = api().getGoodsLists("衬衫", "", 1, 10).toBlocking().first().getData().get(0).goods_main_id;
        // One colour with one layer of 12 pieces, and size XL with num 1, so the cut should yield
        // exactly one subpack, which is why index 0 is taken below.
        long tailorId = api().setSubpackage("{\"goods_id\":" + goodsId + ",\"color\":[{\"name\":\"蓝\",\"pian\":[{\"name\":\"1\",\"num\":12}]}],"
                + "\"size\":[{\"name\":\"XL\",\"num\":1}]}").toBlocking().first().getData().tailor_id;
        return api().getCutList("", 0, tailorId, 1, 20).toBlocking().first().getData().subpacks.get(0).subpk_id;
    }

    /**
     * Renders text as a size by size QR picture: each set module of zxing's matrix becomes a black
     * pixel and the rest white.
     */
    static Bitmap qr(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** The boss, who has granted the camera before, taps the scan button on his home tab. */
    static CapturesActivity openScanner(HomeActivity home) throws Exception {
        // Granting on the shadow application means the scanner's permission checks pass, so no
        // request dialog stands between the click and the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The left image button of the boss's home tab starts CapturesActivity, which
        // AppTestSupport.next then returns.
        home.findViewById(R.id.img_btn_left).performClick();
        return AppTestSupport.next(CapturesActivity.class);
    }

    /** Picks a gallery picture holding text's QR code in the scanner and waits for it to close. */
    static void pickPicture(CapturesActivity scanner, String text) throws Exception {
        scanner.findViewById(R.id.iv_album).performClick();
        // The album button asks for a picture with ACTION_PICK, and the test answers that request
        // below instead of a gallery app.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The uri depends on the text, so pictures with different codes get different uris in the
        // shadow resolver.
        Uri uri = Uri.parse("content://media/external/images/media/" + Math.abs(text.hashCode()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 px code compressed as PNG, which is lossless, so the decoder sees exactly the
        // black and white modules.
        qr(text, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        // When the scanner opens this uri, it reads these PNG bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick result to the scanner's onActivityResult, with the picture's uri as
        // the data.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Decoding is not finished when receiveResult returns, so the test waits until the scanner
        // closes itself.
        AppTestSupport.waitUntil(scanner::isFinishing);
    }

    @Test
    public void galleryPictureOfBundleCodeOpensTheBundle() throws Exception {
        HomeActivity home = signInBoss(com.renrimex.salaryreport.account.AccountScreens.newPhone());
        long bundle = cutOneBundle();

        CapturesActivity scanner = openScanner(home);
        AppTestSupport.shot(scanner.getWindow().getDecorView(), "h2-scanner");
        pickPicture(scanner, "SYT:" + bundle);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result is not passed back automatically, so the test hands it to home,
        // with the scanner's own intent as the request that started it.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        SweepCodeDetailsActivity details = AppTestSupport.next(SweepCodeDetailsActivity.class);
        // Home passes the decoded subpk_id on to the details screen as a string extra.
        assertEquals(String.valueOf(bundle), details.getIntent().getStringExtra("subpkId"));
        TextView goods = details.findViewById(R.id.tv_goods_namg);
        // The goods name arrives from the backend after the screen opens, so the test polls until
        // it reads the name set in cutOneBundle.
        AppTestSupport.waitUntil(() -> "衬衫".equals(goods.getText().toString()));
    }

    @Test
    public void anotherCodeShowsToastAndOpensNothing() throws Exception {
        HomeActivity home = signInBoss(com.renrimex.salaryreport.account.AccountScreens.newPhone());
        CapturesActivity scanner = openScanner(home);
        // A QR code without the SYT: prefix still decodes, so the scanner closes with a result,
        // and home has to reject it.
        pickPicture(scanner, "https://example.com/other");

        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppTestSupport.idle();
        assertEquals("请扫描正确的工资计件二维码", ShadowToast.getTextOfLatestToast());
        // Drains every intent queued since the last read; each must lack a component, so no screen
        // class was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull("no screen opens: " + i, i.getComponent());
        }
    }

    @Test
    public void pictureWithoutCodeKeepsTheScannerOpen() throws Exception {
        // The scanner is built on its own; home is not needed to test a failed decode.
        CapturesActivity scanner = Robolectric.buildActivity(CapturesActivity.class).setup().get();
        scanner.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/99");
        // A plain white PNG holds no code, so decoding fails and the scanner shows its failure
        // toast instead of finishing.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        AppTestSupport.waitUntil(() -> "抱歉，解析失败,换个图片试试.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!scanner.isFinishing());
    }

    /**
     * Reads the private camera field of the scanner's mCameraManagers object; this gives null when
     * that manager has not been created yet.
     */
    static Camera camera(CapturesActivity scanner) throws Exception {
        Field f = CapturesActivity.class.getDeclaredField("mCameraManagers");
        f.setAccessible(true);
        Object manager = f.get(scanner);
        if (manager == null) {
            return null;
        }
        Field c = manager.getClass().getDeclaredField("camera");
        c.setAccessible(true);
        return (Camera) c.get(manager);
    }

    @Test
    public void cameraIsReleasedOnPauseAndAPreviewFrameIsDecoded() throws Exception {
        ActivityController<CapturesActivity> controller = Robolectric.buildActivity(CapturesActivity.class).setup();
        CapturesActivity scanner = controller.get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        // The test calls surfaceCreated itself, which opens the camera and starts the preview
        // checked below.
        scanner.surfaceCreated(preview.getHolder());
        Camera first = camera(scanner);
        assertTrue(shadowOf(first).isPreviewing());

        // the album or another app covers the scanner, then it comes back
        controller.pause();
        // Pausing must release the camera, so another app can use it while the scanner is covered.
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        Camera second = camera(scanner);
        assertNotNull(second);
        // Resuming opens a new Camera object rather than reusing the released one.
        assertNotSame(first, second);
        assertTrue(shadowOf(second).isPreviewing());

        // an NV21 preview frame (landscape, as the sensor gives it) with the code in the middle
        Camera.Size size = second.getParameters().getPreviewSize();
        // NV21 holds a full luminance plane of width*height bytes followed by interleaved chroma
        // at half that size; for a 640x480 preview this is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A luminance of 255 is white, so the frame starts out blank; only the luminance plane is
        // written below.
        Arrays.fill(frame, (byte) 255);
        // The code's side is half the shorter edge of the frame; for 640x480 that is 240, with
        // left 200 and top 120 by the next line.
        int q = Math.min(size.width, size.height) / 2;
        BitMatrix m = new QRCodeWriter().encode("SYT:77", BarcodeFormat.QR_CODE, q, q);
        int left = (size.width - q) / 2, top = (size.height - q) / 2;
        for (int y = 0; y < q; y++) {
            for (int x = 0; x < q; x++) {
                if (m.get(x, y)) {
                    // Each set module becomes a 0 (black) byte at row top+y, column left+x of the
                    // luminance plane.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Hands the frame to the scanner's preview callback, as the camera would hand it a
        // captured frame.
        shadowOf(second).invokePreviewCallback(frame);
        // Decoding runs off the main thread, so for up to 10 seconds the loop advances the main
        // looper in 100 ms steps and sleeps in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The decoded text is carried back in the EXTRA_STRING extra of the result.
        assertEquals("SYT:77", shadowOf(scanner).getResultIntent().getStringExtra(CapturesActivity.EXTRA_STRING));
        controller.pause().stop().destroy();
        // Destroying the scanner must also release the camera that was opened on resume.
        assertTrue(shadowOf(second).isReleased());
    }
}
