/*
 * Public static entry points of the statistics SDK. Each method lazily creates the SdkApi through
 * AgentFactory, stores the application context in GlobalConfig and forwards the call to sdkApi
 * inside a catch-all. It then always mirrors the call to SkyEye outside that try, so the mirror
 * runs even when the primary call fails or is skipped. Events, page start, pause, resume and
 * errors reach sdkApi only while DataPolicy.isShortTimePolicy() is true. Page end, init and device
 * id are not gated. The public flags reach SkyEye only when an init method runs.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Android统计接口类
 *
 */
public final class TCAgent {
    /**
     * These flags are copied into SkyEye only by syncConfig during init, so later changes are not
     * seen there until init runs again. The global key-value methods read LOG_ON directly.
     */
    public static boolean LOG_ON = true;
    public static boolean ENABLE_MULTI_PROCESS_POST = false;
    public static boolean RUNTIME_PERMISSION_ON = false;
    public static boolean TEST_ON = false;
    private static SdkApi sdkApi;

    // initialize sdk
    private static synchronized void initSdk(Context context) {
        GlobalConfig.context = context.getApplicationContext();
        if (sdkApi == null) {
            System.currentTimeMillis();
            sdkApi = AgentFactory.create();
        }
    }

    private static boolean shouldReport() {
        return DataPolicy.isShortTimePolicy();
    }

    // 同步配置参数
    private static void syncConfig() {
        // RUNTIME_PERMISSION_ON maps to SkyEye.sandboxMode and TEST_ON maps to
        // SkyEye.trackingEnabled.
        SkyEye.logEnabled = LOG_ON;
        SkyEye.sandboxMode = RUNTIME_PERMISSION_ON;
        SkyEye.trackingEnabled = TEST_ON;
    }

    // 获取设备唯一标识ID
    public static synchronized String getDeviceId(Context context) {
        String deviceId = null;
        try {
            initSdk(context);
            deviceId = sdkApi.getDeviceId(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    // 隐式初始化 Sdk
    public static synchronized void init(Context context) {
        // Flags are synced before initSdk, so SkyEye gets them even if SDK creation fails.
        syncConfig();
        try {
            initSdk(context);
            sdkApi.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.init(context);
    }

    // 显式初始化 Sdk
    public static synchronized void init(Context context, String appId, String fromChannel) {
        syncConfig();
        try {
            initSdk(context);
            // Explicit init passes appId and fromChannel as trackEventWithLabel's arguments, and
            // the same pair goes to SkyEye.onEvent.
            sdkApi.trackEventWithLabel(context, appId, fromChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.onEvent(context, appId, fromChannel);
    }

    // 上报捕获到的Throwable对象
    public static void onError(Context context, Throwable throwable) {
        try {
            initSdk(context);
            if (shouldReport()) {
                sdkApi.reportError(context, throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.reportThrowable(context, throwable);
    }

    public static void onEvent(Context context, String eventName) {
        // A missing label becomes "", and the call then continues with null params.
        onEvent(context, eventName, "");
    }

    // 上报一次自定义事件
    public static void onEvent(Context context, String eventName, String eventLabel) {
        onEvent(context, eventName, eventLabel, null);
    }

    // 上报带参数的自定义事件
    public static void onEvent(Context context, String eventName, String eventLabel, Map<String, Object> params) {
        try {
            initSdk(context);
            if (shouldReport()) {
                sdkApi.trackEventWithParams(context, eventName, eventLabel, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.onEventWithParams(context, eventName, eventLabel, params);
    }

    // 页面结束时，调用本函数
    public static void onPageEnd(Context context, String activityName) {
        try {
            initSdk(context);
            // Page end is not gated by the data policy, so sdkApi always receives it even when the
            // matching start was skipped.
            sdkApi.endEvent(context, activityName);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.unbindUser(context, activityName);
    }

    // 页面开始时，调用本函数
    public static void onPageStart(Context context, String activityName) {
        try {
            initSdk(context);
            if (shouldReport()) {
                sdkApi.trackEvent(context, activityName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.bindUser(context, activityName);
    }

    // activity结束时，调用本函数，已废弃
    @Deprecated
    public static void onPause(Activity activity) {
        try {
            initSdk(activity);
            if (shouldReport()) {
                sdkApi.onPause(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.onPause(activity);
    }

    // activity开始时，调用本函数，已废弃
    @Deprecated
    public static void onResume(Activity activity) {
        try {
            initSdk(activity);
            if (shouldReport()) {
                sdkApi.onResume(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.onResume(activity);
    }

    @Deprecated
    public static void onResume(Activity activity, String appId, String channel) {
        try {
            initSdk(activity);
            if (shouldReport()) {
                sdkApi.trackPage(activity, appId, channel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.onEventForActivity(activity, appId, channel);
    }

    // 移除全局参数
    public static void removeGlobalKV(String key) {
        if (LOG_ON) {
            if (key != null) {
                // Only a non-null key is logged, but the removal runs for any key.
                Log.i("TDRYMLog", "removeGlobalKV# key:" + key);
            }
        }
        GlobalConfig.configMap.remove(key);

        SkyEye.removeGlobalKV(key);
    }

    // 设置全局参数
    public static void setGlobalKV(String key, Object value) {
        if (LOG_ON) {
            if (key != null && value != null) {
                // The log is skipped when key or value is null, but the put still runs.
                Log.i("TDRYMLog", "setGlobalKV# key:" + key + " value:" + value.toString());
            }
        }
        GlobalConfig.configMap.put(key, value);

        SkyEye.setGlobalKV(key, value);
    }

    // 是否上报未捕获异常
    public static void setReportUncaughtExceptions(boolean enabled) {
        try {
            // The flag is stored in GlobalConfig.initialized before being mirrored to SkyEye.
            GlobalConfig.initialized = enabled;
            if (LOG_ON) {
                Log.i("TDRYMLog", "[PreSettings] setReportUncaughtExceptions: " + enabled);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SkyEye.setReportUncaughtExceptions(enabled);
    }

    // 设置用户ID
    public static void setUserId(Context context, String username) {
        // Only SkyEye receives the user id; sdkApi is not called.
        SkyEye.bindUserWithDevice(context, username);
    }

    // 配置版本与渠道
    public static void setVersion(String version, String channel) {
        // The version is stored in GlobalConfig.sessionId and the channel in
        // GlobalConfig.deviceId.
        GlobalConfig.sessionId = version;
        GlobalConfig.deviceId = channel;

        SkyEye.setAppInfo(version, channel);
    }
}
