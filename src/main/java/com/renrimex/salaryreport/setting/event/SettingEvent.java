/*
 * Wraps a SettingEventArg as an event-bus event; getEventArg casts the stored arg back to that
 * type.
 */
package com.renrimex.salaryreport.setting.event;

import com.renrimex.data.EventBus;

public class SettingEvent extends EventBus.BaseEvent {
    public SettingEvent(Object sender, SettingEventArg eventArg) {
        super(sender, eventArg);
    }

    public SettingEventArg getEventArg() {
        return (SettingEventArg) arg;
    }
}
