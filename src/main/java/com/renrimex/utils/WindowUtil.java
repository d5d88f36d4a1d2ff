/*
 * Measures the bottom virtual key area from the display's two sets of metrics.
 */
package com.renrimex.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 窗口工具
 */
public class WindowUtil {

    /**
     * 底部虚拟按键的高度，没有时为0
     */
    public static int getHasVirtualKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Real metrics include the navigation bar and plain metrics do not, so 2340 against 2220
        // gives 120.
        return Math.max(0, real.heightPixels - dm.heightPixels);
    }
}
