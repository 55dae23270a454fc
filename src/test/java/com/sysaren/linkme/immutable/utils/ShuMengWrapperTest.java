package com.sysaren.linkme.immutable.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync read falls back to the async init, whose query leaves the id for the next read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShuMengWrapperTest {

    @Test
    public void syncReadStartsAsyncInitThenFindsTheId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences dna = app.getSharedPreferences(app.getPackageName() + "_dna", 0);

        assertEquals("", ShuMengWrapper.getShuMengIdSync(app));
        assertTrue(ShuMengWrapper.initialized);
        for (int i = 0; i < 500 && !dna.contains("device_id"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String id = ShuMengWrapper.getShuMengIdSync(app);
        assertFalse(id.isEmpty());
        assertEquals(dna.getString("device_id", null), id);
    }
}
