package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /** 设备标识：系统的 ANDROID_ID，取不到时为null */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
