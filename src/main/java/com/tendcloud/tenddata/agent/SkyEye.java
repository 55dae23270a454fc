/*
 * A public static reporting API. Most entry points first run ensureInitialized, which stores the
 * application context in SdkConfig and, when needed, takes the SkyEyeDelegate from AgentApiImpl.
 * They then pass their arguments to that delegate. Each forwarding call catches every Throwable
 * and only prints it, so failures, including a null context, do not reach the host app. The global
 * KV methods, setAppInfo and setReportUncaughtExceptions write SdkConfig directly and work without
 * ensureInitialized.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据采集API
 */
public final class SkyEye {

    /**
     * 是否输出日志
     */
    public static boolean logEnabled = true;

    /**
     * debug模式
     */
    public static boolean debugMode = false;

    public static boolean sandboxMode = false;

    public static boolean trackingEnabled = false;


    /**
     * This stays null until the first forwarding call, then the same instance is reused for every
     * later call.
     */
    private static SkyEyeDelegate delegate;

    /**
     * This runs on every forwarding call. appContext is overwritten each time, but the delegate is
     * set only while it is still null. Because the method is synchronized on the class, two
     * threads cannot both create it. A null context throws here, and the caller's catch prints it.
     */
    private static synchronized void ensureInitialized(final Context context) {
        SdkConfig.appContext = context.getApplicationContext();
        if (delegate == null) {
            System.currentTimeMillis();
            delegate = AgentApiImpl.getInstance();
        }
    }

    /**
     * Init SDK.
     */
    public static synchronized void init(Context context) {
        try {
            ensureInitialized(context);
            // delegate.init runs on every call to init, since nothing here guards against repeats.
            delegate.init(context);
        } catch (Throwable th) {
            th.printStackTrace();

        }
    }

    /**
     * Get device id.
     */
    public static synchronized String getDeviceId(Context context) {
        try {
            ensureInitialized(context);

            // If anything fails, including a null context, the method prints the error and returns
            // null.
            return delegate.getDeviceId(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Resume session of an activity in which the SDK is used.
     */
    @Deprecated
    public static void onResume(Activity activity) {
        try {
            ensureInitialized(activity);
            delegate.onResume(activity);
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }

    /**
     * Pause session of an activity in which the SDK is used.
     */
    @Deprecated
    public static void onPause(Activity activity) {
        try {
            ensureInitialized(activity);
            delegate.onPause(activity);
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }

    /**
     * Report events for activity.
     */
    @Deprecated
    public static void onEventForActivity(Activity activity, String eventId, String label) {
        try {
            ensureInitialized(activity);
            delegate.onEventForActivity(activity, eventId, label);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Report events.
     */
    public static synchronized void onEvent(Context context, String eventId, String label) {
        try {
            ensureInitialized(context);
            delegate.onEvent(context, eventId, label);
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }

    /**
     * 上报事件，附带特定的参数
     *
     * @param context   上下文
     * @param eventName 事件名称
     * @param eventId   事件ID
     * @param params    参数
     */
    public static void onEventWithParams(Context context, String eventName, String eventId, Map<String, Object> params) {
        try {
            ensureInitialized(context);
            delegate.onEventWithParams(context, eventName, eventId, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全局KV变量
     */
    public static void setGlobalKV(String key, Object value) {

        // The log needs both key and value to be non-null, but the put runs either way. This
        // method has no try/catch, so anything pendingParams.put throws reaches the caller.
        if (logEnabled && key != null && value != null) {
            Log.i("SkyEyeRYMLog", "setGlobalKV# key:" + key + " value:" + value.toString());
        }
        SdkConfig.pendingParams.put(key, value);
    }

    /**
     * 移除全局KV变量
     */
    public static void removeGlobalKV(String key) {

        if (logEnabled && key != null) {
            Log.i("SkyEyeRYMLog", "removeGlobalKV# key:" + key);
        }
        // Like setGlobalKV, this has no try/catch, so a failure in remove reaches the caller.
        SdkConfig.pendingParams.remove(key);
    }

    /**
     * 上报捕获的异常
     */
    public static void reportThrowable(Context context, Throwable throwable) {
        try {
            ensureInitialized(context);
            delegate.reportThrowable(context, throwable);
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Both SdkConfig fields are overwritten on each call, and null arguments are stored as given.
     */
    public static void setAppInfo(String userID, final String channel) {
        // Uploads carry these in place of the package's version name and the init's channel.
        SdkConfig.userId = userID;
        SdkConfig.deviceId = channel;
    }

    /**
     * 汇报用户与当前设备唯一标识的绑定关系。
     */
    public static void bindUserWithDevice(Context context, String userId) {
        Map<String, Object> params = new HashMap<>();
        // getDeviceId returns null when it fails, and the bind event is still sent with that null
        // deviceId.
        params.put("deviceId", getDeviceId(context));
        params.put("userId", userId);

        onEventWithParams(context, "$BindEvent$UserId$DeviceId", "$BindEvent", params);
    }

    /**
     * 设置在应用崩溃时是否由SDK报告异常
     */
    public static void setReportUncaughtExceptions(boolean enabled) {
        try {
            // The flag is stored before the handler check. Disabling therefore only clears
            // SdkConfig.initialized, and a handler installed earlier stays in place.
            SdkConfig.initialized = enabled;
            // 开启时装上记录未捕获异常的处理器（只装一次）
            if (enabled && !(Thread.getDefaultUncaughtExceptionHandler() instanceof ReportCore.UncaughtRecorder)) {
                // This replaces whatever default handler was set before, and no reference to the
                // old one is kept here.
                Thread.setDefaultUncaughtExceptionHandler(new ReportCore.UncaughtRecorder());
            }
            if (logEnabled) {
                Log.i("SkyEyeRYMLog", "[PreSettings] setReportUncaughtExceptions: " + enabled);
            }
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }

    public static void bindUser(Context context, String userId) {
        try {
            ensureInitialized(context);
            delegate.bindUser(context, userId);
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }

    public static void unbindUser(Context context, String userId) {
        try {
            ensureInitialized(context);
            delegate.unbindUser(context, userId);
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }
}
