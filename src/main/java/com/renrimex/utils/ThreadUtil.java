/*
 * Runs work on the Android main thread through one Handler bound to the main Looper, created when
 * the class loads. The plain runOnUI runs the task at once when the caller is already on the main
 * thread and posts it otherwise, while the delayed form always posts. The Action, Action1 and
 * Action2 overloads wrap their callback in a Runnable, capturing the arguments at call time, and
 * send it down the immediate path.
 */
package com.renrimex.utils;

import android.os.Handler;
import android.os.Looper;

import com.renrimex.actions.Action;
import com.renrimex.actions.Action1;
import com.renrimex.actions.Action2;

public class ThreadUtil {

    /**
     * Bound to the main Looper, so every posted Runnable runs on the main thread whichever thread
     * posted it.
     */
    private static Handler handler;

    static {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 在UI线程上运行
     *
     * @param runnable
     */
    public static void runOnUI(Runnable runnable) {
        if (runnable == null)return;
        // Running inline keeps ordering with the caller: when called from the main thread, the
        // task has finished before runOnUI returns.
        if (isUIThread()) {
            runnable.run();
            return;
        }
        handler.post(runnable);
    }

    /**
     * 在UI线程上延时运行
     * @param runnable
     * @param delayMillis
     */
    public static void runOnUI(Runnable runnable,int delayMillis) {
        if (runnable == null)return;
        // This posts even when already on the main thread, so the task never runs before this call
        // returns. The delay is in milliseconds.
        handler.postDelayed(runnable,delayMillis);
    }

    /**
     * 类似runOnUI(Runnable)，以匿名类方式调用
     *
     * @param runnable
     */
    public static void runOnUI(final Action runnable) {
        if (runnable == null)return;
        runOnUI(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 类似runOnUI(Runnable)，以匿名类方式调用
     *
     * @param runnable
     */
    public static <T> void runOnUI(final Action1<T> runnable, final T arg) {
        if (runnable == null)return;
        runOnUI(new Runnable() {
            @Override
            public void run() {
                runnable.run(arg);
            }
        });
    }

    /**
     * 类似runOnUI(Runnable)，以匿名类方式调用
     *
     * @param runnable
     */
    public static <T, T1> void runOnUI(final Action2<T, T1> runnable, final T arg, final T1 arg1) {
        if (runnable == null)return;
        runOnUI(new Runnable() {
            @Override
            public void run() {
                runnable.run(arg, arg1);
            }
        });
    }

    public static boolean isUIThread() {
        // Compares the current thread's id with the id of the main Looper's thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }
}
