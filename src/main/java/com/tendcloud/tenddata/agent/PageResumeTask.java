/*
 * Mirrors the pause task for resumes: it posts a payload with API type 6 for API calls or 2
 * otherwise, the current time and the page name, adding the activity only when it is non-null.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.os.Message;

final class PageResumeTask implements Runnable {

    final String pageName;
    final boolean fromApi;
    final Activity activity;

    PageResumeTask(String pageName, boolean fromApi, Activity activity) {
        this.pageName = pageName;
        this.fromApi = fromApi;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Logger2.info("onResume being called! pageName: " + this.pageName + ", FromAPI: " + String.valueOf(this.fromApi));

            ReportCore.EventParams payload = new ReportCore.EventParams();
            if (this.activity != null) {
                payload.data.put("context", this.activity);
            }

            payload.data.put("apiType", this.fromApi ? 6 : 2);
            payload.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
            payload.data.put("pageName", this.pageName);

            Message.obtain(ProcessingThreadHolder.getHandler(), 102, payload).sendToTarget();
            // Only a lifecycle resume, not an API call, sets the shared activityResumed flag; this
            // task never clears it, and it is set after the message has been posted.
            if (!ReportCore.activityResumed && !this.fromApi) {
                ReportCore.activityResumed = true;
            }

        } catch (Throwable e) {
            if (SkyEye.logEnabled) {
                e.printStackTrace();
            }
        }
    }
}
