/*
 * Public tracking contract: initialization, an uncaught-exception reporting switch and manual
 * error reports, device id lookup, named events with optional label and parameters, page tracking,
 * activity resume and pause, and ending an event.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

interface SdkApi {

    void init(Context ctx);

    void setReportUncaughtExceptions(boolean enabled);

    void reportError(Context ctx, Throwable error);

    String getDeviceId(Context ctx);

    void trackEvent(Context ctx, String eventName);

    void trackEventWithLabel(Context ctx, String eventName, String label);

    void trackEventWithParams(Context ctx, String eventName, String label, Map<String, Object> params);

    void trackPage(Activity activity, String pageName, String referrer);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void endEvent(Context ctx, String eventName);
}
