/*
 * Runs a task once after a delay, or repeatedly with a fixed pause between runs; each Timer owns
 * its own cached thread pool. start submits one loop task that sleeps for the delay, then on each
 * tick either posts the task to the main thread, runs it inline on the loop thread, or submits it
 * to the pool. The wrapped task holds the Timer's monitor and calls notifyAll when done, which
 * lets the loop wait for a main-thread run to finish. stop only sets a flag, which the loop reads
 * after each tick and after each sleep.
 */
package com.renrimex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Timer {

    private ExecutorService executor;

    /**
     * Volatile because stop() writes it from the caller's thread while the loop thread reads it.
     */
    private volatile boolean stop = true;

    private Runnable runnable;

    /**
     * true: need wait until runable completed;
     */
    private boolean needWait;

    /**
     * When true, the constructor creates a Handler on the main Looper and each tick is posted
     * there.
     */
    private boolean runOnUIThread;

    private Handler handler;

    public static Timer start(int delay,int interval, Runnable runnable, boolean runOnUIThread,boolean needWait) {
        Timer timer = new Timer(runnable,runOnUIThread,needWait);
        timer.start(delay,interval);
        return timer;
    }

    public static Timer start(int delay,Runnable runnable, boolean runOnUIThread) {
        Timer timer = new Timer(runnable,runOnUIThread,false);
        timer.start(delay);
        return timer;
    }

    public Timer(final Runnable runnable, boolean runOnUIThread,boolean needWait) {
        executor = Executors.newCachedThreadPool();
        this.runOnUIThread = runOnUIThread;
        this.needWait = needWait;
        // The wrapper runs the task while holding the Timer's monitor and notifies in finally, so
        // a waiting loop is woken even if the task throws.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (Timer.this) {
                    try {
                        runnable.run();
                    } finally {
                        Timer.this.notifyAll();
                    }
                }
            }
        };
        if (runOnUIThread) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void start(long delay) {
        // An interval of -1 makes the loop return after the first run.
        start(delay, -1);
    }

    public synchronized void start(final long delay, final long interval) {
        this.stop = false;
        // Each start call submits a separate loop, and all loops of one Timer share the stop flag.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                    while (true) {
                        if (runOnUIThread) {
                            // Posting and waiting happen in one synchronized block. The main
                            // thread's wrapper cannot take the monitor, and so cannot call
                            // notifyAll, until wait has released it, so the wake-up cannot arrive
                            // too early.
                            synchronized (Timer.this) {
                                handler.post(runnable);
                                if (needWait)Timer.this.wait();
                            }
                        } else if (needWait) {
                            // Runs inline on the loop thread, so the next interval begins only
                            // after the task returns.
                            Timer.this.runnable.run();
                        } else {
                            // Submitted without waiting, so a task slower than the interval can
                            // overlap the next run.
                            executor.submit(Timer.this.runnable);
                        }

                        if (stop)return;
                        // An interval of 0 skips sleeping and dispatches again at once, while a
                        // negative interval ends after one run. For a non-waiting timer,
                        // start(1000, 500) dispatches at about 1000 ms, 1500 ms, 2000 ms and so on
                        // until stop.
                        if (interval > 0) {
                            Thread.sleep(interval);
                            if (stop)return;
                        } else if (interval < 0){
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop after being printed, including an interrupted
                    // sleep or wait and one thrown by an inline task.
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void stop() {
        // Does not cancel a task that is already running or posted; the loop exits at its next
        // check.
        this.stop = true;
    }
}
