/*
 * Payload for ManageEvent: an integer event kind plus untyped data.
 */
package com.renrimex.salaryreport.manage.event;

public class ManageEventArg {
    public int eventType;
    public Object data;
    public ManageEventArg(int eventType,Object data){
        this.eventType = eventType;
        this.data = data;
    }
}
