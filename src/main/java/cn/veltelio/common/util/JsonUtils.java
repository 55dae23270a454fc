package cn.veltelio.common.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON to objects and back (Gson), and the server's reply envelope {"code":0,"msg":..,"data":..},
 * where code 0 is success.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static boolean isNotEmpty(JSONObject json) {
        return json != null && json.length() > 0;
    }

    public static boolean isSuccess(JSONObject json) {
        return json != null && json.optInt("code", -1) == 0;
    }

    public static Map<String, String> parseParams(JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.getString(key));
        }
        return params;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return GSON.fromJson(json.toString(), type);
    }
}
