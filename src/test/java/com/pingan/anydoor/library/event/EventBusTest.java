package com.pingan.anydoor.library.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pingan.anydoor.library.hybrid.HFHybridEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {
    private final EventBus bus = EventBus.getDefault();

    public static class Subscriber {
        final List<Object> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        public void onEventMainThread(HFHybridEvent event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }

        public void onEventMainThread(String event) {
            events.add(event);
        }
    }

    public static class OtherSubscriber {
        final List<Object> events = new ArrayList<>();

        public void onEventMainThread(Integer event) {
            events.add(event);
        }
    }

    @After
    public void release() {
        bus.releaseEventBus();
    }

    @Test
    public void eventFromAWorkerReachesSubscribersOfItsTypeOnTheMainLooper() throws Exception {
        Subscriber subscriber = new Subscriber();
        OtherSubscriber other = new OtherSubscriber();
        bus.register(subscriber);
        bus.register(subscriber);
        bus.register(other);
        HFHybridEvent event = new HFHybridEvent("cb", "{}");
        Thread worker = new Thread(() -> bus.post(event));
        worker.start();
        worker.join();
        assertTrue(subscriber.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
        assertEquals(event, subscriber.events.get(0));
        assertEquals(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
        assertTrue(other.events.isEmpty());

        bus.post(7);
        assertEquals(7, other.events.get(0));
        assertEquals(1, subscriber.events.size());
    }

    @Test
    public void unregisterAndReleaseStopDelivery() {
        Subscriber first = new Subscriber();
        Subscriber second = new Subscriber();
        bus.register(first);
        bus.register(second);
        bus.unregister(first);
        assertFalse(bus.isRegistered(first));
        bus.post("one");
        assertTrue(first.events.isEmpty());
        assertEquals(1, second.events.size());

        bus.releaseEventBus();
        bus.post("two");
        assertEquals(1, second.events.size());
        assertFalse(bus.isRegistered(second));
    }
}
