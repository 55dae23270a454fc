package com.pingan.oneplug.anydoor.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.oneplug.anydoor.ProxyEnvironment;
import com.pingan.oneplug.anydoor.pm.MAPackageManager;
import com.pingan.oneplug.anydoor.util.Constants;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads an installed plugin apk into its own class loader and enters its ProxyEnvironment.
 */
public class TargetActivator {
    private static final String TAG = "TargetActivator";

    public static void loadTarget(Context context, String packageName, ITargetLoadedCallBack callBack) {
        loadTarget(context, packageName, null, callBack);
    }

    /**
     * @param apkPath the apk to load; null takes the one installed for packageName
     */
    public static void loadTarget(Context context, String packageName, String apkPath,
            ITargetLoadedCallBack callBack) {
        if (!ProxyEnvironment.isEnterProxy(packageName)) {
            File apk = apkPath != null ? new File(apkPath)
                    : MAPackageManager.getInstance(context).getInstalledApk(packageName);
            if (!apk.exists()) {
                if (Constants.DEBUG) Log.e(TAG, "no apk for " + packageName);
                return;
            }
            File libDir = new File(context.getDir(Constants.PLUGIN_DIR, Context.MODE_PRIVATE), packageName + "_lib");
            libDir.mkdirs();
            ClassLoader loader = new DexClassLoader(apk.getAbsolutePath(),
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    libDir.getAbsolutePath(), context.getClassLoader());
            ProxyEnvironment.enterProxy(packageName, loader, context.getApplicationContext());
        }
        if (callBack != null) {
            callBack.onTargetLoaded(packageName);
        }
    }

    /**
     * Loads the plugin that the intent's extras name, then sends the intent to the host's proxy.
     */
    public static void loadTargetAndRun(final Context context, final Intent intent) {
        String packageName = intent.getStringExtra(Constants.EXTRA_TARGET_PACKAGE);
        loadTarget(context, packageName, new ITargetLoadedCallBack() {
            @Override
            public void onTargetLoaded(String packageName) {
                ComponentName proxy = intent.getComponent();
                if (proxy != null) {
                    intent.setComponent(new ComponentName(context, proxy.getClassName()));
                }
                context.sendBroadcast(intent);
            }
        });
    }
}
