/*
 * Scans a barcode either from the live camera preview or from a picked gallery image, and returns
 * the decoded text to the calling activity under EXTRA_STRING with RESULT_OK. The camera starts
 * only once a preview surface exists. onResume either starts it directly, when the surface
 * survived a pause, or registers this class as the SurfaceHolder callback so surfaceCreated starts
 * it. initCamera opens the driver and creates MainHandler; onPause and releaseCamera stop that
 * handler before closing the driver. A decoded result goes through checkResult, which beeps and
 * then delays activityResult. The gallery path decodes the image stream on a worker thread and
 * decodes the barcode on the UI thread, behind a progress dialog.
 */
package com.renrimex.salaryreport.home.code;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.code.decode.MainHandler;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.zbar.camera.CameraManagers;
import com.renrimex.zbar.utils.BeepManager;
import com.renrimex.zbar.utils.DecodeImgThread;
import com.renrimex.zbar.utils.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The layout and the view fields below are bound through ViewMapping annotations, so this class
 * never calls findViewById for them.
 */
@ViewMapping(R.layout.activity_captures)
public class CapturesActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * 扫码结果
     */
    public static final String EXTRA_STRING = "extra_string";
    /**
     * Request code passed to startActivityForResult for the gallery pick and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE = 10;

    /**
     * 视频处理
     */
    private SurfaceHolder mHolder;

    /**
     * 视频管理器
     */
    private CameraManagers mCameraManagers;

    /**
     * 视频解码handler
     */
    private MainHandler mainHandler;

    /**
     * 是否有Surface
     */
    private boolean isHasSurface = false;

    /**
     * 启/关摄像头
     */
    private boolean isOpenCamera = true;

    @ViewMapping(R.id.capture_container)
    private RelativeLayout scanContainer;

    @ViewMapping(R.id.capture_crop_view)
    private RelativeLayout scanCropView;

    @ViewMapping(R.id.capture_scan_line)
    private ImageView scanLine;

    @ViewMapping(R.id.capture_preview)
    private SurfaceView scanPreview;

    @ViewMapping(R.id.iv_album)
    private ImageView ivAlbum;

    /**
     * 扫码滴滴的声音管理
     */
    private BeepManager beepManager;

    @ViewMapping(R.id.iv_flash)
    private ImageView ivFlash;

    /**
     * Returns null before initCamera succeeds and again after onPause or releaseCamera clear the
     * handler.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("扫一扫");
        ivFlash.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        // Camera setup waits until a surface is known to exist, through surfaceCreated or a later
        // onResume.
        isHasSurface = false;
        beepManager = new BeepManager(this);
        // The scan line moves from the top of its parent to 90% of the parent's height. With a
        // repeat count of -1 it loops indefinitely, each 3000 ms pass restarting from the top.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                 Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                 Animation.RELATIVE_TO_PARENT, 0.0f,
                                                                 Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

        // The flash toggle is offered only when the package manager reports LED flash support;
        // otherwise it takes no layout space.
        if (ImageUtil.isSupportCameraLedFlash(getPackageManager())) {
            //判断是否支持闪光灯
            ivFlash.setVisibility(View.VISIBLE);
        } else {
            ivFlash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenCamera) {
            mHolder = scanPreview.getHolder();
            // A fresh manager is built on every resume because onPause closes and nulls the
            // previous one.
            mCameraManagers = new CameraManagers(getApplication());
            if (isHasSurface) {
                // The activity was paused but not stopped, so the surface still exists.
                // Therefore  surfaceCreated() won't be called, so init the camera here.
                initCamera(mHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                mHolder.addCallback(this);
                // Push buffers are requested explicitly for older platforms, where camera previews
                // needed this surface type.
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    /**
     * The handler is stopped before the camera driver closes, so decoding ends before the device
     * goes away. beepManager is kept here so it still works after resume.
     */
    @Override
    protected void onPause() {
        // 暂停时释放摄像头和解码线程，onResume 再重新打开
        if (mainHandler != null) {
            mainHandler.quitSynchronously();
            mainHandler = null;
        }
        if (mCameraManagers != null) {
            mCameraManagers.closeDriver();
            mCameraManagers = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy also releases the beep manager, which onPause leaves alive.
        releaseCamera();
        super.onDestroy();
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }

        // The callback that onResume registered is detached only when no surface is currently
        // held.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
    }


    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Clearing the handler first means the null check below always builds a new handler once
        // openDriver returns without throwing.
        mainHandler = null;
        try {
            //打开Camera硬件设备
            mCameraManagers.openDriver(surfaceHolder);
            // Creating the mainHandler starts the preview, which can also throw a
            // RuntimeException.
            if (mainHandler == null) {
                mainHandler = new MainHandler(this, mCameraManagers);
            }
        } catch (IOException ioe) {
            // 摄像头打开失败时不做处理
        } catch (RuntimeException e) {
            // Barcode Scanner has seen crashes in the wild of this variety:
            // java.?lang.?RuntimeException: Fail to connect to camera service
            e.printStackTrace();
            // A RuntimeException here is treated as a camera-permission problem: the user sees a
            // dialog and the activity then finishes.
            displayFrameworkBugMessageAndExit();
        }
    }


    /**
     * Same order as onPause (decoder handler, then camera), with the beep resources released in
     * between.
     */
    private void releaseCamera() {
        if (mainHandler != null) {
            mainHandler.quitSynchronously();
            mainHandler = null;
        }
        if (beepManager != null) {
            beepManager.releaseRing();
            beepManager = null;
        }
        //关闭摄像头
        if (mCameraManagers != null) {
            mCameraManagers.closeDriver();
            mCameraManagers = null;
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // The permission text is formatted with the camera name in both placeholders, and the
        // low-permission hint is appended to it.
        String camera = String.format(getString(R.string.permission), getString(R.string.camera), getString(R.string.camera));
        String setting = getString(R.string.low_permission, getString(R.string.camera));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(camera + setting);
        // Both the button and cancelling the dialog finish the activity, so the user cannot stay
        // on a screen without a working camera.
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 扫码结束，处理解码结果
     *
     * @param result 结果
     */
    public void checkResult(final String result) {

        // The beep plays first, and the result is delivered only after
        // beepManager.getTimeDuration() so the sound is heard before the screen closes. Both
        // mainHandler and beepManager are dereferenced, so this only works while the camera
        // session is live.
        if (beepManager != null) {
            beepManager.startRing();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activityResult(result.trim());
            }
        }, beepManager.getTimeDuration());
    }

    /**
     * 将扫码结果返回给扫码界面
     *
     * @param response 结果
     */
    private void activityResult(String response) {

        // Once finishing, later results (for example a second decode) do not overwrite the result
        // already set.
        if (!isFinishing()) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_STRING, response);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * 在屏幕转向90度后，通过cameraResolution来初始化扫码区域
     *
     * @return
     */
    public Rect initCrop() {
        // Camera resolution x and y are swapped because the preview is shown in portrait.
        int cameraWidth;
        int cameraHeight;
        if (mCameraManagers != null) {
            cameraWidth = mCameraManagers.getCameraResolution().y;
            cameraHeight = mCameraManagers.getCameraResolution().x;
        } else {
            // With no camera manager every scaled value becomes 0, giving an empty Rect, as long
            // as the container has a nonzero size.
            cameraWidth = 0;
            cameraHeight = 0;
        }
        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The window location includes the status bar, so its height is removed from the crop top.
        int cropTop = location[1] - getStatusBarHeight();

        //竖屏
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Each value is scaled from container pixels to camera pixels, multiplying before dividing
        // to keep precision; a zero container size throws ArithmeticException. Example: camera
        // 1920x1080 gives cameraWidth 1080 and cameraHeight 1920. In a 720x1280 container, a
        // 400x400 crop at left 160 and top 400 gives x=240, y=600, width=600, height=600, so the
        // Rect is (240,600,840,1200).
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        return new Rect(x, y, width + x, height + y);
    }

    /**
     * 获取状态栏高度，扫描框在窗口中的 y 值需减去它
     *
     * @return 状态栏高度，获取失败时为 0
     */
    private int getStatusBarHeight() {
        // Reads the status_bar_height resource id from the platform's internal dimen class by
        // reflection and converts it to pixels. Any failure along the way is printed and leaves
        // the result at 0.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeat surfaceCreated calls are ignored while a surface is already held, so the camera
        // is not opened twice.
        if (!isOpenCamera || isHasSurface) {
            return;
        }
        isHasSurface = true;
        initCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        isHasSurface = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_flash:
                // mCameraManagers exists only between onResume and onPause, which is when clicks
                // can arrive.
                mCameraManagers.switchFlashLight();
                break;

            case R.id.iv_album:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
        }
    }

    /**
     * Shows a non-cancelable loading dialog and keeps it in progressDialog for
     * closeProgressDialog. It returns the hint TextView so the caller can set the message.
     */
    public TextView showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_loadings, null);
        builder.setView(view);
        ProgressBar pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);

        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        // setIndeterminateTintList exists only from Lollipop on, so older devices keep the default
        // spinner color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            pbLoading.setIndeterminateTintList(ContextCompat.getColorStateList(this, R.color.colorWhite));
        progressDialog = builder.create();
        progressDialog.show();
        return tv_hint;
    }

    private AlertDialog progressDialog;

    /**
     * Does nothing if no dialog was ever shown; exceptions thrown by dismiss are printed and
     * swallowed.
     */
    public void closeProgressDialog() {
        try {
            if (null != progressDialog){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick is handled here, but super still receives every result.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            final ContentResolver resolver = getContentResolver();
            textDialog = showProgressDialog();
            textDialog.setText("请稍后...");
            // Opening and decoding the image stream happens off the UI thread. Barcode decoding
            // and every dialog or toast change are posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final InputStream in = resolver.openInputStream(uri);
                        final Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // decodeStream yields null for data it cannot read as an image,
                                // which gets the same failure toast as an unreadable barcode.
                                if (bitmap != null) {
                                    Result result = DecodeImgThread.decodeBarcodeRGB(bitmap);
                                    closeProgressDialog();
                                    if (result != null) {
                                        // On success the trimmed text is returned exactly as in
                                        // the camera path, which finishes the activity.
                                        activityResult(result.getText().trim());
                                    } else {
                                        ToastUtil.show("抱歉，解析失败,换个图片试试.");
                                    }
                                } else {
                                    closeProgressDialog();
                                    ToastUtil.show("抱歉，解析失败,换个图片试试.");
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Failures to open or decode the stream are logged, the dialog is closed
                        // and the user is told.
                        LogUtil.e("Exception", e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressDialog();
                                ToastUtil.show("抱歉，解析失败,换个图片试试.");
                            }
                        });
                    }
                }
            }).start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView textDialog;
}
