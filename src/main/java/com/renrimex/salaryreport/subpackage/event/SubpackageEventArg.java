/*
 * Plain holder pairing an integer event type code with an untyped payload object.
 */
package com.renrimex.salaryreport.subpackage.event;

public class SubpackageEventArg {
    public Object data;
    public int eventType;

    public SubpackageEventArg(int type, Object data) {
        this.eventType = type;
        this.data = data;
    }

}
