/*
 * Pairs an integer event type with an untyped payload; both fields stay public and mutable.
 */
package com.renrimex.salaryreport.setting.event;

public class SettingEventArg {

    public SettingEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
    public int eventType;
    public Object data;

}
