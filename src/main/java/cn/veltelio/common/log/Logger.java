package cn.veltelio.common.log;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs JSON replies indented, and errors.
 */
public class Logger {

    public static void json(String json) {
        try {
            Log.d(MWLog.TAG, new JSONObject(json).toString(2));
        } catch (JSONException e) {
            Log.d(MWLog.TAG, json);
        }
    }

    public static void error(String message) {
        Log.e(MWLog.TAG, String.valueOf(message));
    }
}
