/*
 * Holds the static actions that H5ContainerModule.postEvent reaches by method name, each taking
 * the raw param string, a Context and an optional callback. Two of them open
 * CacheableWebViewActivity in a new task with a PluginInfo under the "plugin" extra. One reports
 * the current plugin's uid, and two pass a string on to PluginAdManager.
 */
package com.pingan.anydoor.hybird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.hybird.utils.PluginAdManager;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.json.JSONObject;

@NBSInstrumented
public class H5Interface {

    private static final String TAG = H5Interface.class.getSimpleName();

    public static void startWebview(String param, Context context, IModuleCallback callback) {
        try {
            Logger.d("h5container", "param=" + param);
            // param must be a JSON object whose "plugin" field holds a PluginInfo serialised as a
            // JSON string; redirectUrl defaults to null and isFromHost to false when absent.
            JSONObject json = NBSJSONObjectInstrumentation.init(param);
            String url = json.getString("plugin");
            String redirectUrl = json.has("redirectUrl") ? json.getString("redirectUrl") : null;
            boolean isFromHost = json.has("isFromHost") ? json.getBoolean("isFromHost") : false;
            PluginInfo pluginInfo = (PluginInfo) JsonUtil.jsonToObjectByClass(url, (PluginInfo.class));
            Intent intent = new Intent(context, CacheableWebViewActivity.class);
            // NEW_TASK lets the launch work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("plugin", pluginInfo);
            bundle.putString("redirectUrl", redirectUrl);
            bundle.putBoolean("isFromHost", isFromHost);
            intent.putExtras(bundle);

            context.startActivity(intent);
        } catch (Exception e) {
            // Failures are only logged here; unlike openUrl, this method never reports to the
            // callback.
            Logger.e(e);
        }
    }

    public static void openUrl(String param, Context context, IModuleCallback callback) {
        try {
            Logger.i(TAG, "openUrl");
            PluginInfo pluginInfo = new PluginInfo();
            // Here param is the URL itself rather than JSON, and url is the only field set on the
            // PluginInfo.
            pluginInfo.url = param;
            Intent intent = new Intent(context, CacheableWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("plugin", pluginInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e);
            if (null != callback)
                callback.callback(false, "openUrlError:" + e.toString());
        }
    }

    /**
     * 返回当前插件的id
     */
    public static void getCurrentPluginInfo(String param, Context context, IModuleCallback callback) {
        // With no callback the call does nothing; otherwise it always reports success with the
        // uid.
        if (null != callback)
            callback.callback(true, CurrentPluginManager.getCurrentPlugin().getPluginUid());
    }

    public static void sendUpateBannerTime(String param, Context context, IModuleCallback callback) {
        // The param string is passed on unchanged, and callback is never called by either setter
        // method.
        PluginAdManager.getInstance().setmUpateBannerTime(param);
    }

    public static void sendUpateTuCaoTime(String param, Context context, IModuleCallback callback) {
        PluginAdManager.getInstance().setUpateTuCaoTime(param);
    }
}
