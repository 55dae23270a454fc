/*
 * Turns a push payload into an activity launch: parseMessage reads the JSON "url" field and picks
 * a target by its URI scheme. Web schemes start the web view activity with the url as an extra;
 * any other scheme starts the main activity, with the url as both the intent data and a bundle
 * entry.
 */
package com.sysaren.linkme.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sysaren.linkme.immutable.log.Lg;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PushUtil {
    public static final String PUSH_MSG_ACTION = "action_push_msg";


    /**
     * com.sysaren.linkme.app.main  com.sysaren.linkme.app.main.MainActivity  main
     * com.sysaren.linkme.lib.biswebview com.sysaren.linkme.lib.biswebview.ActionItemActivity
     */
    public static void parseMessage(Context context, String jsonStr) {
        try {
            Lg.d(jsonStr);
            JSONObject obj = NBSJSONObjectInstrumentation.init(jsonStr);
            // getString throws JSONException when "url" is absent or the payload is not JSON; the
            // catch below only prints the trace, so no activity starts.
            String url = obj.getString("url");

            Uri mUri = Uri.parse(url);
            if ("http".equals(mUri.getScheme()) || "https".equals(mUri.getScheme())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.sysaren.linkme.lib.biswebview", "com.sysaren.linkme.lib.biswebview.ActionItemActivity");
                intent.setComponent(componentName);
                intent.putExtra("param_url", url);
                // NEW_TASK is needed because the given context need not be an Activity, and
                // starting an activity from a non-Activity context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.sysaren.linkme.app.main", "com.sysaren.linkme.app.main.MainActivity");
                intent.setComponent(componentName);
                Bundle bundle = new Bundle();
                bundle.putString("small-query", url);
                intent.putExtras(bundle);
                intent.setData(mUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
