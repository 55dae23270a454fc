package com.sysaren.linkme.immutable.utils;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both push routers send web links to the web page screen and the rest to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushUtilRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void assertRoutes(BiConsumer<Application, String> parseMessage) {
        for (String url : new String[]{"http://linkme.example/a?b=1", "https://linkme.example/c"}) {
            parseMessage.accept(app, "{\"url\":\"" + url + "\"}");
            Intent web = shadowApp.getNextStartedActivity();
            assertEquals("com.sysaren.linkme.lib.biswebview", web.getComponent().getPackageName());
            assertEquals("com.sysaren.linkme.lib.biswebview.ActionItemActivity", web.getComponent().getClassName());
            assertEquals(url, web.getStringExtra("param_url"));
            assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Another scheme, and no scheme at all.
        for (String url : new String[]{"linkme://main/mine", "main/home"}) {
            parseMessage.accept(app, "{\"url\":\"" + url + "\"}");
            Intent main = shadowApp.getNextStartedActivity();
            assertEquals("com.sysaren.linkme.app.main", main.getComponent().getPackageName());
            assertEquals("com.sysaren.linkme.app.main.MainActivity", main.getComponent().getClassName());
            assertEquals(url, main.getStringExtra("small-query"));
            assertEquals(url, main.getDataString());
            assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        parseMessage.accept(app, "{\"url\":");
        parseMessage.accept(app, "{\"title\":\"no url\"}");
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void getuiRouter() {
        assertRoutes(PushUtil::parseMessage);
        PushUtil.parseMessage(app, null);
        PushUtil.parseMessage(app, "{\"url\":\"\"}");
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void miPushRouter() {
        assertRoutes(com.sysaren.linkme.receiver.PushUtil::parseMessage);
    }
}
