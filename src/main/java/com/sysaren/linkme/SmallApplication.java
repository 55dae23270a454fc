/*
 * Boots the application. The constructor pre-sets Small. onCreate installs the crash handler and
 * environment, then returns early in the LeakCanary analyzer process; otherwise it sets up
 * LeakCanary, Small loading, the ActivityThread handler hook, Volley caches, lifecycle callbacks
 * and a per-process log tag. hootAm swaps the ActivityThread handler's callback through
 * reflection, so receiver and service messages run Small.setUp before normal handling. NBS
 * instrumentation calls bracket onCreate and attachBaseContext.
 */
package com.sysaren.linkme;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sysaren.linkme.immutable.crash.CrashHandler;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.AppUtil;
import com.sysaren.linkme.volley.ImageCacheManager;
import com.sysaren.linkme.volley.RequestManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.lang.reflect.Field;

import net.wequick.small.Small;
import net.wequick.small.util.ReflectAccelerator;

@NBSInstrumented
public class SmallApplication extends Application {
    // 缓存基目录
    public static final String CACHE_BASE = Environment.getExternalStorageDirectory() + "/LinkMeWifiCache/";

    /**
     * Disk directory handed to ImageCacheManager for the image cache.
     */
    public static final String CACHE_IMAGES = CACHE_BASE + "/imgs/";

    private RefWatcher refWatcher;

    /**
     * Casts the application context, so it works only when that context is this class. It returns
     * null in the analyzer process, where onCreate returns before install.
     */
    public static RefWatcher getRefWatcher(Context context) {
        SmallApplication application = (SmallApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public SmallApplication() {
        Small.preSetUp(this);
    }

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        CrashHandler.getInstance().init(this);
        com.sysaren.linkme.immutable.Environment.init(this);
        // The analyzer process skips everything below, so refWatcher, Small, Volley, the callbacks
        // and Lg stay uninitialised there; the end marker is still emitted.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }

        refWatcher = LeakCanary.install(this);
        Small.setLoadFromAssets(false);
        hootAm();

        RequestManager.init(this);
        // 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB.
        int DISK_IMAGE_CACHE_SIZE = 10485760;
        ImageCacheManager.getInstance().init(this, CACHE_IMAGES, DISK_IMAGE_CACHE_SIZE, ImageCacheManager.ImageCacheType.COMPLEX);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());

        // Secondary processes get their own log tag; for example "com.sysaren.linkme:push" logs as
        // "LinkMe-push".
        String token = getProcessSuffix();
        if (TextUtils.isEmpty(token)) {
            Lg.init(this, "LinkMe", !com.sysaren.linkme.immutable.Environment.isPrd());
        } else {
            Lg.init(this, "LinkMe-" + token, !com.sysaren.linkme.immutable.Environment.isPrd());
        }
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    /**
     * Returns the text after the last colon of this process's name, for example
     * "com.sysaren.linkme:push" gives "push". It returns "" when the name is null, has no colon,
     * starts with one, or ends with one.
     */
    private String getProcessSuffix() {
        String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
        if (null == processName) {
            return "";
        }
        int lastDot = processName.lastIndexOf(':');
        if (lastDot > 0 && lastDot + 1 < processName.length()) {
            String processToken = processName.substring(lastDot + 1);
            return processToken;
        } else {
            return "";
        }
    }

    /**
     * 监听启动receiver或者service的回调，在此时设置service和receiver的context
     * activity在生命周期中设置
     */
    private void hootAm() {
        Object actThread = net.wequick.small.util.ReflectAccelerator.getActivityThread(this);
        try {
            Field mHField = actThread.getClass().getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler mHValue = (Handler) mHField.get(actThread);
            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            // Handler consults mCallback before its own handleMessage, so this callback sees each
            // message first.
            mCallbackField.set(mHValue, new ActivityThreadHandlerCallback());
        } catch (Exception e) {
            // Any reflection failure aborts onCreate; the original exception is not attached as
            // the cause.
            throw new RuntimeException("Failed to replace message handler for thread: " + actThread);
        }
    }

    private static class ActivityThreadHandlerCallback implements Handler.Callback {
        private static final int RECEIVER = 113;
        private static final int CREATE_SERVICE = 114;

        @Override
        public boolean handleMessage(Message msg) {
            Log.i("SmallApplication", "activitythread msg:" + msg.what);
            switch (msg.what) {
                case RECEIVER:
                case CREATE_SERVICE:
                    Log.i("SmallApplication", "set up small()");
                    Small.setUp(Small.getContext(), null);
                    break;
            }
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
}
