/*
 * Unpacks the offline caches of the configured plugins and the update packages downloaded for
 * them, handing the file work to CacheUnzipTask. init runs the startup path once per process: it
 * compares the stored and installed app version codes, clears every plugin's copy-done flag on a
 * first launch, and then calls unzipAppCache. unzipUpdatedPackages handles one downloaded package
 * for one plugin, and when Context or the memento is missing it reports failure to the listener.
 * Every static method is synchronized, so all calls are serialized on the class, and all persisted
 * flags go through PluginCacheUtils.
 */
package com.pingan.anydoor.library.hfcache;

import android.content.Context;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckReplaceListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheDownloadUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheUnzipCacheListener;
import com.pingan.anydoor.library.hfcache.manager.CacheUnzipTask;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hflog.Logger;

import java.util.ArrayList;

public class CacheUnzipManager {

	protected final static String TAG = CacheUnzipManager.class.getSimpleName();
	/**
	 * Empty until init runs with a non-null Context and memento.
	 */
	public static String packageName = "";

	/**
	 * Both are filled in init. A stored code that was never written reads as 0, so any installed
	 * version code above 0 takes the upgrade branch.
	 */
	static int lastVersionCode = 0, currentVersionCode = 0;

	/**
	 * 只初始化一次
	 */

	private static boolean initialized = false;

	/**
	 * App interface
	 */
	public synchronized static void init(Context context, CachePluginManager cacheMemento, WebView webView, HFCacheUnzipCacheListener listener) {
		Logger.i(TAG, "init UnzipAssets start =======================");

		// The else branch is reached both for a null Context and for a second call after success.
		// initialized is set only after unzipAppCache returns, so a null memento leaves it false
		// and a later call can retry.
		if (context != null && !initialized) {
			if (cacheMemento == null) {
				Logger.e(TAG, "cacheMemento is null");
				return;
			}
			packageName = context.getPackageName();

			/** 比较版本号 */
			lastVersionCode = PluginCacheUtils.getLastVersionCode(context);
			currentVersionCode = PluginCacheUtils.getAppVersionCode(context);
			/** 版本升级后，按第一次启动处理 */
			if (currentVersionCode > lastVersionCode) {
				PluginCacheUtils.setFirstLaunch(context, true);
			}
			/** 判断插件是否为第一次启动 */
			if (PluginCacheUtils.isFirstLaunch(context)) {
				Logger.i(TAG, "第一次运行离线缓存时进入");
				ArrayList<HFCachePlugin> plugins = cacheMemento.getPlugins();
				if (null != plugins) {
					for (HFCachePlugin plugin : plugins) {
						PluginCacheUtils.setCopyFileDone(context, plugin.getPluginId(), false);
					}
				}
			}

			unzipAppCache(context, cacheMemento, webView, listener);
			initialized = true;
		} else {
			Logger.i(TAG, "There is no Context. Is this on the lock screen?");
		}
	}

	/**
	 * 解压应用缓存
	 */
	private synchronized static void unzipAppCache(Context context, CachePluginManager cacheMemento, WebView webView,
												   HFCacheUnzipCacheListener listener) {
		if(null == context){
			Logger.e(TAG, "context is null");
			return;
		}
		if(null == cacheMemento){
			Logger.e(TAG, "cacheMemento is null");
			return;
		}

		// Extraction runs if any plugin is not marked as copied or if an update is recorded as not
		// yet applied. Otherwise the method does nothing.
		if (!PluginCacheUtils.isMementoCopied(context, cacheMemento)
				|| PluginCacheUtils.hasUnAppliedUpdate(context)) {
			Logger.i(TAG, "解压应用缓存");
			for (HFCachePlugin plugin : cacheMemento.getPlugins()) {
				Logger.i(TAG, "解压应用插件 " + plugin.getPluginId() + " 的缓存");
				CacheUnzipTask unzipManager = new CacheUnzipTask(context, plugin);
				unzipManager.unzipCache(cacheMemento, webView, listener);
			}
		}
	}

	/**
	 * H5 下载更新接口
	 *
	 * @param path         : 下载下来的文件路径
	 */
	public synchronized static void unzipUpdatedPackages(Context context, CachePluginManager cacheMemento, WebView webView,
														 HFCachePlugin plugin, String path, boolean isSuccess, boolean isCompress,
														 boolean isForceZip, final HFCacheDownloadUpdateListener listener,
														 HFCacheCheckReplaceListener replaceListener) {

		Logger.i(TAG, "unzip updated packages start =======================");
		if (context == null) {// 在锁屏界面、解锁中，context = null
			Logger.i(TAG, "There is no Context. Is this on the lock screen?");
			notifyDownloadFailure(plugin, listener);
			return;
		}
		if (cacheMemento == null) {
			Logger.e(TAG, "cacheMemento is null");
			notifyDownloadFailure(plugin, listener);
			return;
		}
		Logger.i(TAG, " 下载完 zip 包后解压该 zip 包");
		// The flag is cleared before the unzip starts, so an interrupted unzip leaves this plugin
		// counted as not copied at the next init.
		PluginCacheUtils.setCopyFileDone(context, plugin.getPluginId(), false);
		CacheUnzipTask unzipManager = new CacheUnzipTask(context, plugin);
		unzipManager.unzipUpdatedPackage(cacheMemento, webView, plugin.getPluginId(), path, isSuccess, isCompress, isForceZip, listener, replaceListener);

	}

	/**
	 * Nothing is reported when either the listener or the plugin is null.
	 */
	private synchronized static void notifyDownloadFailure(
			HFCachePlugin plugin, HFCacheDownloadUpdateListener listener) {
		if (null != listener && null != plugin) {
			listener.onH5UpdateDownloadFailure(plugin.getPluginId(), -5);
		}

	}
}
