/*
 * Stand-in for the ShuMeng device-id SDK cn.shuzilm.core.Main (not served by any registry; its
 * server can't be had). No query is answered before init. A query names this device by a
 * name-based UUID of the api key, channel and extra JSON it is given, keeps it where the app reads
 * it back ("<package>_dna" preferences, key "device_id"), and returns it with valid = "local".
 */
package cn.shuzilm.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Main {

    private static volatile String initKey;
    private static final Map<String, String> config = new HashMap<String, String>();

    public static void init(Context context, String key) {
        initKey = key;
    }

    public static synchronized void setConfig(String name, String value) {
        config.put(name, value);
    }

    public static synchronized Map<String, String> getQueryID(Context context, String channel, String ext,
                                                              int flag, Object listener) {
        if (initKey == null) {
            return null;
        }
        String apiKey = config.containsKey("apiKey") ? config.get("apiKey") : initKey;
        String id = UUID.nameUUIDFromBytes((apiKey + "|" + channel + "|" + ext)
                .getBytes(StandardCharsets.UTF_8)).toString();
        context.getSharedPreferences(context.getPackageName() + "_dna", Context.MODE_PRIVATE)
                .edit().putString("device_id", id).apply();
        Map<String, String> result = new HashMap<String, String>();
        result.put("device_id", id);
        result.put("valid", "local");
        return result;
    }
}
