/*
 * Turns a plugin response string into a PluginParseResult in two layers. parseResult reads the
 * outer envelope's code, body and message and reports the elapsed time. parsePluginBody reads the
 * body's dataVersion, data and appId and hands data to PluginInfo.getPluginInfoListByJson. A
 * result is produced only when code is "0" and the body yields at least one plugin; every other
 * outcome returns null.
 */
package com.pingan.anydoor.sdk.module.plugin.model;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PluginJsonConstruct {

    /**
     * time is a millisecond timestamp compared against System.currentTimeMillis; a null time
     * throws when unboxed. For example, with time at 1000 and the check at 1350, TimeConsume is
     * "350".
     */
    public static PluginParseResult parseResult(String data, Long time) {
        // Null or empty data is reported with Code "-1" before null is returned.
        if (TextUtils.isEmpty(data)) {
            Map<String, String> map = new HashMap<>();
            map.put("TimeConsume", "" + (System.currentTimeMillis() - time));
            map.put("Code", "-1");
            TDManager.setTalkingData("插件网络请求耗时", "成功", map);
            return null;
        }
        PluginParseResult result = null;
        try {
            JSONObject jObject = NBSJSONObjectInstrumentation.init(data);
            if (jObject == null) {
                Map<String, String> map = new HashMap<>();
                map.put("TimeConsume", "" + (System.currentTimeMillis() - time));
                map.put("Code", "-1");
                TDManager.setTalkingData("插件网络请求耗时", "成功", map);
                return null;
            }
            String code = null;
            String body = null;
            String message = null;

            if (jObject.has("code")) {
                code = jObject.getString("code");
            }
            if (jObject.has("body")) {
                body = jObject.getString("body");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }

            // The timing report goes out before the body is examined, so it is sent even if the
            // body later fails to parse. Code is null in the map when the envelope lacks it.
            Map<String, String> map = new HashMap<>();
            map.put("TimeConsume", "" + (System.currentTimeMillis() - time));
            map.put("Code", code);
            TDManager.setTalkingData("插件网络请求耗时", "成功", map);

            Logger.d("ADPluginUpdateManager", "parseResult code=" + code + ";body=" + body + ";message=" + message);
            // Any code other than "0", or a missing body, leaves result null.
            if ("0".equals(code) && body != null) {
                result = parsePluginBody(body);
            }
        } catch (JSONException e) {
            Logger.i(e.toString());
        }
        return result;
    }

    public static PluginParseResult parsePluginBody(String body) {
        PluginParseResult result = null;
        JSONObject plugin = null;
        try {
            plugin = NBSJSONObjectInstrumentation.init(body);
            String dataVersion = null;
            String pluginData = null;
            String appId = null;
            if (plugin.has("dataVersion")) {
                dataVersion = plugin.getString("dataVersion");
            }
            if (plugin.has("data")) {
                pluginData = plugin.getString("data");
            }
            if (plugin.has("appId")) {
                appId = plugin.getString("appId");
            }
            Logger.d("ADPluginUpdateManager", "parseResult dataVersion=" + dataVersion + ";pluginData=" + pluginData + ";appId=" + appId);
            if (pluginData != null) {
                List<PluginInfo> pluginList = PluginInfo.getPluginInfoListByJson(pluginData);
                // An empty or unparseable plugin list gives null rather than a result with no
                // plugins.
                if (pluginList != null && pluginList.size() != 0) {
                    Logger.d("ADPluginUpdateManager", "pluginList.size = " + pluginList.size());
                    result = new PluginParseResult();
                    result.versionCode = dataVersion;
                    result.pluginList = pluginList;
                    result.appId = appId;
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return result;
    }

}
