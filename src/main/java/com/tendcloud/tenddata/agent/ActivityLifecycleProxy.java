/*
 * Routes intercepted method calls by name to activity lifecycle reporting. invoke matches
 * "activityPaused" or "activityIdle", ignoring case, and passes the held context, cast to
 * Activity, to ReportCore2. invokeResult does nothing with results.
 */
package com.tendcloud.tenddata.agent;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

final class ActivityLifecycleProxy implements ProxyCallback {
    final Context context;
    ActivityLifecycleProxy(Context context){
        this.context = context;
    }

    @Override
    public void invoke(Object o, Method method, Object[] objects){

        String methodName = method.getName();
        // Contexts that are not an Activity are skipped, so the cast below cannot fail.
        if(context instanceof Activity){
            if(methodName.equalsIgnoreCase("activityPaused")){
                ReportCore2.onActivityPaused((Activity) context);
            } else if(methodName.equalsIgnoreCase("activityIdle")){
                ReportCore2.onActivityIdle((Activity)context);
            }
        }

    }

    @Override
    public void invokeResult(Object o, Method method, Object[] objects, Object o1) {
    }
}
