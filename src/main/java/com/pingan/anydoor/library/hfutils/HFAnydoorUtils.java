/*
 * Builds a multi-line text report of app and device values, and resolves directories for the app's
 * files: one on external storage named after the package, and a plugin cache under the app's data
 * directory. Names come from HFAppUtils and the storage check from HFDeviceUtils. Each directory
 * method calls mkdirs before it returns. The external-storage methods return null when the storage
 * check fails; the plugin methods have no such check.
 */
package com.pingan.anydoor.library.hfutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * <p>提供anydoor工程中所用到的各项目<code>util</code>方法以及系统信息构建方法。
 */
public class HFAnydoorUtils {

    /**
     * 构建系统信息字符串
     * @param context 上下文
     * @return 包含系统信息的字符串
     */
    public static String buildSystemInfo(Context context){
        // The result starts with a newline and a header line, then has one "key:value" line per
        // value, each ending in a newline; int and boolean values are appended as their decimal or
        // true/false text.
        StringBuilder builder = new StringBuilder();

        builder.append("\n");
        builder.append("#-------system info-------");
        builder.append("\n");
        builder.append("version-name:");
        builder.append(HFAppUtils.getVersionName(context));
        builder.append("\n");
        builder.append("version-code:");
        builder.append(HFAppUtils.getVersionCode(context));
        builder.append("\n");

        builder.append("system-version:");
        builder.append(HFDeviceUtils.getSystemVersion(context));
        builder.append("\n");
        builder.append("model:");
        builder.append(HFDeviceUtils.getModel(context));
        builder.append("\n");
        builder.append("density:");
        builder.append(HFDeviceUtils.getDensity(context));
        builder.append("\n");
        builder.append("imei:");
        builder.append(HFDeviceUtils.getIMEI(context));
        builder.append("\n");
        builder.append("screen-height:");
        builder.append(HFDeviceUtils.getScreenHeight(context));
        builder.append("\n");
        builder.append("screen-width:");
        builder.append(HFDeviceUtils.getScreenWidth(context));
        builder.append("\n");
        builder.append("unique-code:");
        builder.append(HFDeviceUtils.getUniqueCode(context));
        builder.append("\n");
        builder.append("mobile:");
        builder.append(HFDeviceUtils.getMobile(context));
        builder.append("\n");
        builder.append("imsi:");
        builder.append(HFDeviceUtils.getProvider(context));
        builder.append("\n");
        builder.append("isWifi:");
        builder.append(HFDeviceUtils.isWifi(context));
        builder.append("\n");

        return builder.toString();
    }

    /**
     * 获取anydoor的根目录，即SD卡根目录下以应用名（包名中的'.'替换为'_'）命名的目录
     * @param context 上下文
     * @return 目录，SD卡不可用时为null
     */
    public static File getAppRootDir(Context context){
        // Returns null instead of a directory when external storage is reported unavailable, so
        // callers must check the result before using it.
        if(!HFDeviceUtils.sdAvailible()){
            return null;
        }
        File sdDir = Environment.getExternalStorageDirectory();//获取SDCard目录
        // The directory name is the package name with dots replaced by underscores, e.g.
        // "com.example.app" becomes "com_example_app" directly under the external storage root.
        File anydoorRootDir = new File(sdDir, HFAppUtils.getAppName(context));
        // The mkdirs result is not checked; the File is returned whether the directory already
        // existed, was just created or could not be made.
        anydoorRootDir.mkdirs();

        return anydoorRootDir;
    }

    /**
     * 获取anydoor的缓存目录
     * @param context 上下文
     * @param ceditDirName 应用根目录下的目录名
     * @return 目录，SD卡不可用时为null
     */
    public static File getAppCacheDir(Context context, String ceditDirName){
        if(!HFDeviceUtils.sdAvailible()){
            return null;
        }
        File sdDir = Environment.getExternalStorageDirectory();//获取SDCard目录
        File anydoorRootDir = new File(sdDir, HFAppUtils.getAppName(context));
        File cacheDir = new File(anydoorRootDir, ceditDirName);
        // mkdirs on the child also creates the app root directory if it is missing.
        cacheDir.mkdirs();

        return cacheDir;
    }

    /**
     * 获取插件根目录
     * @param context 上下文
     * @return 目录
     */
    public static File getPluginRootCacheDir(Context context){
        // Resolves to /data/data/<package>/pluginCache. getPackageName returns a fixed default
        // name when the lookup fails, so the path is always non-null.
        File dir = new File("/data/data" + File.separator + HFAppUtils.getPackageName(context)
                + File.separator + "pluginCache");

        dir.mkdirs();

        return dir;
    }

    /**
     * 获取插件的缓存目录
     * @param context 上下文
     * @param ceditDirName pluginCache/下目录名
     * @return 目录
     */
    public static File getPluginCacheDir(Context context, String ceditDirName){
        File rootDir = getPluginRootCacheDir(context);
        // ceditDirName may contain separators, which gives nested directories under pluginCache.
        File dir = new File(rootDir, ceditDirName);
        dir.mkdirs();

        return dir;
    }
}
