/*
 * Shows a short toast on the main thread, reusing one Toast so that a new message replaces the
 * text of the one already shown.
 */
package com.renrimex.utils;

import android.widget.Toast;

import com.renrimex.BaseApplication;

public class ToastUtil {

    /**
     * Created lazily with the application context and, in this class, touched only inside runOnUI,
     * so it is read and written on the main thread.
     */
    private static Toast toast;

    /**
     * 显示Toast
     * @param msg
     */
    public static void show(final String msg) {
        ThreadUtil.runOnUI(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseApplication.getApp(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }
}
