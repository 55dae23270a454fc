package cn.veltelio;

import android.content.Context;

import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's start: the host app calls {@link #init(Context)} once, from its Application.
 */
public class MWConfiguration {
    private static Context context;

    /** Keeps the application context and runs the startup (service config, launch event, upload). */
    public static void init(Context context) {
        MWConfiguration.context = context.getApplicationContext();
        new StartupTask().run();
    }

    public static Context getContext() {
        return context;
    }

    /** App key, device id and package name, which every SDK request carries. */
    static JSONObject deviceParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ak", CommonUtils.getAppKey());
            params.put("d", DeviceInfo.getDeviceId(context));
            params.put("pn", DeviceInfo.getPackageName(context));
        } catch (JSONException e) {
            MWLog.error(e.getMessage());
        }
        return params;
    }
}
