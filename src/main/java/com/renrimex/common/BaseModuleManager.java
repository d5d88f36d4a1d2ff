/*
 * Subclasses supply the event bus, and postEvent sends each event through it.
 */
package com.renrimex.common;

import com.renrimex.data.EventBus;

public abstract class BaseModuleManager {

    public abstract EventBus getEventBus();

    protected void postEvent(EventBus.BaseEvent event) {
        getEventBus().post(event);
    }
}
