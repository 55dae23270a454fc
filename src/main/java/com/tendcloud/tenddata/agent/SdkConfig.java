/*
 * Holds process-wide SDK state in static fields; init builds the main-thread handler, normalizes
 * and stores the app and channel ids, then passes a SaveConfigTask to StringUtils.execute, and
 * getAppId falls back to the saved id when the field is empty.
 */
package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.TreeMap;

class SdkConfig {

    static String userId = null;
    static String deviceId = null;
    static final Map<String, Object> pendingParams = new TreeMap<String, Object>();
    static boolean initialized = false;
    static Context appContext = null;
    static Handler mainHandler = null;
    static long fileOffset;
    static FileChannel logChannel;
    static long lastEventTime = 0L;
    static boolean debugMode = false;
    static boolean enabled = true;
    static boolean reportEnabled = true;
    static String appId = "";
    static String channelId = "Default";
    static long flushIntervalMs = 30000L;
    /**
     * TextUtils.isEmpty on the literal "RYM" is false, so sdkName is always "RYM" and the keys
     * below become "RYM_APP_ID" and "RYM_CHANNEL_ID".
     */
    static final String sdkName = TextUtils.isEmpty("RYM") ? "TD" : "RYM";
    static final String appIdKey = SdkConfig.sdkName + "_APP_ID";
    static final String channelIdKey = SdkConfig.sdkName + "_CHANNEL_ID";

    static String getAppId(Context ctx) {
        if (StringUtils.isEmpty(appId) && ctx != null) {
            appId = PrefsHelper.getString(ctx, "SkyEyeRYM_app_pefercen_profile", "SkyEyeRYM_appId", "");
        }
        return appId;
    }

    static void setHttpsEnabled(int enabled) {
        PrefsHelper.putInt(appContext, "SkyEyeRYM_app_pefercen_profile", "is_https", enabled);
    }

    static void init(String appId, String channelId) {
        // appContext must be set before init for mainHandler to be created; otherwise the handler
        // stays null.
        if (appContext != null) {
            mainHandler = new Handler(appContext.getMainLooper());
        }

        // An app id containing '-' keeps only its second part
        if (appId != null && !appId.trim().isEmpty() && appId.contains("-")) {
            String realAppId = null;
            try {
                // For "a-b-c" the split gives ["a","b","c"] and "b" is kept; for "abc-" the
                // trailing empty part is dropped, index 1 throws, and appId becomes null.
                realAppId = appId.split("-")[1];
            } catch (Throwable ignored) {
            }

            SdkConfig.appId = realAppId;
        } else {
            SdkConfig.appId = appId;
        }

        // A null or blank channel id keeps the previous value, "Default" at first.
        if (channelId != null && !channelId.trim().isEmpty()) {
            SdkConfig.channelId = channelId;
        }

        StringUtils.execute(new SaveConfigTask());
    }

    static boolean isHttpsEnabled() {
        // The default of 2 means https counts as enabled only once 1 has been stored explicitly.
        return PrefsHelper.getInt(appContext, "SkyEyeRYM_app_pefercen_profile", "is_https", 2) == 1;
    }
}
