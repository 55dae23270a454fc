package com.pingan.oneplug.anydoor.pm;

import android.content.Context;

import com.pingan.oneplug.anydoor.install.ApkInstaller;
import com.pingan.oneplug.anydoor.install.ApkInstallerImpl;
import com.pingan.oneplug.anydoor.install.IInstallCallBack;
import com.pingan.oneplug.anydoor.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Installs plugin apks (from assets/oneplug or from a file) into the app's private plugin dir.
 * A plugin's package name is its apk's file name without ".apk".
 */
public class MAPackageManager {

    public interface InstallListener {
        void installFinish();
    }

    private static MAPackageManager sInstance;

    private final Context context;
    private InstallListener installListener;

    private MAPackageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MAPackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MAPackageManager(context);
        }
        return sInstance;
    }

    public void setInstallListener(InstallListener listener) {
        installListener = listener;
    }

    public File getInstalledApk(String packageName) {
        return new File(context.getDir(Constants.PLUGIN_DIR, Context.MODE_PRIVATE), packageName + ".apk");
    }

    public boolean isPackageInstalled(String packageName) {
        return getInstalledApk(packageName).exists();
    }

    /** Installs every apk in assets/oneplug, then tells the install listener. */
    public void installBuildinApps() {
        try {
            String[] names = context.getAssets().list(Constants.PLUGIN_DIR);
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(".apk")) {
                        installBuildinApk(name.substring(0, name.length() - 4), null);
                    }
                }
            }
        } catch (IOException ignored) {
        }
        ApkInstaller.setInstallBuildApp(context);
        if (installListener != null) {
            installListener.installFinish();
        }
    }

    public void installBuildinApk(String packageName, IInstallCallBack callBack) {
        try {
            ApkInstallerImpl.install(context.getAssets().open(Constants.PLUGIN_DIR + "/" + packageName + ".apk"),
                    getInstalledApk(packageName), packageName, callBack);
        } catch (IOException e) {
            if (callBack != null) callBack.onPackageInstallFail(packageName, e.toString());
        }
    }

    public void installApkFile(String apkPath, IInstallCallBack callBack) {
        String name = new File(apkPath).getName();
        String packageName = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        try {
            ApkInstallerImpl.install(new FileInputStream(apkPath), getInstalledApk(packageName), packageName, callBack);
        } catch (IOException e) {
            if (callBack != null) callBack.onPackageInstallFail(packageName, e.toString());
        }
    }
}
