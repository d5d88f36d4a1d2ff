/*
 * Event that carries an AccountEventArg on the shared EventBus; getEventArg casts the stored
 * argument back and throws ClassCastException for any other type.
 */
package com.renrimex.salaryreport.account.event;

import com.renrimex.data.EventBus;

public class AccountEvent extends EventBus.BaseEvent {

    public AccountEvent(Object sender, Object arg) {
        super(sender, arg);
    }

    public AccountEventArg getEventArg() {
        AccountEventArg arg = (AccountEventArg)this.arg;
        return arg;
    }
}
