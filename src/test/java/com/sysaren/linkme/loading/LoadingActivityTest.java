package com.sysaren.linkme.loading;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void countdownEntersTheMainScreenAndFinishes() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sysaren.linkme.app.main.MainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipEntersTheMainScreenAtOnce() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        activity.findViewById(com.sysaren.linkme.R.id.tv_count).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sysaren.linkme.app.main.MainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The countdown was stopped: its end starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
