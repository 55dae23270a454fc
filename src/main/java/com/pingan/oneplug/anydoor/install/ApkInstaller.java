package com.pingan.oneplug.anydoor.install;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Records whether the apks built into assets/oneplug were installed for the app's current version.
 */
public class ApkInstaller {
    private static final String PREFS = "oneplug";
    private static final String KEY_BUILDIN_CODE = "buildin_installed_code";

    public static boolean isHasInstallBuildApp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_BUILDIN_CODE, -2) == versionCode(context);
    }

    public static void setInstallBuildApp(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_BUILDIN_CODE, versionCode(context)).apply();
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
