package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写；Context 为空时读取返回默认值，写入跳过.
 */
final class PrefsHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    static String get(Context context, String file, String key, String def) {
        return getString(context, file, key, def);
    }

    static long get(Context context, String file, String key, long def) {
        return getLong(context, file, key, def);
    }

    static int get(Context context, String file, String key, int def) {
        return getInt(context, file, key, def);
    }

    static void put(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    static void put(Context context, String file, String key, long value) {
        putLong(context, file, key, value);
    }

    static void put(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    static String getString(Context context, String file, String key, String def) {
        SharedPreferences p = prefs(context, file);
        return p == null ? def : p.getString(key, def);
    }

    static long getLong(Context context, String file, String key, long def) {
        SharedPreferences p = prefs(context, file);
        return p == null ? def : p.getLong(key, def);
    }

    static int getInt(Context context, String file, String key, int def) {
        SharedPreferences p = prefs(context, file);
        return p == null ? def : p.getInt(key, def);
    }

    static void putString(Context context, String file, String key, String value) {
        SharedPreferences p = prefs(context, file);
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    static void putLong(Context context, String file, String key, long value) {
        SharedPreferences p = prefs(context, file);
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    static void putInt(Context context, String file, String key, int value) {
        SharedPreferences p = prefs(context, file);
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }
}
