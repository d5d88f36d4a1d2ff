/*
 * Pairs an int event type with an untyped data payload carried by StaffEvent.
 */
package com.renrimex.salaryreport.staff.event;

public class StaffEventArg {
    public Object data;
    public int eventType;

    public StaffEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
