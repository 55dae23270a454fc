/*
 * Package-private contract that SkyEye passes most of its context and activity calls to, taking
 * the instance from AgentApiImpl.getInstance(). SkyEye never calls setReportUncaughtExceptions
 * through this interface and handles that flag itself.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

interface SkyEyeDelegate {

    void init(Context context);

    String getDeviceId(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onEventForActivity(Activity activity, String eventId, String eventLabel);

    // 有label 的事件
    void onEvent(Context context, String eventId, String eventLabel);

    // 带有参数的事件
    void onEventWithParams(Context context, String eventName, String eventId, Map<String, Object> params);

    // 上报捕获的异常
    void reportThrowable(Context context, Throwable e);

    // 设置在应用崩溃时是否由SDK报告异常
    void setReportUncaughtExceptions(boolean flag);

    // 绑定用户
    void bindUser(Context ctx, String u);

    // 解绑用户
    void unbindUser(Context ctx, String u);
}
