/*
 * Bus event for this package whose argument is read back as a SubpackageEventArg by casting the
 * inherited arg field.
 */
package com.renrimex.salaryreport.subpackage.event;

import com.renrimex.data.EventBus;

public class SubpackageEvent extends EventBus.BaseEvent{
    public SubpackageEvent(Object key, Object data) {
        super(key, data);
    }

    public SubpackageEventArg getEventArg() {
        return (SubpackageEventArg) this.arg;
    }
}
