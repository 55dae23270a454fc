/*
 * Wraps PackageManager queries about this app and other packages, and starts either an app launch
 * or an APK install screen. Each getter looks up the caller's own package, logs any lookup failure
 * and returns a fallback: an empty string for the version name, 1 for the version code, and fixed
 * default strings for the package and app names. The boolean helpers likewise turn caught
 * exceptions into false.
 */
package com.pingan.anydoor.library.hfutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.File;

/**
 * <p>提供app相关操作的各种<code>util</code>方法。
 * <p>提供一些app状态，及操作方法。
 */
public class HFAppUtils {

	/** 日志tag */
	private static final String TAG = HFAppUtils.class.getSimpleName();

	/**
	 * 根据app的路径获取包名、版本信息等
	 *
	 * @param context 上下文
	 * @param filePath app路径
	 * @return 返回包名、版本信息等
	 */
	public static PackageInfo getPackageInfo(Context context, String filePath) {
		// Parses the archive at filePath without installing it; the flags ask for its activities
		// and services, and an archive that cannot be parsed gives null.
		return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
	}

	/**
	 * 获取app版本名
	 *
	 * @param context 上下文
	 * @return 返回app版本名
	 */
	public static String getVersionName(Context context) {
		// Callers get this empty string when the lookup throws; Throwable is caught, so any error
		// falls back to it, not only a missing package.
		String localVersion = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			localVersion = packageInfo.versionName;
		} catch (Throwable e) {
			Logger.i(TAG, e + "");
		}
		return localVersion;
	}

	/**
	 * 获取app包名
	 *
	 * @param context 上下文
	 * @return 返回包名
	 */
	public static String getPackageName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String packageName = packageInfo.packageName;
            // Only a non-empty name is returned; an empty or null name falls through to the
            // default below, the same as a lookup failure.
            if(!TextUtils.isEmpty(packageName)){
                return packageName;
            }
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
        return "com.default.app.name";
	}

    /**
     * 获取app名
     * @param context 上下文
     * @return 返回app名
     */
    public static String getAppName(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String packageName = packageInfo.packageName;
            if(!TextUtils.isEmpty(packageName)) {
                // replaceAll takes a regex, so the dot is escaped to match literally;
                // "com.example.app" gives "com_example_app", which HFAnydoorUtils uses as a
                // directory name.
                return packageName.replaceAll("\\.", "_");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
        }
        return "default_app_name";
    }

	/**
	 * 获取app版本号
	 *
	 * @param context 上下文
	 * @return 返回app版本号
	 */
	public static int getVersionCode(Context context) {
		// This value of 1 is returned when the lookup throws NameNotFoundException.
		int localVersion = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			localVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
		return localVersion;
	}

	/**
	 * 根据包名来判断某个app是否安装
	 *
	 * @param mContext 上下文
	 * @param packagename 包名
	 * @return true 表示安装过，false 表示未安装
	 */
	public static boolean isAppInstalled(Context mContext, String packagename) {
		PackageInfo packageInfo = null;
		try {
			// Flag 0 asks for no extra details; only whether the package exists decides the
			// result, and a missing package is logged before false is returned.
			packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
		return packageInfo != null ? true : false;
	}

	/**
	 * 打开某个app
	 *
	 * @param context 上下文
	 * @param packageName 包名
	 * @return 是否打开成功
	 */
	public static boolean startLaunch(Context context, String packageName) {
		try {
			// getLaunchIntentForPackage can return null for a package with no launch entry; any
			// exception from startActivity, that case included, gives false.
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
			return true;
		} catch (Exception e) {
			Logger.i(TAG, "打开app:" + packageName + " 出错" + e);
			return false;
		}
	}

	/**
	 * 运行安装apk包括软件更新
	 *
	 * @param context 上下文
	 * @param apkPath apk路径
	 * @return 是否启动成功
	 */
	public static boolean startInstall(Context context, String apkPath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// NEW_TASK lets this start from a context that is not an Activity; the read-URI grant
			// goes with the file URI passed to the installer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {
			Logger.i(TAG, "启动apk失败:" + apkPath);
			return false;
		}
	}

	/**
	 * 判断apk是否有效
	 *
	 * @return true表示有效，false表示无效
	 */
	public static boolean apkAvailabe(Context mContext, String mCurPluginPath){
		boolean through = true;
		try {
			PackageManager pm = mContext.getPackageManager();
			// An archive the package manager cannot parse yields null and counts as invalid, as
			// does any exception thrown while parsing it.
			PackageInfo pinfo = pm.getPackageArchiveInfo(mCurPluginPath, PackageManager.GET_ACTIVITIES);
			if (pinfo == null) {
				through = false;
			}

		} catch (Exception e) {
            Logger.i(TAG, "apkAvailabe出错:" + e.toString());
			through = false;
		}
		return through;
	}
}
