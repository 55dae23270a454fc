package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * debug 模式下的事件日志.
 */
final class DebugLog {

    // 毫秒时间串转为可读时间，非数字原样返回
    static String formatTime(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return millis;
        }
    }

    static void print(Context context, String message) {
        if (SkyEye.debugMode) {
            Log.d("SkyEyeRYMLog", message);
        }
    }
}
