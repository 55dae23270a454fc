package cn.veltelio.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.veltelio.MWConfiguration;

/**
 * The app key and the clock.
 */
public class CommonUtils {
    /** Manifest meta-data of the host app that holds its app key. */
    static final String APP_KEY = "VELTELIO_APPKEY";

    public static String getAppKey() {
        return metaData(MWConfiguration.getContext(), APP_KEY);
    }

    /** Now, in milliseconds since the epoch, as events carry it. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
