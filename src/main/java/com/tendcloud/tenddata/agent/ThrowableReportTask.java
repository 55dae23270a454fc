/*
 * Wraps a throwable into a payload with API type 5 and the current time and posts it as message
 * 102 to the processing thread; a null throwable posts nothing, and any failure while posting is
 * swallowed.
 */
package com.tendcloud.tenddata.agent;

import android.os.Message;

final class ThrowableReportTask implements Runnable {

    final Throwable throwable;

    ThrowableReportTask(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void run() {
        try {
            if (this.throwable != null) {
                ReportCore.EventParams payload = new ReportCore.EventParams();
                payload.data.put("apiType", 5);
                payload.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
                payload.data.put("throwable", this.throwable);

                Message.obtain(ProcessingThreadHolder.getHandler(), 102, payload).sendToTarget();
            }
        } catch (Throwable ignored) {
        }
    }
}
