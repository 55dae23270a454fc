/*
 * Connects Activity lifecycle callbacks (API 14+) to ReportCore. Each created activity passes the
 * external-storage write permission to ReportCore.checkPermission. Each resume and pause reports
 * the page under the activity's local class name, with false as the last argument. Started,
 * stopped, save-state and destroyed callbacks do nothing.
 */
package com.tendcloud.tenddata.agent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@TargetApi(14)
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ReportCore.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ReportCore.onPageResumed(activity, activity.getLocalClassName(), false);
        // This is set on every resume and never cleared here. It is SdkConfig's flag, not
        // SkyEye.debugMode.
        SdkConfig.debugMode = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ReportCore.onPagePaused(activity, activity.getLocalClassName(), false);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
