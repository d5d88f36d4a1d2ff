/*
 * Device helpers that read system services through the application context: a device ID kept in
 * memory and in the "phone_state" ObjectCache, the IMEI, the Wi-Fi MAC address, the screen size
 * and the status bar height.
 */
package com.renrimex.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renrimex.BaseApplication;
import com.renrimex.data.ObjectCache;

import java.lang.reflect.Field;

public class PhoneState {

    private static String deviceId;
    private static ObjectCache localData = ObjectCache.getInstance("phone_state");

    /**
     * Looks in memory, then in the cache, and only when both are empty hashes MAC_IMEI and stores
     * the result, so later calls keep the first ID even if those values change.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId))
            deviceId = localData.getObject("device_id", String.class);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SecurityUtil.md5(getMacAddress() + "_" + getIMEI());
            localData.setObject("device_id", deviceId);
        }
        return deviceId;
    }

    public static String getIMEI(){
        return ((TelephonyManager)BaseApplication.getApp().getSystemService(Context
                .TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getMacAddress(){
        return ((WifiManager) BaseApplication.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static UISize getScreenSize(){
        WindowManager wm = (WindowManager) BaseApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width and height are in pixels of the default display.
        return new UISize(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the platform's internal dimension id by reflection; any failure is printed and
            // the height stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




}
