/*
 * Payload of an account event: an integer type code plus an untyped data object whose meaning
 * depends on that type.
 */
package com.renrimex.salaryreport.account.event;

public class AccountEventArg {

    public int eventType;
    public Object data;

    public AccountEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
