/*
 * Stand-in for the plugin framework's reflection helper (net.wequick.small, not served by any
 * registry).
 */
package net.wequick.small.util;

import android.content.Context;

public class ReflectAccelerator {

    public static Object getActivityThread(Context context) {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
