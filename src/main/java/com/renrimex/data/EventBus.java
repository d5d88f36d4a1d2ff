/*
 * Named publish/subscribe buses that deliver events through reflection to weakly held subscribers.
 * post hands each event to the bus executor; sendEvent then calls every declared method of each
 * subscriber that has the Event annotation and a single parameter of exactly the event's class.
 * Each such call runs either on the main thread through a Handler or directly on the executor
 * thread. An async bus uses a cached thread pool and never waits. A sync bus uses one thread and
 * blocks it, with a Counter and wait/notify on the event, until all matching handlers have run, so
 * each event's handlers finish before the next event starts.
 */
package com.renrimex.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrimex.collection.WeakSet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventBus {

    /**
     * Handlers match only the exact runtime class of the event, so a handler declared for a
     * superclass is not called for a subclass event.
     */
    public static class BaseEvent {

        public Object sender;   //事件发送者
        public Object arg;  //事件参数

        public BaseEvent(Object sender, Object arg) {
            this.sender = sender;
            this.arg = arg;
        }
    }


    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    //接收方法：@Event	eventMethod(E eventData)
    public @interface Event {
        // False runs the handler directly on the bus thread that dispatches the event.
        boolean runOnUIThread() default true;   //默认运行于UI线程
    }


    /**
     * One bus per name; the first request decides whether it is async, and later requests return
     * that bus whatever kind they ask for.
     */
    private static HashMap<String, EventBus> eventBuses = new HashMap<>();

    public static synchronized EventBus getAsyncEventBus(String name) {
        return get(name, true);
    }

    public static synchronized EventBus getSyncEventBus(String name) {
        return get(name, false);
    }

    private static synchronized EventBus get(String name, boolean isAsync) {
        if (!eventBuses.containsKey(name)) {
            eventBuses.put(name, new EventBus(isAsync));
        }
        return eventBuses.get(name);
    }

    private ExecutorService executor;
    /**
     * Handlers marked runOnUIThread are posted here to the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isAsync;

    private EventBus(boolean isAsync) {
        //如果是异步，使用多线程
        this.isAsync = isAsync;
        if (isAsync) {
            executor = Executors.newCachedThreadPool();
        } else {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Subscribers are held by weak reference; sendEvent counts and skips null entries.
     */
    private WeakSet<Object> subscribers = new WeakSet<>();

    public synchronized void addSubscriber(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void removeSubscriber(Object subscriber) {
        if (subscribers.contains(subscriber)) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * Null events are dropped; on both kinds of bus the handlers run after post returns, not
     * inside it.
     */
    public void post(final BaseEvent event) {

        if (event != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    sendEvent(event);
                }
            });
        }
    }

    /**
     * Works on a copy of the subscribers, so that a screen may come or go on the UI thread while a
     * sync bus waits for its UI-thread handlers (holding the bus meanwhile would lock both threads).
     * A sync bus dispatches one event at a time on its single thread.
     */
    private void sendEvent(final BaseEvent event) {
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }

        //计算需要执行的SUBSCRIBER
        //开启多线程之后，进行同步控制
        final Counter counter = new Counter(targets.size());

        // Total starts at one unit per subscriber. Each subscriber adds one count when null or
        // without a handler, and one per handler run; every extra handler beyond the first raises
        // total by one. Example: subscribers with two, one and no handlers give total 4 and, at
        // the end, count 4.
        for (final Object subscriber : targets) {

            if (subscriber == null) {
                // Async buses never wait, so they keep no count.
                if (!isAsync) {
                    synchronized (counter) {
                        counter.add();
                    }
                }
                continue;
            }

            // Only methods declared on the subscriber's own class are searched, not inherited
            // ones.
            final Method[] methods = subscriber.getClass().getDeclaredMethods();
            boolean handled = false;
            for (final Method method : methods) {

                Event eventSubscriber = method.getAnnotation(Event.class);
                if (eventSubscriber == null) {
                    continue;
                }
                Class<?>[] paramClasses = method.getParameterTypes();
                if (paramClasses.length != 1 || paramClasses[0] != event.getClass()) {
                    continue;
                }
                // Each further handler on the same subscriber needs its own count, so total grows
                // beyond one unit per subscriber.
                if (handled && !isAsync) {
                    synchronized (counter) {
                        counter.total++;
                    }
                }
                handled = true;

                EventRunnable runnable = new EventRunnable() {
                    @Override
                    public void run() {
                        // Main-thread handlers wait until the bus thread has finished the loop, so
                        // none can complete the count before total is final.
                        if (!isAsync && needNotify) {
                            synchronized (counter) {
                                try {
                                    if (!counter.begin.get()) {
                                        Log.d("EVENT", "counter wait");
                                        counter.wait();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Lets private handlers be called; a handler that throws has its error
                        // printed and is still counted.
                        method.setAccessible(true);
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!isAsync) {
                            counter.add();
                            // Direct handlers finish inside the loop, before the bus thread checks
                            // the count, so only main-thread handlers can be the last to finish
                            // after that check.
                            if (needNotify) {
                                synchronized (counter) {
                                    if (counter.isCompleted()) {
                                        Log.d("EVENT", "notify");
                                        synchronized (event) {
                                            event.notify();
                                        }
                                    }
                                }
                            }
                        }
                    }
                };

                // runOnUIThread handlers are queued on the main thread; the others run at once on
                // the bus thread.
                if (eventSubscriber.runOnUIThread()) {
                    runnable.needNotify = true;
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
            // A subscriber with no handler for this event still counts, or the sync wait below never ends.
            if (!handled && !isAsync) {
                synchronized (counter) {
                    counter.add();
                }
            }
        }

        //等于同步更新，需要计数，更新后才能继续请求
        if (!isAsync) {

            try {
                Log.d("EVENT", "wait");

                // The bus thread holds the event lock from releasing the waiting handlers until it
                // waits, so a handler's notify, which needs the same lock, cannot arrive before
                // the wait begins.
                synchronized (event) {
                    synchronized (counter) {
                        Log.d("EVENT", "counter notify");
                        counter.begin.set(true);
                        counter.notify();
                    }

                    // Already complete when no main-thread handler matched.
                    if (!counter.isCompleted()) {
                        event.wait();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * total is the number of counts expected, count those made, and begin is set once the bus
     * thread has queued all handlers.
     */
    private class Counter {

        private int total;
        private int count;

        private AtomicBoolean begin = new AtomicBoolean(false);

        Counter(int total) {
            this.total = total;
        }

        void add() {
            count++;
            Log.d("EVENT", "counter add count:" + count);
        }

        boolean isCompleted() {
            return total == count;
        }
    }

    /**
     * needNotify marks a handler queued on the main thread, which must wait for begin and may wake
     * the bus thread.
     */
    private class EventRunnable implements Runnable {
        public boolean needNotify;

        @Override
        public void run() {
        }
    }

}
