package cn.veltelio.common.log;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
public class MWLog {
    static final String TAG = "MWLog";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
