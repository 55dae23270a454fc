/*
 * Posts a custom page event: run builds a payload with the given API type, the current time in
 * milliseconds as a string and the page name, sends it as message 102 to the processing thread's
 * handler, then sets ReportCore.customPageTracked.
 */
package com.tendcloud.tenddata.agent;

import android.os.Message;

final class CustomEventTask implements Runnable {

    final int apiType;
    final String pageName;

    CustomEventTask(int apiType, String pageName) {
        this.apiType = apiType;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        try {

            ReportCore.EventParams payload = new ReportCore.EventParams();
            payload.data.put("apiType", this.apiType);
            payload.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
            payload.data.put("pageName", this.pageName == null ? "" : StringUtils.normalize(this.pageName));

            Message.obtain(ProcessingThreadHolder.getHandler(), 102, payload).sendToTarget();
            // The flag is set only after the message is sent, so a throwable from building or
            // sending leaves it unchanged and is swallowed.
            ReportCore.customPageTracked = true;
        } catch (Throwable ignored) {
        }
    }
}
