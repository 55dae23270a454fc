/*
 * Thin logging wrapper that writes to Logcat under one tag, only while SkyEye.logEnabled is set.
 * The ignore methods are empty and discard their arguments.
 */
package com.tendcloud.tenddata.agent;

import android.util.Log;

/**
 * SkyEye 日志输出.
 *
 */

class Logger2 {
    static void info(String message) {
        if (SkyEye.logEnabled) {
            Log.i("SkyEyeRYMLog", message);
        }
    }

    static void error(String message, Throwable t) {
        if (SkyEye.logEnabled) Log.e("SkyEyeRYMLog", message, t);
    }

    static void ignoreThrowable(Throwable t) {
    }

    static void ignoreMessages(String... msg) {
    }

    static void debug(String message) {
        if (SkyEye.logEnabled) {
            Log.d("SkyEyeRYMLog", message);
        }
    }

    static void logThrowable(Throwable throwable) {
        if (SkyEye.logEnabled) Log.e("SkyEyeRYMLog", "Throwable: ", throwable);
    }

    static void ignoreMessagesDebug(String... messages) {
    }

    static void errorMessage(String msg) {
        if (SkyEye.logEnabled) Log.e("SkyEyeRYMLog", msg);
    }
}
