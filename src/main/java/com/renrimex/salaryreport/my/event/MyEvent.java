/*
 * Event carrying a MyEventArg through EventBus; getEventArg casts the stored arg back to the type
 * the constructor takes.
 */
package com.renrimex.salaryreport.my.event;

import com.renrimex.data.EventBus;

public class MyEvent extends EventBus.BaseEvent
{
    public MyEvent(Object sender, MyEventArg arg) {
        super(sender, arg);
    }

    public MyEventArg getEventArg() {
        return (MyEventArg)arg;
    }
}
