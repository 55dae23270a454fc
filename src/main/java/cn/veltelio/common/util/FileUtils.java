package cn.veltelio.common.util;

import android.content.Context;

/**
 * Where the SDK keeps its files.
 */
public class FileUtils {

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
