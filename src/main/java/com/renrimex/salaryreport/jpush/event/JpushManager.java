package com.renrimex.salaryreport.jpush.event;

import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;

/**
 * Push module: posts JpushEvents on the bus named "jpush_manager". The bus is looked up by name,
 * so an instance made with new (as MyReceiver does) posts to the same subscribers.
 */
public class JpushManager extends BaseModuleManager {
    /**
     * A push notification arrived.
     */
    public static final int NOTIFICATION_RECEIVED = 10;

    public JpushManager() {
    }

    public static JpushManager getInstance() {
        return (JpushManager) SingletonManager.getInstance(JpushManager.class);
    }

    public EventBus getEventBus() {
        return EventBus.getSyncEventBus("jpush_manager");
    }

    public void postEvent() {
        postEvent(new JpushEvent(this, new JpushEventArg(NOTIFICATION_RECEIVED, null)));
    }
}
