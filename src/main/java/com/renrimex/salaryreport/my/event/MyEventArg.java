/*
 * Payload for MyEvent: an integer eventType and an untyped data object the receiver must cast.
 */
package com.renrimex.salaryreport.my.event;

public class MyEventArg {
    public Object data;
    public int eventType;
    public MyEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
