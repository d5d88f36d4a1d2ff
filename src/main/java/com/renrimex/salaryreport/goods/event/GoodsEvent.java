/*
 * EventBus event whose getEventArg casts its arg to GoodsEventArg, so an arg of another type
 * throws ClassCastException.
 */
package com.renrimex.salaryreport.goods.event;

import com.renrimex.data.EventBus;

public class GoodsEvent extends EventBus.BaseEvent {

    public GoodsEvent(Object sender, Object arg) {
        super(sender, arg);
    }

    public GoodsEventArg getEventArg() {
        return (GoodsEventArg)arg;
    }
}
