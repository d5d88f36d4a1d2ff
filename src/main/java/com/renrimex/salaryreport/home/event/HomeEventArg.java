/*
 * Pairs an integer event type with an untyped payload; both fields are public and mutable.
 */
package com.renrimex.salaryreport.home.event;

public class HomeEventArg {
    public int eventType;
    public Object data;
    public HomeEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
