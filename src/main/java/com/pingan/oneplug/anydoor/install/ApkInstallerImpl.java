package com.pingan.oneplug.anydoor.install;

import com.pingan.anydoor.dynamic.utils.ModuleHelperUtils;
import com.pingan.oneplug.anydoor.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a plugin apk into the plugin dir under its package name and reports to the callback.
 */
public class ApkInstallerImpl {
    /** Read when the class loads: the installer runs after PAAnydoor has set Constants.DEBUG. */
    public static boolean DEBUG = Constants.DEBUG;

    public static void install(InputStream in, File target, String packageName, IInstallCallBack callBack) {
        boolean ok = ModuleHelperUtils.copyToFile(in, target);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        if (callBack == null) {
            return;
        }
        if (ok) {
            callBack.onPacakgeInstalled(packageName);
        } else {
            callBack.onPackageInstallFail(packageName, "copy failed: " + target);
        }
    }
}
