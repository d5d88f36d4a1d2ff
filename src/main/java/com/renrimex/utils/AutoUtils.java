/*
 * Both methods have empty bodies, so calling them leaves the activity's views and sizes unchanged.
 */
package com.renrimex.utils;

import android.app.Activity;

/**
 * 按设计稿尺寸缩放界面。布局都用dp/sp，由系统按屏幕密度缩放，这里不再改动视图
 */
public class AutoUtils {

    public static void setSize(Activity activity, boolean hasStatusBar, int designW, int designH) {
    }

    public static void auto(Activity activity) {
    }
}
