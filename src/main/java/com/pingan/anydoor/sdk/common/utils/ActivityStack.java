package com.pingan.anydoor.sdk.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's live activities, in the order they were created; the last is on top.
 */
public class ActivityStack {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized Activity gettopActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }
}
