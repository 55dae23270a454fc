package com.sysaren.linkme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The background/foreground signal: sent only when the process is in the background, at most once a second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleCallbacksImplTest {

    @Test
    public void backgroundSignalIsGuardedAgainstFlapping() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> signals = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signals.add(intent.getBooleanExtra("isRunInBackground", false));
            }
        }, new IntentFilter("isRunInBackground"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleCallbacksImpl callbacks = new ActivityLifecycleCallbacksImpl();

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        callbacks.onActivityStopped(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), signals);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        callbacks.onActivityStopped(activity);
        callbacks.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), signals);

        Thread.sleep(1100);
        callbacks.onActivityResumed(activity);
        callbacks.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false), signals);
    }
}
