/*
 * Delegates update checks to NewUpdateVerHelper with an app code and type; the one-argument
 * checkUpdate does nothing, and getUserType returns a fixed string.
 */
package com.renrimex.utils;

import android.content.Context;

public class UpdateUtil {
    public static void checkUpdate(Context context, String appCode,int type) {
        new NewUpdateVerHelper(context).checkUpdate( appCode, type );

    }
    public static void checkUpdate(Context context) {


    }

    public static String getUserType() {
        return "gongzijijian";
    }
}
