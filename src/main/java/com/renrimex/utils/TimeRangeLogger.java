/*
 * Measures wall-clock time between a start and an end call that share a key, and logs it under the
 * TIME_RANGE tag. Both calls are synchronized on the class and share one map of start times.
 */
package com.renrimex.utils;

import android.util.Log;

import java.util.HashMap;

public class TimeRangeLogger {
    private static HashMap<String, Long> ranges = new HashMap<>();
    private static boolean enabled;

    static {
        enabled = true;
    }

    public static void setEnabled(boolean enabled) {
        TimeRangeLogger.enabled = enabled;
    }

    public synchronized static void start(String key) {
        if (!enabled) return;

        if (ranges.containsKey(key)) {
            Log.d("TIME_RANGE", "exists key:" + key);
        }
        // A repeated start overwrites the earlier time, so the next end measures from the latest
        // start.
        ranges.put(key, System.currentTimeMillis());
    }

    public synchronized static void end(String key) {
        if (!enabled) return;

        if (!ranges.containsKey(key)) {
            Log.d("TIME_RANGE", "not found key:" + key);
        } else {
            // Logs the milliseconds since start. The key is then removed, so a second end for it
            // logs "not found".
            Log.d("TIME_RANGE", "key:" + key + "  use time:" + (System.currentTimeMillis() - ranges.get(key)));
            ranges.remove(key);
        }
    }
}
