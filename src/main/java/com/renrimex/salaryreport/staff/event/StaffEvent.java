/*
 * EventBus event whose constructor takes only a StaffEventArg, which getEventArg casts back from
 * the base arg.
 */
package com.renrimex.salaryreport.staff.event;

import com.renrimex.data.EventBus;

public class StaffEvent extends EventBus.BaseEvent {
    public StaffEvent(Object sender, StaffEventArg arg) {
        super(sender, arg);
    }

    public StaffEventArg getEventArg() {
        return (StaffEventArg)arg;
    }
}
