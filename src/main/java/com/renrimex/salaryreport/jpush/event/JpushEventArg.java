package com.renrimex.salaryreport.jpush.event;

/**
 * Payload for JpushEvent: eventType 10 means a push notification arrived.
 */
public class JpushEventArg {
    public Object data;
    public int eventType;

    public JpushEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
