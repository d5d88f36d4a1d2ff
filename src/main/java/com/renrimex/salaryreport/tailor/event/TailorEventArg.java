/*
 * Payload for TailorEvent: an integer event kind plus an untyped data object.
 */
package com.renrimex.salaryreport.tailor.event;

public class TailorEventArg {
    public int eventType;
    public Object data;
    public TailorEventArg(int eventType,Object data){
        this.eventType = eventType;
        this.data = data;
    }
}
