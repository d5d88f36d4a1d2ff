/*
 * Subscribes two objects to one named sync bus, posts two events and idles the main looper until
 * both arrive, then checks their order and the thread their handler ran on. The subscriber with no
 * CountEvent handler is added first, so delivery to the other is shown not to stop at it.
 */
package com.renrimex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.renrimex.salaryreport.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the managers' events reach the screens: a named sync bus runs each @Event handler on the main
 * thread, in order, also when another subscriber of the same bus has no handler for that event.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusDeliveryTest {

    /**
     * The count travels as the event's arg, which is what Screen records.
     */
    static class CountEvent extends EventBus.BaseEvent {
        CountEvent(int n) {
            super(null, n);
        }
    }

    static class OtherEvent extends EventBus.BaseEvent {
        OtherEvent() {
            super(null, null);
        }
    }

    static class Screen {
        final List<Object> got = new ArrayList<>();
        boolean onMain = true;

        @EventBus.Event
        private void onCount(CountEvent e) {
            // Stays true only if every call ran on the main looper; a single call off it leaves it
            // false.
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add(e.arg);
        }
    }

    static class OtherScreen {
        @EventBus.Event
        private void onOther(OtherEvent e) {
        }
    }

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void syncBusDeliversInOrderOnTheMainThread() throws Exception {
        EventBus bus = EventBus.getSyncEventBus("event_bus_test");
        final Screen screen = new Screen();
        OtherScreen other = new OtherScreen();
        bus.addSubscriber(other);
        bus.addSubscriber(screen);

        bus.post(new CountEvent(1));
        bus.post(new CountEvent(2));
        // Handlers run on the main looper, so the wait must idle it; waitUntil does so between
        // checks, for up to 15 seconds.
        AppTestSupport.waitUntil(() -> screen.got.size() == 2);

        assertEquals(Arrays.<Object>asList(1, 2), screen.got);
        assertTrue(screen.onMain);
        // The bus is fetched by name, so both subscribers are removed before another test asks for
        // it.
        bus.removeSubscriber(other);
        bus.removeSubscriber(screen);
    }
}
