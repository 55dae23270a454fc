package com.sysaren.linkme.immutable;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录最近一次开屏广告的展示结果及失败原因。
 */
public class SPRecord {

    public static final String PREF_NAME = "pref_record";
    public static final String KEY_AD_SUCCESS = "key_show_ad_success";
    public static final String KEY_AD_FAIL_REASON = "key_open_ad_fail_reason";

    public static void setShowAdSuccess(Context context) {
        prefs(context).edit().putBoolean(KEY_AD_SUCCESS, true).remove(KEY_AD_FAIL_REASON).apply();
    }

    public static void setOpenAdFail(Context context, String reason) {
        prefs(context).edit().putBoolean(KEY_AD_SUCCESS, false).putString(KEY_AD_FAIL_REASON, reason).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
