/*
 * Payload for GoodsEvent that pairs an int event type with untyped data.
 */
package com.renrimex.salaryreport.goods.event;

public class GoodsEventArg {
    public int eventType;
    public Object data;

    public GoodsEventArg(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
