package com.sysaren.linkme;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.pingan.anydoor.anydoormain.RouterActivity;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.sysaren.linkme.immutable.crash.CrashHandler;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.loading.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallApplicationTest {

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void setProcess(Context context, String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                name, android.os.Process.myPid(), null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void applicationStartsWholeAndSignalsBackgroundAndForeground() throws Exception {
        SmallApplication app = (SmallApplication) RuntimeEnvironment.getApplication();
        assertTrue(Lg.hasInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        java.lang.reflect.Field mH = thread.getClass().getDeclaredField("mH");
        mH.setAccessible(true);
        java.lang.reflect.Field callback = android.os.Handler.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        assertEquals("ActivityThreadHandlerCallback", callback.get(mH.get(thread)).getClass().getSimpleName());

        final List<Boolean> signals = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signals.add(intent.getBooleanExtra("isRunInBackground", false));
            }
        }, new IntentFilter("isRunInBackground"));

        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        setProcess(app, app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        shadowOf(app.getMainLooper()).idle();
        Thread.sleep(1100);
        setProcess(app, app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.start().resume();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(true, false), signals);
    }

    @Test
    public void processSuffixIsTheNameAfterTheLastColon() throws Exception {
        SmallApplication app = (SmallApplication) RuntimeEnvironment.getApplication();
        Method suffix = SmallApplication.class.getDeclaredMethod("getProcessSuffix");
        suffix.setAccessible(true);
        String[][] cases = {
                {"com.sysaren.linkme:push", "push"},
                {"com.sysaren.linkme", ""},
                {":push", ""},
                {"com.sysaren.linkme:", ""},
                {"a:b:c", "c"},
        };
        for (String[] c : cases) {
            setProcess(app, c[0], ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            assertEquals(c[0], c[1], suffix.invoke(app));
        }
    }

    @Test
    public void leakCanaryFindsItsComponentsAndEnablesItsLeakList() throws Exception {
        SmallApplication app = (SmallApplication) RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName analyzer = new ComponentName(app, "com.squareup.leakcanary.internal.HeapAnalyzerService");
        assertEquals(app.getPackageName() + ":leakcanary",
                pm.getServiceInfo(analyzer, PackageManager.MATCH_DISABLED_COMPONENTS).processName);
        ComponentName list = new ComponentName(app, "com.squareup.leakcanary.internal.DisplayLeakActivity");
        pm.getActivityInfo(list, PackageManager.MATCH_DISABLED_COMPONENTS);
        // The install enables the leak list on LeakCanary's own thread.
        for (int i = 0; i < 3000 && pm.getComponentEnabledSetting(list)
                != PackageManager.COMPONENT_ENABLED_STATE_ENABLED; i++) {
            Thread.sleep(10);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(list));
    }

    @Test
    public void signedLinkFromAnotherAppStartsTheAppBeforeTheSdkIsInitialised() throws Exception {
        SmallApplication app = (SmallApplication) RuntimeEnvironment.getApplication();
        // signed as OpenAppUtil signs, with the key that the SDK's native library gives
        System.setProperty("cofigjni.getPcenterSRAPubKey", "link-key-for-this-test-0123456789");
        String key = "link-key-for-thi";
        String sign = MD5Coder.encodeToString(AESCoder.encrypt(key + "L5" + "4" + key, key));
        Uri link = Uri.parse("com.sysaren.linkme://anydoor?action=openApp&target=startClass"
                + "&class=com.sysaren.linkme.loading.LoadingActivity&package=com.sysaren.linkme&rymLinkId=L5&rymLinkNo=4&sign=" + sign);
        Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
