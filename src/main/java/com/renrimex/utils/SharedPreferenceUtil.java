/*
 * Stores boolean flags in the private preferences file salaryreport_config. Each factory call
 * wraps a fresh instance around that same file.
 */
package com.renrimex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的开关存储
 */
public class SharedPreferenceUtil {
    private SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        sp = context.getSharedPreferences("salaryreport_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getSharedPreferenceUtil(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public boolean getInfoFromShared(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setInfoToShared(String key, boolean value) {
        // apply writes to disk in the background, and the new value can be read at once.
        sp.edit().putBoolean(key, value).apply();
    }
}
