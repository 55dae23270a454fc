/*
 * Reacts to proxied method calls: when the wrapped context is an Activity, a call named
 * activityPaused or activityIdle, matched without regard to case, is forwarded to ReportCore with
 * that activity; other calls and non-Activity contexts are ignored, and afterInvoke does nothing.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

final class LifecycleInvocationHandler implements ProxyCallback {

    final Context context;

    LifecycleInvocationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (this.context instanceof Activity) {
            if (name.equalsIgnoreCase("activityPaused")) {
                ReportCore.onActivityPaused((Activity) this.context);
            } else if (name.equalsIgnoreCase("activityIdle")) {
                ReportCore.onActivityIdle((Activity) this.context);
            }
        }
    }

    @Override
    public void afterInvoke(Object proxy, Method method, Object[] args, Object result) {
    }
}
