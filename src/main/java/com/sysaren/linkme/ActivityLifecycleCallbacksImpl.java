/*
 * Counts started activities and sends a local broadcast when the app goes to the background or
 * comes back. A background report is sent from onActivityStopped when AppUtil.isRunInBackground
 * says so, and a foreground report from onActivityResumed only after such a report. Both carry a
 * boolean extra keyed by the action string. Both are throttled through the shared mReportTime.
 */
package com.sysaren.linkme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.AppUtil;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Incremented in onStart and decremented in onStop; it is only logged and read through the
     * getter, and never drives a broadcast.
     */
    private int foregroundActivityAmount = 0;
    /**
     * Set true only when a background broadcast is actually sent, so a resume broadcast pairs with
     * one that went out.
     */
    private boolean isApplicationRunInBackground = false;
    /**
     * Time of the last broadcast in milliseconds. For example, if stop reports at 5000 and resume
     * comes at 5800, the gap is not over 1000, so nothing is sent and the flag stays true until a
     * resume after 6000.
     */
    private volatile long mReportTime = 0;
    /**
     * Serves both as the intent action and as the key of its boolean extra.
     */
    private String broadcastAction = "isRunInBackground";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Lg.i(activity + " onCreate has savedInstanceState " + (savedInstanceState != null));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Lg.i(activity + " onStart");
        foregroundActivityAmount++;
        Lg.d("foregroundActivityAmount:" + foregroundActivityAmount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Lg.i(activity + " onResume");
        if (isApplicationRunInBackground && System.currentTimeMillis() - mReportTime > 1000) {
            mReportTime = System.currentTimeMillis();
            // Cleared before putExtra so the extra carries false.
            isApplicationRunInBackground = false;
            Intent intent = new Intent(broadcastAction);
            intent.putExtra(broadcastAction, isApplicationRunInBackground);
            // Delivered only to receivers registered with LocalBroadcastManager in this process.
            LocalBroadcastManager.getInstance(activity.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Lg.i(activity + " onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Lg.i(activity + " onStop");
        foregroundActivityAmount--;
        Lg.d("foregroundActivityAmount:" + foregroundActivityAmount);
        if (AppUtil.isRunInBackground(activity.getApplicationContext()) && System.currentTimeMillis() - mReportTime > 1000) {
            mReportTime = System.currentTimeMillis();
            // Set before putExtra so the extra carries true.
            isApplicationRunInBackground = true;
            Intent intent = new Intent(broadcastAction);
            intent.putExtra(broadcastAction, isApplicationRunInBackground);
            LocalBroadcastManager.getInstance(activity.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Lg.i(activity + " onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Lg.i(activity + " onDestroy");
    }

    public int getForegroundActivityAmount() {
        return foregroundActivityAmount;
    }
}
