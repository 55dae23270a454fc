package cn.veltelio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.veltelio.common.util.TrackUtils;

/**
 * Follows which page is in front, for the events that record it.
 */
final class TrackAgent implements Application.ActivityLifecycleCallbacks {
    private static final TrackAgent CURRENT = new TrackAgent();

    static TrackAgent currentEvent() {
        return CURRENT;
    }

    void onResume(Context context) {
        TrackUtils.setCurrentPage(context.getClass().getName());
    }

    void onPause(Context context) {
        if (context.getClass().getName().equals(TrackUtils.currentPage())) {
            TrackUtils.setCurrentPage(null);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
