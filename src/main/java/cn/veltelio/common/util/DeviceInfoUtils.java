package cn.veltelio.common.util;

import android.content.Context;

/**
 * Upload bookkeeping and the network type for events.
 */
public class DeviceInfoUtils {

    /** Marks the time of the last successful upload. */
    public static void onUploadSuccess() {
        PreferenceStore.getInstance().save("last_upload", CommonUtils.now());
    }

    public static String getNetworkType(Context context) {
        return DeviceInfo.getNetworkType(context);
    }
}
