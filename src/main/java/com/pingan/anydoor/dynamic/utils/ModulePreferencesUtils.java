/*
 * Reads and writes string and int values in a private SharedPreferences file, and one string
 * overload can target another file by name. Writes use commit, so they block until the value is
 * stored and return whether storing succeeded. A null context makes writes return false and reads
 * return a fallback value.
 */
package com.pingan.anydoor.dynamic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Module需要保存的模块信息工具
 */

public class ModulePreferencesUtils {
    /**
     * Shared file used by every method except the getString overloads that take a name.
     */
    public static final String PREFERENCE_NAME = "anyDoor_module";
    
    // put
    public static boolean putString(Context context, String key, String value) {
        boolean flag = false;
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            flag = editor.commit();
        }
        return flag;
    }

    // get
    public static String getString(String name, Context context, String key) {
        if (null == context) {
            return "";
        }
        return getString(name, context, key, null);
    }

    public static String getString(Context context, String key) {
        if (null == context) {
            return "";
        }
        // Passes a null default, so a missing key returns null rather than an empty string.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultvalue) {
        // With a null context this returns "" even when the caller supplied a different default.
        if (null == context) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
                        Context.MODE_PRIVATE);
        return settings.getString(key, defaultvalue);
    }

    public static String getString(String name, Context context, String key, String defaultvalue) {
        if (null == context) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getString(key, defaultvalue);
    }

    // int
    public static boolean putInt(Context context, String key, int value) {
        boolean flag = false;
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            flag = editor.commit();
        }
        return flag;
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as -1.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultvalue) {
        // Unlike the string getters, a null context returns the caller's default here.
        if (null == context) {
            return defaultvalue;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
                        Context.MODE_PRIVATE);
        return settings.getInt(key, defaultvalue);
    }
}
