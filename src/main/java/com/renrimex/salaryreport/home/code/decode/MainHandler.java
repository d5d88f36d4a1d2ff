/*
 * Runs a QR-only scan loop between the main thread and a private decode thread. The constructor
 * sets the reader to QR codes in UTF-8, starts a HandlerThread named "decode", starts the camera
 * preview and asks for one frame. Each PREVIEW_FRAME is paired with the current crop rectangle and
 * forwarded to the decode thread. decode rotates and crops the frame, then posts DECODE_SUCCEEDED
 * with the text or DECODE_FAILED, and a failure requests the next frame. The running flag ends the
 * loop after the first success or after quitSynchronously, the only place the decode thread is
 * quit.
 */
package com.renrimex.salaryreport.home.code.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renrimex.salaryreport.home.code.CapturesActivity;
import com.renrimex.zbar.camera.CameraManagers;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码主线程 handler：开始预览，逐帧交给解码线程，解出结果后交给 CapturesActivity.checkResult。
 */
public class MainHandler extends Handler {

    /**
     * Message codes: the first three arrive on this main-thread handler, and DECODE only on
     * decodeHandler.
     */
    private static final int PREVIEW_FRAME = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int DECODE = 4;

    private final CapturesActivity activity;
    private final CameraManagers cameraManagers;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only from the decode thread, one frame per DECODE message, and reset after each
     * attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared on the first decoded result and by quitSynchronously, so frames and results that
     * arrive later are ignored.
     */
    private boolean running;

    public MainHandler(CapturesActivity activity, CameraManagers cameraManagers) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManagers = cameraManagers;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    // A Message carries one obj, so the frame bytes and the crop travel together
                    // in an Object array. arg1 and arg2 are passed on as decode's width and
                    // height.
                    Object[] frame = (Object[]) msg.obj;
                    decode((byte[]) frame[0], msg.arg1, msg.arg2, (Rect) frame[1]);
                }
            }
        };
        running = true;
        cameraManagers.startPreview();
        // New frames are requested only here and after DECODE_FAILED, so the loop advances one
        // decode attempt at a time.
        cameraManagers.requestPreviewFrame(this, PREVIEW_FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case PREVIEW_FRAME:
                // 扫描框按竖屏坐标算出，在主线程取
                Rect crop = activity.initCrop();
                decodeHandler.obtainMessage(DECODE, msg.arg1, msg.arg2, new Object[]{msg.obj, crop}).sendToTarget();
                break;
            case DECODE_SUCCEEDED:
                // Cleared before checkResult so frames or results already queued are dropped. The
                // scan does not restart by itself after a success.
                running = false;
                activity.checkResult((String) msg.obj);
                break;
            case DECODE_FAILED:
                cameraManagers.requestPreviewFrame(this, PREVIEW_FRAME);
                break;
        }
    }

    /**
     * 在解码线程中运行：预览帧是横向的，先转成竖屏再按扫描框裁剪解码
     */
    private void decode(byte[] data, int width, int height, Rect crop) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the luminance plane (width*height bytes) by 90 degrees: source pixel (x,
                // y) lands at row x, column height-1-y of a frame that is height wide. Example
                // with width 4, height 2: pixel (0,0) goes to index 1 and pixel (0,1) to index 0.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int w = height;
        int h = width;
        // PlanarYUVLuminanceSource rejects a crop outside the data. A crop that is missing, empty
        // or reaching outside the rotated frame therefore falls back to the whole frame. Example:
        // a 640x480 preview rotates to w 480, h 640, so a crop with right 500 becomes 0,0,480,640.
        if (crop == null || crop.isEmpty() || crop.left < 0 || crop.top < 0 || crop.right > w || crop.bottom > h) {
            crop = new Rect(0, 0, w, h);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有可识别的码
        } finally {
            // Clears state that decodeWithState keeps between frames. It runs whether the frame
            // decoded or threw.
            reader.reset();
        }
        if (result != null) {
            // Results are posted back to this main-looper handler, so checkResult runs on the main
            // thread.
            obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * 停止预览和解码线程，之后到达的帧和结果都被丢弃
     */
    public void quitSynchronously() {
        running = false;
        cameraManagers.stopPreview();
        // quit lets the decode thread's looper end, and join waits up to half a second for a
        // decode in progress. The removeMessages calls then drop anything already queued,
        // including what that last decode posted.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        removeMessages(PREVIEW_FRAME);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
