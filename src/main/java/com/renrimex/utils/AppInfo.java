/*
 * Reads the app's version name from the build config and its channel from the UMENG_CHANNEL
 * meta-data entry, looked up through the application's own package.
 */
package com.renrimex.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.BuildConfig;

/**
 * 应用版本和渠道
 */
public class AppInfo {

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 渠道：manifest 的 UMENG_CHANNEL
     */
    public static String getChannel() {
        // A lookup failure, a missing meta-data bundle or a missing key all end in an empty
        // string, never null.
        try {
            ApplicationInfo info = BaseApplication.getApp().getPackageManager()
                    .getApplicationInfo(BaseApplication.getApp().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
