package com.sysaren.linkme.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push service's broadcasts reach the manifest's MiPushMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void broadcast(String action, String extra, java.io.Serializable value) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesAreRoutedAndTheTokenIsBroadcast() {
        broadcast(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage("{\"url\":\"http://linkme.example/p\"}", "news", null, false));
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals("com.sysaren.linkme.lib.biswebview.ActionItemActivity", web.getComponent().getClassName());
        assertEquals("http://linkme.example/p", web.getStringExtra("param_url"));

        broadcast(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage("{\"url\":\"linkme://main/mine\"}", null, "alias", true));
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals("com.sysaren.linkme.app.main.MainActivity", main.getComponent().getClassName());
        assertEquals("linkme://main/mine", main.getDataString());

        // Arrival only logs.
        broadcast(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage("{\"url\":\"linkme://main/mine\"}", null, null, true));
        assertNull(shadowApp.getNextStartedActivity());

        int before = shadowApp.getBroadcastIntents().size();
        broadcast(PushMessageReceiver.ACTION_ERROR, PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage("register", Collections.singletonList("never"), 70000001L));
        broadcast(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage("register", Arrays.asList("reg-7", "x"), 0L));
        // the two broadcasts above and the token
        assertEquals(before + 3, shadowApp.getBroadcastIntents().size());
        Intent token = shadowApp.getBroadcastIntents().get(before + 2);
        assertEquals("action_push_msg", token.getAction());
        assertEquals(app.getPackageName(), token.getPackage());
        assertEquals("mipush", token.getStringExtra("pushType"));
        assertEquals("reg-7", token.getStringExtra("token"));
    }
}
