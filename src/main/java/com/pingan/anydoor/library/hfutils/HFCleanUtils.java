package com.pingan.anydoor.library.hfutils;

import android.content.Context;

/**
 * 缓存清理类，可以按文件或文件目录进行清理工作。
 */
public class HFCleanUtils {

	/** 日志tag */
	public static String TAG = HFCleanUtils.class.getSimpleName();

	/**
	 * 清理内部缓存
	 * @param context 上下文
	 */
	public static void cleanInternalCache(Context context) {
		HFFileUtils.delete(context.getCacheDir().getAbsolutePath());
	}

	/**
	 * 清理内部插件
	 * @param context 上下文
	 */
	public static void cleanPluginCache(Context context) {
		// Same hand-built path as HFAnydoorUtils.getPluginRootCacheDir; change both together.
		HFFileUtils.delete("/data/data/" + context.getPackageName()
				+ "/pluginCache");
	}

	/**
	 * 清理内部数据库文件
	 * @param context 上下文
	 */
	public static void cleanDatabases(Context context) {
		HFFileUtils.delete("/data/data/" + context.getPackageName()
				+ "/databases");
	}

	/**
	 * 清理内部SharedPreference
	 * @param context 上下文
	 */
	public static void cleanSharedPreference(Context context) {
		HFFileUtils.delete("/data/data/" + context.getPackageName()
				+ "/shared_prefs");
	}

	/**
	 * 清理内部DB
	 * @param context 上下文
	 * @param name 数据库查找名
	 */
	public static void cleanDatabaseByName(Context context, String name) {
		context.deleteDatabase(name);
	}

	/**
	 * 清理内部file
	 * @param context 上下文
	 */
	public static void cleanFiles(Context context) {
		HFFileUtils.delete(context.getFilesDir().getAbsolutePath());
	}

	/**
	 * 清理外部存贮缓存
	 * @param context 上下文
	 */
	public static void cleanExternalCache(Context context) {
		if (HFDeviceUtils.sdAvailible()) {
			// getExternalCacheDir can return null, and getAppRootDir returns null when the SD
			// check fails, so both calls can throw.
			HFFileUtils.delete(context.getExternalCacheDir().getAbsolutePath());

			HFFileUtils.delete(HFAnydoorUtils.getAppRootDir(context).getAbsolutePath());
		}
	}

	/**
	 * 清理自定义缓存文件
	 * @param customFilePath 自定义目录
	 */
	public static void cleanCustomCache(String customFilePath) {
		HFFileUtils.delete(customFilePath);
	}

	/**
	 * 清理所有缓存数据，包括内部缓存、外部缓存、数据库缓存、自定义文件以及数据库、SharedPreference
	 * @param context 上下文
	 * @param filePaths 自定义文件目录
	 */
	public static void cleanApplicationData(Context context, String... filePaths) {
		// Each step runs on its own; a failed delete in one does not stop the rest, but an
		// exception does.
		cleanInternalCache(context);
		cleanPluginCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanFiles(context);
		cleanSharedPreference(context);
		for (String filePath : filePaths) {
			cleanCustomCache(filePath);
		}
	}

}
