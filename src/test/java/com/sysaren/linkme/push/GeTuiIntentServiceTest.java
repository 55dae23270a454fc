package com.sysaren.linkme.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Getui's events reach GeTuiIntentService as the SDK would start it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeTuiIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void deliver(Intent event) {
        Robolectric.buildIntentService(GeTuiIntentService.class, event).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent message(String json) {
        return new Intent(GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void clientIdIsBroadcastAndMessagesAreRouted() throws Exception {
        deliver(new Intent(GTIntentService.ACTION_CLIENT_ID).putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42"));
        List<Intent> broadcasts = shadowApp.getBroadcastIntents();
        Intent token = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action_push_msg", token.getAction());
        assertEquals(app.getPackageName(), token.getPackage());
        assertEquals("getui", token.getStringExtra("pushType"));
        assertEquals("cid-42", token.getStringExtra("token"));

        // Type "1": a notification whose click hands the whole message to the router.
        String transmit = "{\"type\":\"1\",\"title\":\"Hello\",\"content\":\"Open me\",\"url\":\"https://linkme.example/a\"}";
        deliver(message(transmit));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open me", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowApp.getNextStartedActivity());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals("com.sysaren.linkme.lib.biswebview.ActionItemActivity", web.getComponent().getClassName());
        assertEquals("https://linkme.example/a", web.getStringExtra("param_url"));

        // Other types are routed at once, with no notification.
        deliver(message("{\"type\":\"2\",\"url\":\"linkme://main/home\"}"));
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals("com.sysaren.linkme.app.main.MainActivity", main.getComponent().getClassName());
        assertEquals("linkme://main/home", main.getStringExtra("small-query"));

        // A type "1" without content, and a payload that isn't JSON: nothing happens.
        deliver(message("{\"type\":\"1\",\"title\":\"Hello\"}"));
        deliver(message("not json"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNull(shadowApp.getNextStartedActivity());
    }
}
