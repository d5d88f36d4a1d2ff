/*
 * Owns one Camera instance that its synchronized methods share. openDriver opens it and binds the
 * preview surface, startPreview and stopPreview toggle the previewing flag, requestPreviewFrame
 * sends one frame to a Handler, and closeDriver stops and releases the camera. Frame requests work
 * only between startPreview and stopPreview; elsewhere they do nothing.
 */
package com.renrimex.zbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头管理：打开后置摄像头，竖屏预览，按需取一帧预览数据，开关闪光灯。
 */
public class CameraManagers {

    private final Context context;
    /**
     * Null while closed; the synchronized methods check it before use.
     */
    private Camera camera;
    /**
     * 预览尺寸（横向，摄像头坐标）
     */
    private Point cameraResolution;
    /**
     * Tracks whether startPreview has run, so starting and stopping are not repeated.
     */
    private boolean previewing;

    public CameraManagers(Context context) {
        this.context = context;
    }

    /**
     * 打开摄像头并把预览画到 holder 上；已打开时不重复打开
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns the first back-facing camera, or null when there is none; null
            // becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // Rotates only the on-screen preview for portrait; frame data stays in the camera's
        // landscape orientation.
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a pending frame request from firing after
            // the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：handler 收到 what，obj 为 NV21 数据，arg1/arg2 为宽/高
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: each call delivers at most one frame, so further frames need further
            // calls.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 开/关闪光灯
     */
    public synchronized void switchFlashLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }
}
