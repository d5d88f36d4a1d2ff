/*
 * Reports whether the device declares a camera flash; a null PackageManager gives false.
 */
package com.renrimex.zbar.utils;

import android.content.pm.PackageManager;

public class ImageUtil {
    /**
     * 设备是否有摄像头闪光灯
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
