/*
 * Implements SkyEyeDelegate as a singleton that forwards each call to the matching static method
 * of ReportCore. Every call is wrapped in a catch-all, so no exception reaches the caller;
 * failures only print a stack trace, and getDeviceId then returns null. onEvent also runs
 * ReportCleanup and hands an InitTask to StringUtils.execute, which flushes pending reports and
 * re-arms the periodic flush. init reuses that same path with a null name and description.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * SkyEye 接口实现.
 * 各接口方法全部捕获异常.
 *
 */
final class AgentApiImpl implements SkyEyeDelegate {
    /**
     * volatile so that the unlocked null check in getInstance sees a fully constructed object.
     */
    private static volatile AgentApiImpl instance = null;

    /**
     * The constructor publishes itself into instance. getInstance then assigns the same object
     * again.
     */
    private AgentApiImpl() {
        instance = this;
    }

    /**
     * The method already holds the class lock, so the inner synchronized block re-enters that same
     * lock.
     */
    static synchronized AgentApiImpl getInstance() {
        if (instance == null) {
            synchronized (AgentApiImpl.class) {
                if (instance == null) {
                    instance = new AgentApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getDeviceId(Context ctx) {
        String deviceId = null;
        try {
            deviceId = ReportCore.getDeviceId(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return deviceId;
    }


    @Override
    public void onEventForActivity(Activity activity, String activityName, String pageName) {
        try {
            ReportCore.onEventForActivity(activity, activityName, pageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void bindUser(Context activity, String url) {
        try {
            ReportCore.bindUser(activity, url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEvent(Context context, String name, String desc) {
        try {
            // The event goes to ReportCore before cleanup runs and before the flush task is handed
            // off.
            ReportCore.onEvent(context, name, desc);
            ReportCleanup.cleanup();
            // Each event queues a new InitTask. That task removes any pending periodic flush
            // before posting a new one, so repeated events do not stack timers.
            StringUtils.execute(new InitTask(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEventWithParams(Context context, String name, String desc, Map<String, Object> params) {
        try {
            ReportCore.onEventWithParams(context, name, desc, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void reportThrowable(Context context, Throwable throwable) {
        try {
            ReportCore.reportThrowable(context, throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void unbindUser(Context context, String title) {
        try {
            ReportCore.unbindUser(context, title);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 隐式初始化
     */
    @Override
    public void init(Context context) {
        try {
            // Implicit init is just an event with null name and description, which triggers the
            // same cleanup and flush scheduling.
            onEvent(context, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause(Activity activity) {
        try {
            ReportCore.onPause(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume(Activity activity) {
        try {
            ReportCore.onResume(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setReportUncaughtExceptions(boolean report) {
        try {
            // Stores the flag in SdkConfig.initialized. The log line appears only when
            // SkyEye.logEnabled is set.
            SdkConfig.initialized = report;
            if (SkyEye.logEnabled) {
                Logger2.info("[PreSettings] setReportUncaughtExceptions: " + report);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
