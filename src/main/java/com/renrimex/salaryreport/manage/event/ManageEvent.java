/*
 * An event-bus event carrying a ManageEventArg; getEventArg casts the stored argument back to that
 * type.
 */
package com.renrimex.salaryreport.manage.event;

import com.renrimex.data.EventBus;

public class ManageEvent extends EventBus.BaseEvent {
    public ManageEvent(Object sender, ManageEventArg arg) {
        super(sender, arg);
    }
    public ManageEventArg getEventArg(){
        return (ManageEventArg) arg;
    }
}
