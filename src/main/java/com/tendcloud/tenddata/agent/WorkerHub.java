package com.tendcloud.tenddata.agent;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * TD 消息总线：每个线程先把消息排队，再依次交给订阅者，订阅者内部再发的消息排在后面.
 */
final class WorkerHub {

    static final class PendingEvent {
        final TaskMessage message;
        final EventListener<TaskMessage> listener;

        PendingEvent(TaskMessage message, EventListener<TaskMessage> listener) {
            this.message = message;
            this.listener = listener;
        }
    }

    private static final WorkerHub instance = new WorkerHub();
    private final CopyOnWriteArraySet<EventListener<TaskMessage>> listeners = new CopyOnWriteArraySet<EventListener<TaskMessage>>();
    private final ThreadLocal queue = new PendingQueueLocal(this);
    private final ThreadLocal dispatching = new FlagThreadLocal(this);

    static WorkerHub getInstance() {
        return instance;
    }

    void register(EventListener<TaskMessage> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    void post(TaskMessage message) {
        ConcurrentLinkedQueue<PendingEvent> pending = (ConcurrentLinkedQueue<PendingEvent>) queue.get();
        for (EventListener<TaskMessage> listener : listeners) {
            pending.offer(new PendingEvent(message, listener));
        }
        if ((Boolean) dispatching.get()) {
            return;
        }
        dispatching.set(true);
        try {
            PendingEvent event;
            while ((event = pending.poll()) != null) {
                event.listener.onEvent(event.message);
            }
        } finally {
            dispatching.set(false);
        }
    }
}
