package com.pingan.anydoor.sdk.common.utils;

/**
 * Guards against double clicks: a click within the given span of the last one is "fast".
 */
public class ClickTimeSpanUtil {
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick(long span) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < span) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
