/*
 * Event whose arg getEventArg casts to TailorEventArg; any other arg type makes that call throw.
 */
package com.renrimex.salaryreport.tailor.event;

import com.renrimex.data.EventBus;

public class TailorEvent extends EventBus.BaseEvent {
    public TailorEvent(Object source, Object arg) {
        super(source, arg);
    }
    public TailorEventArg getEventArg(){
        return (TailorEventArg) this.arg;
    }
}
