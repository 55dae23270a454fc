package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SkyEye 核心：初始化、会话、事件入队，以及页面、异常记录入库.
 */
final class ReportCore {
    static boolean sending = false;
    static boolean activityResumed = false;
    static boolean customPageTracked = false;

    private static final String PROFILE = "SkyEyeRYM_app_pefercen_profile";
    private static Application trackedApplication = null;
    // 页面名 -> 开始时间
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    /**
     * 交给处理线程的事件，data 中有 apiType、occurTime 及各类型自己的字段.
     */
    static final class EventParams {
        final HashMap<String, Object> data = new HashMap<String, Object>();
    }

    /**
     * 处理耗时统计，并持有事件库.
     */
    static final class ReportTracker {
        private static final Map<Integer, ReportTracker> trackers = new HashMap<Integer, ReportTracker>();
        private static EventStore store = null;
        private final int id;
        private long beginTime;

        private ReportTracker(int id) {
            this.id = id;
        }

        static synchronized ReportTracker track(int id) {
            ReportTracker tracker = trackers.get(id);
            if (tracker == null) {
                tracker = new ReportTracker(id);
                trackers.put(id, tracker);
            }
            return tracker;
        }

        static synchronized EventStore getStore(int id) {
            if (store == null) {
                store = new SqliteEventStore();
            }
            return store;
        }

        void begin() {
            beginTime = SystemClock.elapsedRealtime();
        }

        void end() {
            Logger2.debug("tracker " + id + " took " + (SystemClock.elapsedRealtime() - beginTime) + "ms");
        }
    }

    // 页面、异常事件（apiType 2/3/5/6/7）入库；自定义事件（4）由 EventCache 处理
    static final EventListener<EventParams> recorder = new EventListener<EventParams>() {
        @Override
        public void onEvent(EventParams params) {
            int apiType = Integer.parseInt(String.valueOf(params.data.get("apiType")));
            long time = Long.parseLong(String.valueOf(params.data.get("occurTime")));
            String pageName = String.valueOf(params.data.get("pageName"));
            EventStore store = ReportTracker.getStore(1);
            if (apiType == 2 || apiType == 6) {
                pageStarts.put(pageName, time);
                PrefStore.setLastActivity(pageName);
                PrefStore.setActStartKey(time);
            } else if (apiType == 3 || apiType == 7) {
                Long start = pageStarts.remove(pageName);
                if (start != null) {
                    store.insertSessionRecord(pageName, start, time, apiType);
                }
                PrefStore.setEndKey(time);
            } else if (apiType == 5) {
                storeError((Throwable) params.data.get("throwable"), time);
            }
        }
    };

    // 异常事件的行：类名、消息、类别 5 与堆栈
    static void storeError(Throwable t, long time) {
        ReportTracker.getStore(1).insertEventRecord(t.getClass().getName(), String.valueOf(t.getMessage()), 0, 5,
                Log.getStackTraceString(t), time);
    }

    // 开启上报时，未捕获异常像 onError 一样立即入库（之前装的处理器可能结束进程），再交给之前装的处理器
    static final class UncaughtRecorder implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable t) {
            try {
                if (SdkConfig.initialized) {
                    storeError(t, System.currentTimeMillis());
                }
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, t);
            }
        }
    }

    static {
        // 订阅事件：自定义事件缓存、页面与异常记录、网络发送、发送结果
        EventCache.getInstance();
        EventBus2.getInstance().register(recorder);
        EventBus2.getInstance().register(NetworkSender.getInstance());
        EventBus2.getInstance().register(ReportFlusher.responseListener);
    }

    static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }

    // 设备 ID：首次生成后保存在偏好设置中
    static synchronized String getDeviceId(Context context) {
        String deviceId = PrefsHelper.getString(context, "SkyEyeRYMpref_longtime", "SkyEyeRYMdevice.id", null);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefsHelper.putString(context, "SkyEyeRYMpref_longtime", "SkyEyeRYMdevice.id", deviceId);
        }
        return deviceId;
    }

    // 初始化：appId/channel 为空时取保存的值，再取 manifest 的 RYM_APP_ID/RYM_CHANNEL_ID；然后开始新会话
    static synchronized void onEvent(Context context, String appId, String channel) {
        Context app = context.getApplicationContext();
        if (StringUtils.isEmpty(appId)) {
            appId = SdkConfig.getAppId(app);
        }
        if (StringUtils.isEmpty(appId)) {
            appId = metaData(app, SdkConfig.appIdKey);
        }
        if (StringUtils.isEmpty(channel)) {
            channel = PrefsHelper.getString(app, PROFILE, "SkyEyeRYM_channelId", "");
        }
        if (StringUtils.isEmpty(channel)) {
            channel = metaData(app, SdkConfig.channelIdKey);
        }
        SdkConfig.init(appId, channel);

        if (app instanceof Application && app != trackedApplication) {
            trackedApplication = (Application) app;
            trackedApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }

        // 在处理线程上开始会话，之前暂存在内存中的事件随后入库
        ProcessingThreadHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 异常不能结束处理线程：之后的事件还要由它处理，未写入的缓存事件下次会话再写
                try {
                    long now = System.currentTimeMillis();
                    PrefStore.setSessionKey(UUID.randomUUID().toString());
                    PrefStore.setStartKey(now);
                    PrefStore.setInitKey(now);
                    EventCache.getInstance().flushCache();
                } catch (Throwable e) {
                    Logger2.error("session start failed", e);
                }
            }
        });
    }

    static void onEventWithParams(Context context, String eventId, String eventLabel, Map<String, Object> map) {
        EventParams params = new EventParams();
        params.data.put("apiType", 4);
        params.data.put("eventId", eventId);
        params.data.put("eventLabel", eventLabel);
        params.data.put("occurTime", String.valueOf(System.currentTimeMillis()));
        if (map != null) {
            params.data.put("map", new HashMap<String, Object>(map));
        }
        Message.obtain(ProcessingThreadHolder.getHandler(), 102, params).sendToTarget();
    }

    // 旧接口：初始化并开始该 activity 页面
    static void onEventForActivity(Activity activity, String appId, String channel) {
        onEvent(activity, appId, channel);
        onResume(activity);
    }

    // 接口调用的页面开始
    static void bindUser(Context context, String pageName) {
        StringUtils.execute(new CustomEventTask(6, pageName));
    }

    // 接口调用的页面结束
    static void unbindUser(Context context, String pageName) {
        StringUtils.execute(new CustomEventTask(7, pageName));
    }

    static void reportThrowable(Context context, Throwable throwable) {
        StringUtils.execute(new ThrowableReportTask(throwable));
    }

    static void onResume(Activity activity) {
        onPageResumed(activity, activity.getLocalClassName(), true);
    }

    static void onPause(Activity activity) {
        onPagePaused(activity, activity.getLocalClassName(), true);
    }

    static void onPageResumed(Activity activity, String pageName, boolean fromApi) {
        StringUtils.execute(new PageResumeTask(pageName, fromApi, activity));
    }

    static void onPagePaused(Activity activity, String pageName, boolean fromApi) {
        StringUtils.execute(new PagePauseTask(pageName, activity, fromApi));
    }

    static void onActivityPaused(Activity activity) {
        onPagePaused(activity, activity.getLocalClassName(), false);
    }

    static void onActivityIdle(Activity activity) {
        onPageResumed(activity, activity.getLocalClassName(), false);
    }

    // 沙盒模式下权限未授予时，弹框请求权限
    static void checkPermission(Activity activity, String permission) {
        if (!SkyEye.sandboxMode || !StringUtils.isApiAtLeast(23)
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Please allow storage access: " + permission)
                .setPositiveButton(android.R.string.ok, new PermissionRequestListener(activity, permission))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
