/*
 * Loads this app's PackageInfo lazily into a singleton and copies versionCode and versionName into
 * the "SkyEyepref_shorttime" preferences on every successful load. Version code getters return -2
 * for a null context and fall back to the saved preference (default -3) when loading fails. The -4
 * value stays only if an exception escapes in between. Version name falls back to "unknown".
 * Install and update times are -1 unless the info loaded and the API level is at least 9.
 */
package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包信息缓存，包括版本信息、首次安装时间。
 *
 */
public class PackageInfoCache {
    private static volatile PackageInfoCache instance = null;
    /**
     * Fetched with GET_SIGNATURES. Once non-null it is kept for the life of the process and never
     * refreshed.
     */
    private PackageInfo packageInfo = null;

    private PackageInfoCache() {
    }

    public static PackageInfoCache getInstance() {
        if (instance == null) {
            synchronized (PackageInfoCache.class) {
                if (instance == null) {
                    instance = new PackageInfoCache();
                }
            }
        }
        return instance;
    }

    // 加载包的版本信息
    private synchronized boolean loadPackageInfo(Context context) {
        boolean success = false;
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                                                                         PackageManager.GET_SIGNATURES);
            }
            if (packageInfo != null) {
                // 缓存版本信息
                PrefsHelper.put(context, "SkyEyepref_shorttime", "versionCode", packageInfo.versionCode);
                PrefsHelper.put(context, "SkyEyepref_shorttime", "versionName", packageInfo.versionName);
            }

            success = true;

        } catch (Throwable e) {
        }
        return success;
    }

    // 获取包的versionCode，失败转而在缓存中获取
    public int getVersionCode(Context context) {
        int versionCode = -4; // 出现异常
        try {
            if (context == null){
                versionCode = -2; // Context不可用
            }else {
                // On success the live value is returned. The saved preference is read only when
                // loading failed.
                if (loadPackageInfo(context)) {
                    versionCode = packageInfo.versionCode;
                } else {
                    // -3 means loading failed and no value was ever saved.
                    versionCode = PrefsHelper.get(context, "SkyEyepref_shorttime", "versionCode", -3); //读取失败
                }
            }
        } catch (Throwable e) {
        }
        return versionCode;
    }

    // 获取包的versionName，失败转而在缓存中获取
    public String getVersionName(Context context) {
        String versionName = "unknown";
        try {
            if (context == null){
                versionName = "unknown"; // Context不可用
            }else {
                if (loadPackageInfo(context)) {
                    versionName = packageInfo.versionName;
                } else {
                    versionName = PrefsHelper.get(context, "SkyEyepref_shorttime", "versionName", "unknown");
                }
            }
        } catch (Throwable e) {
        }
        return versionName;
    }

    // 获取首次安装App时间
    public long getFirstInstallTime(Context context) {
        long time = -1; // 无效时间
        try {
            // firstInstallTime and lastUpdateTime exist only from API level 9, hence the extra
            // check. Below it, -1 is returned.
            if (context != null && loadPackageInfo(context)
                && StringUtils.isApiAtLeast(9)) {
                // 兼容性处理
                time = packageInfo.firstInstallTime;
            }
        } catch (Throwable e) {
        }
        return time;
    }

    // 获取上次更新App时间
    public long getLastUpdateTime(Context context) {
        long time = -1; // 无效时间
        try {
            if (context != null && loadPackageInfo(context)
                && StringUtils.isApiAtLeast(9)) {
                // 兼容性处理
                time = packageInfo.lastUpdateTime;
            }
        } catch (Throwable e) {
        }
        return time;
    }
}
