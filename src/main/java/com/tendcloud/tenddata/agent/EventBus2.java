/*
 * A single process-wide event bus. Each listener is filed under the class named in its
 * EventListener type argument, which is found by reflection when it registers. post hands an event
 * to every listener whose key class is the event's class or a subclass of it. The holder class
 * creates the one instance on the first getInstance call. The concurrent map and the copy-on-write
 * sets per key let post iterate while another thread registers.
 */
package com.tendcloud.tenddata.agent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

final class EventBus2 {

    static class SingletonHolder {
        private static final EventBus2 instance = new EventBus2();
    }

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return SingletonHolder.instance;
    }

    private final ConcurrentMap<Class<?>, Set<EventListener<?>>> subscribers =
        new ConcurrentHashMap<Class<?>, Set<EventListener<?>>>();

    /**
     * 发布事件
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Map.Entry<Class<?>, Set<EventListener<?>>> entry : subscribers.entrySet()) {
            // Only keys that are the event's class or a subtype of it match. For example, a String
            // event reaches listeners keyed by String but not those keyed by Object.
            if (!event.getClass().isAssignableFrom(entry.getKey())) {
                continue;
            }
            Set<EventListener<?>> eventListeners = entry.getValue();
            for (EventListener eventListener : eventListeners) {
                eventListener.onEvent(event);
            }
        }
    }

    /**
     * 注册订阅者
     */
    @SuppressWarnings("rawtypes")
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        try {
            // This only works when the subscriber's class directly extends a parameterized type,
            // such as new EventListener<Foo>(){}. A subclass of such a class has a plain Class as
            // its superclass and is dropped here.
            Type[] typeArguments = getTypeArguments(subscriber);
            if (typeArguments == null || typeArguments.length <= 0) {
                return;
            }
            Class<?> clazz = toClass(typeArguments[0]);
            Set<EventListener<?>> eventListeners = subscribers.get(clazz);
            if (eventListeners == null) {
                eventListeners = new CopyOnWriteArraySet<EventListener<?>>();
                subscribers.put(clazz, eventListeners);
            }
            if (subscriber instanceof EventListener) {
                eventListeners.add((EventListener) subscriber);
            }
        } catch (Exception e) {
            // Reflection failures, such as Class.forName not finding a name, drop the subscriber
            // without any notice to the caller.
            Logger2.ignoreThrowable(e);
        }
    }

    /**
     * 解注册订阅者
     */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        Logger2.ignoreMessagesDebug(new String[]{"还未实现"});
    }

    public static String getTypeName(Type type) {
        String typeName;
        if (type == null) {
            typeName = "";
        } else {
            typeName = type.toString();
            // Class.toString adds "class " in front, so "class java.lang.String" becomes
            // "java.lang.String". Interfaces keep the "interface " prefix, so Class.forName then
            // fails in toClass.
            if (typeName.startsWith("class ")) {
                typeName = typeName.substring("class ".length());
            }
        }
        return typeName;
    }

    @SuppressWarnings("rawtypes")
    public static Type[] getTypeArguments(final Object subscriber) {
        Type type = subscriber.getClass().getGenericSuperclass();
        // getGenericSuperclass returns a plain Class when the superclass has no type arguments,
        // and that case returns null.
        if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return parameterizedType.getActualTypeArguments();
        }
        return null;
    }

    public static Class<?> toClass(final Type type) throws ClassNotFoundException {
        String typeName = getTypeName(type);
        if (typeName == null || typeName.isEmpty()) {
            return null;
        }
        return Class.forName(typeName);
    }
}
