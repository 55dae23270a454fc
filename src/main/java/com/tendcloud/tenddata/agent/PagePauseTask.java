/*
 * Records that a page paused: run logs the page name, builds a payload holding the activity, an
 * API type of 7 when the pause came through the API or 3 otherwise, the current time and the page
 * name, and posts it as message 102 to the processing thread.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.os.Message;

final class PagePauseTask implements Runnable {

    final String pageName;
    final Activity activity;
    final boolean fromApi;

    PagePauseTask(String pageName, Activity activity, boolean fromApi) {
        this.pageName = pageName;
        this.activity = activity;
        this.fromApi = fromApi;
    }

    @Override
    public void run() {
        try {
            Logger2.info("onPause being called! pageName: " + this.pageName);

            ReportCore.EventParams payload = new ReportCore.EventParams();
            payload.data.put("context", this.activity);
            payload.data.put("apiType", this.fromApi ? 7 : 3);
            payload.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
            payload.data.put("pageName", this.pageName);
            Message.obtain(ProcessingThreadHolder.getHandler(), 102, payload).sendToTarget();
        } catch (Throwable e) {
            // Failures are printed only when logging is enabled and are never rethrown.
            if (SkyEye.logEnabled) {
                e.printStackTrace();
            }
        }
    }
}
