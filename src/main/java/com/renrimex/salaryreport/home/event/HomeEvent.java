/*
 * Event carrying a HomeEventArg through EventBus; getEventArg casts the stored base arg back to
 * that type.
 */
package com.renrimex.salaryreport.home.event;

import com.renrimex.data.EventBus;

public class HomeEvent extends EventBus.BaseEvent {

    public HomeEvent(Object sender, HomeEventArg arg) {

        super(sender, arg);
    }

    public HomeEventArg getEventArg() {

        return (HomeEventArg) arg;
    }
}
