package com.pingan.anydoor.library.hflog;

import android.content.Context;

import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;

import java.io.File;

/**
 * Where FileTree writes: "log/hflog.txt" under the app's SD directory (the directory is made here).
 */
public class LogPathHelper {

    public static String getLogFilePath(Context context) {
        return new File(HFAnydoorUtils.getAppCacheDir(context, "log"), "hflog.txt").getAbsolutePath();
    }
}
