package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * TD 通道：只配置并记录日志，不入库（入库与上传由 SkyEye 通道完成，避免同一事件存两次）.
 */
final class ReportCore2 implements SdkApi {
    static boolean enabled = false;
    static boolean pageEventSent = false;

    /**
     * 交给 Dispatcher 线程的事件，params 中有 apiType、occurTime 及各类型自己的字段.
     */
    static final class EventData extends TaskMessage {
        final HashMap<String, Object> params = new HashMap<String, Object>();
    }

    // 记录 TD 事件日志，自定义事件附带全局参数
    static final EventListener<TaskMessage> logger = new EventListener<TaskMessage>() {
        @Override
        public void onEvent(TaskMessage message) {
            if (!(message instanceof EventData) || !TCAgent.LOG_ON) {
                return;
            }
            HashMap<String, Object> params = ((EventData) message).params;
            Object map = params.get("map");
            if (map instanceof Map) {
                TreeMap<String, Object> merged = new TreeMap<String, Object>(GlobalConfig.configMap);
                merged.putAll((Map<String, Object>) map);
                params.put("map", merged);
            }
            Log.i("TDRYMLog", "event# " + params);
        }
    };

    static {
        WorkerHub.getInstance().register(logger);
    }

    static synchronized void start(Context context, String appId, String channel) {
        GlobalConfig.context = context.getApplicationContext();
        if (StringUtils.isEmpty(appId)) {
            appId = GlobalConfig.getAppId(GlobalConfig.context);
        }
        if (StringUtils.isEmpty(appId)) {
            appId = ReportCore.metaData(GlobalConfig.context, GlobalConfig.appIdKey);
        }
        if (StringUtils.isEmpty(channel)) {
            channel = GlobalConfig.getChannelId(GlobalConfig.context);
        }
        if (StringUtils.isEmpty(channel)) {
            channel = ReportCore.metaData(GlobalConfig.context, GlobalConfig.channelIdKey);
        }
        GlobalConfig.configure(appId, channel);
        enabled = true;
    }

    static void onActivityPaused(Activity activity) {
        StringUtils.execute(new PageEventTask(3, activity.getLocalClassName()));
    }

    static void onActivityIdle(Activity activity) {
        StringUtils.execute(new PageEventTask(2, activity.getLocalClassName()));
    }

    @Override
    public void init(Context ctx) {
        start(ctx, null, null);
    }

    @Override
    public void setReportUncaughtExceptions(boolean enabled) {
        GlobalConfig.initialized = enabled;
    }

    @Override
    public void reportError(Context ctx, Throwable error) {
        StringUtils.execute(new ExceptionReportTask(error, ctx));
    }

    @Override
    public String getDeviceId(Context ctx) {
        return ReportCore.getDeviceId(ctx);
    }

    @Override
    public void trackEvent(Context ctx, String eventName) {
        StringUtils.execute(new PageEventTask(6, eventName));
    }

    @Override
    public void trackEventWithLabel(Context ctx, String appId, String channel) {
        start(ctx, appId, channel);
    }

    @Override
    public void trackEventWithParams(Context ctx, String eventName, String label, Map<String, Object> params) {
        EventData data = new EventData();
        data.params.put("apiType", 4);
        data.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
        data.params.put("eventId", eventName);
        data.params.put("eventLabel", label);
        data.params.put("map", params == null ? new HashMap<String, Object>() : params);
        Message.obtain(Dispatcher.getHandler(), 102, data).sendToTarget();
    }

    @Override
    public void trackPage(Activity activity, String appId, String channel) {
        start(activity, appId, channel);
        onResume(activity);
    }

    @Override
    public void onResume(Activity activity) {
        StringUtils.execute(new PageEventTask(2, activity.getLocalClassName()));
    }

    @Override
    public void onPause(Activity activity) {
        StringUtils.execute(new PageEventTask(3, activity.getLocalClassName()));
    }

    @Override
    public void endEvent(Context ctx, String eventName) {
        StringUtils.execute(new PageEventTask(7, eventName));
    }
}
