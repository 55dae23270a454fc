package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static com.pingan.anydoor.anydoormain.AnydoorEnv.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.maskview.ADMaskView;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PAAnydoor's jobs as a host calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PAAnydoorTest {
    @After
    public void settle() throws Exception {
        AnydoorEnv.settle();
    }

    private static final String MONITOR = "/maam/monitornotice/getMonitorNoticeTime.do";

    @Test
    public void initSetsEverythingGoingOnce() throws Exception {
        int asked = count(MONITOR);
        Application app = AnydoorEnv.init();
        assertTrue(AnydoorEnv.initResult);
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(app, AnydoorEnv.info()));
        PAAnydoorInternal.getInstance().setContext(null);
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(null, AnydoorEnv.info()));
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(app, null));
        PAAnydoorInternal.getInstance().setContext(app);

        // Route and modules, database, plugins, app list, monitor notice, connectivity receiver.
        for (String module : new String[]{"ui", "h5Container", "pluginmanager"}) {
            assertTrue(module, ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/" + module + "/none", app, null));
        }
        assertNotNull(DBManager.getInstance());
        assertFalse(ADPluginManager.getStandandPlugins().isEmpty());
        assertFalse(ADAppManager.getInstance().getAppInfos().isEmpty());
        await(() -> count(MONITOR) > asked);
        AnydoorEnv.quiet();
        int again = count(MONITOR);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> count(MONITOR) > again);
    }

    @Test
    public void lifecyclePlaysTheStoredPushAndReleases() throws Exception {
        // A host that ran before: same SDK version, a shake service that is on.
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "version", AnydoorInfoInternal.SDK_VERSION);
        PreferencesUtils.putString(app, "rymShakeCfg", "{\"appServiceOpen\":\"Y\",\"showIcon\":\"N\"}");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AnydoorEnv.init();
        assertTrue(shadowOf(sensors).getListeners().contains(ADShakeManager.getInstance()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig(), null);
        await(() -> UIManager.getInstance().getAnydoorView().getParent() != null);
        ADMaskView mask = AnydoorViewTest.find(UIManager.getInstance().getAnydoorView(), ADMaskView.class);

        PreferencesUtils.putString(app, "msg", "{\"id\":\"7\",\"ex\":{\"adrUrl\":\"" + AnydoorEnv.base + "/push.html\"}}");
        PAAnydoor.getInstance().onActivityResume();
        assertEquals("", PreferencesUtils.getString(app, "msg", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AnydoorEnv.base + "/push.html", ((PluginInfo) page.getSerializableExtra("plugin")).url);

        // In the background, stop closes the shake service.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        PAAnydoor.getInstance().onActivityStop();
        assertFalse(shadowOf(sensors).getListeners().contains(ADShakeManager.getInstance()));

        BroadcastReceiver receiver = ReflectionHelpers.getField(PAAnydoor.getInstance(), "rymBroadcastReceiver");
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        PAAnydoor.getInstance().onActivityDestory();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        assertNull(UIManager.getInstance().getAnydoorView());
        assertNull(PAAnydoorInternal.getInstance().getActivity());
        // The process goes on for the other tests, which init again.
        ReflectionHelpers.setField(PAAnydoor.getInstance(), "rymBroadcastReceiver", receiver);

        assertTrue(EventBus.getDefault().isRegistered(mask));
        PAAnydoor.getInstance().onActivityFinish();
        assertFalse(EventBus.getDefault().isRegistered(mask));
    }

    @Test
    public void sharedDataAnalyticsAndTheRoute() throws Exception {
        AnydoorEnv.init();
        PAAnydoor anydoor = PAAnydoor.getInstance();
        anydoor.setShareData("token", "t-1");
        assertEquals("t-1", anydoor.getShareData("token"));
        anydoor.clearShareData();
        assertEquals("", anydoor.getShareData("token"));

        Map<String, String> data = new HashMap<>();
        anydoor.setTalkingData("host", "event", data);
        assertEquals("PA01100000000_02_XXZX", data.get("PluginId"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig(), null);
        final String[] answer = new String[1];
        PAAnydoor.postEvent("anydoorsdk://anydoor/ui/goToSceen?param=left", (ok, msg) -> answer[0] = ok + " " + msg);
        assertEquals("true switch to left success", answer[0]);
    }

    private static int count(String path) {
        int n = 0;
        for (String r : requests) {
            n += r.equals(path) ? 1 : 0;
        }
        return n;
    }
}
