/*
 * Gives each thread its own ConcurrentLinkedQueue of WorkerHub.PendingEvent, which createQueue
 * builds on that thread's first get.
 */
package com.tendcloud.tenddata.agent;

import java.util.concurrent.ConcurrentLinkedQueue;

class PendingQueueLocal extends ThreadLocal {
    final WorkerHub hub  ;
    PendingQueueLocal(WorkerHub hub){
        this.hub = hub;
    }
    protected ConcurrentLinkedQueue<WorkerHub.PendingEvent> createQueue() {
                return new ConcurrentLinkedQueue<WorkerHub.PendingEvent>();
            }

    @Override
    protected Object initialValue() {
        return createQueue();
    }
}
