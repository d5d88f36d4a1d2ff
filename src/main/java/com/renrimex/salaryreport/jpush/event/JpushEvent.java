/*
 * Bus event for push notifications; getEventArg casts the stored arg back to the JpushEventArg
 * given to the constructor.
 */
package com.renrimex.salaryreport.jpush.event;

import com.renrimex.data.EventBus;

public class JpushEvent extends EventBus.BaseEvent {
    public JpushEvent(Object sender, JpushEventArg arg) {
        super(sender, arg);
    }

    public JpushEventArg getEventArg() {
        return (JpushEventArg) arg;
    }
}
