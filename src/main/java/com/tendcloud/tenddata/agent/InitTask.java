/*
 * Flushes pending reports immediately, then schedules the next periodic flush on the processing
 * thread after SdkConfig.flushIntervalMs.
 */
package com.tendcloud.tenddata.agent;

class InitTask implements Runnable {
    final AgentApiImpl agent;

    InitTask(AgentApiImpl agent) {
        this.agent = agent;
    }

    public void run() {
        ReportFlusher.flush();
        // Removing the callback first keeps at most one periodic flush pending, however often this
        // task runs.
        ProcessingThreadHolder.getHandler().removeCallbacks(ReportFlusher.periodicFlush);
        ProcessingThreadHolder.getHandler().postDelayed(ReportFlusher.periodicFlush, SdkConfig.flushIntervalMs);
    }
}
