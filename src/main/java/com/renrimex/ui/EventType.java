/*
 * Gesture kinds matched against EventMapping.eventType when UIMapping dispatches touches.
 */
package com.renrimex.ui;

public class EventType {
    public static final int TAP = 0;
    public static final int DOUBLE_TAP = 1;
    public static final int LONG_PRESS = 2;
}
