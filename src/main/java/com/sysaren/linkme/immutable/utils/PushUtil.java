/*
 * Turns a push payload into a screen launch: the message is parsed as JSON, its url field is read,
 * and the URL's scheme picks the target activity.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sysaren.linkme.immutable.log.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务util
 */
@NBSInstrumented
public class PushUtil {
    public static final String PUSH_MSG_ACTION = "action_push_msg";

    /**
     * parse message
     *
     * @param message
     */
    public static void parseMessage(Context context,String message) {
        Lg.d("PushUtil parseMessage: "+message);
        if (message == null) {
            return;
        }
        // Stays empty when the JSON is malformed or has no url string, and then nothing is
        // launched.
        String url = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
            url = jsonObject.getString("url");

        } catch (JSONException e) {
            Lg.w("PushUtil parseMessage ex:", e);
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // An http or https URL opens the web-view activity with the URL as param_url; any
            // other scheme, or none, goes to the main activity as intent data plus a small-query
            // extra.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.sysaren.linkme.lib.biswebview", "com.sysaren.linkme.lib.biswebview.ActionItemActivity");
                intent.setComponent(componentName);
                intent.putExtra("param_url", url);
                // Needed because the context may not be an activity, and a non-activity context
                // cannot start an activity without a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.sysaren.linkme.app.main", "com.sysaren.linkme.app.main.MainActivity");
                intent.setComponent(componentName);

                Bundle bundle = new Bundle();
                bundle.putString("small-query", url);
                intent.putExtras(bundle);

                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
