package com.pingan.anydoor.library.event;

import android.os.Handler;
import android.os.Looper;

import com.pingan.anydoor.library.hflog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus of the SDK. A subscriber declares public {@code onEventMainThread(X)} methods; a posted
 * event reaches every registered subscriber whose X accepts it, on the main looper (at once when
 * posted from the main thread).
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final String METHOD_NAME = "onEventMainThread";
    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /** A subscriber already registered is left as it is. */
    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    /** Drops every subscriber. */
    public synchronized void releaseEventBus() {
        subscribers.clear();
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers.keySet());
        }
        for (Object subscriber : targets) {
            List<Method> methods;
            synchronized (this) {
                // unregistered while an earlier subscriber handled the event
                methods = subscribers.get(subscriber);
            }
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        Logger.e(TAG, "subscriber " + subscriber.getClass().getName() + " threw " + e.getCause());
                    } catch (IllegalAccessException e) {
                        Logger.e(TAG, e);
                    }
                }
            }
        }
    }
}
