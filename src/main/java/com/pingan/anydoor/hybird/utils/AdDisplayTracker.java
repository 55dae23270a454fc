package com.pingan.anydoor.hybird.utils;

import android.content.Context;

import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

/**
 * Remembers when each page ad (by its ad code) was last shown, for the display rules of
 * PluginAdManager.preDealPluginAd.
 */
public class AdDisplayTracker {

    private static final String KEY_PREFIX = "pluginAdShowTime_";

    public static void saveDisplayTime(Context context, String adCode, long time) {
        PreferencesUtils.putLong(context, KEY_PREFIX + adCode, time);
    }

    public static long getLong(Context context, String adCode, long defaultValue) {
        return PreferencesUtils.getLong(context, KEY_PREFIX + adCode, defaultValue);
    }
}
