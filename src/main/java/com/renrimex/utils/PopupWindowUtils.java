/*
 * Shows a popup below an anchor. On API 24 and above, a match-parent popup is first shrunk to the
 * space between the anchor and the virtual keys.
 */
package com.renrimex.utils;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 工具
 */
public class PopupWindowUtils {

    /**
     * 在 anchor 下方弹出。7.0起全屏高度的弹窗会盖住 anchor，这里改为 anchor 以下到虚拟按键以上的高度
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, int virtualKeyHeight) {
        if (Build.VERSION.SDK_INT >= 24 && popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            DisplayMetrics real = new DisplayMetrics();
            ((WindowManager) anchor.getContext().getSystemService(android.content.Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(real);
            // Example: real screen height 1920, anchor top 200, anchor height 100, yoff 0 and keys
            // 120 give 1920 - 200 - 100 - 0 - 120 = 1500 pixels.
            popupWindow.setHeight(real.heightPixels - location[1] - anchor.getHeight() - yoff - virtualKeyHeight);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
