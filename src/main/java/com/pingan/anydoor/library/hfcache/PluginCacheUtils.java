/*
 * Static helpers shared by the offline cache code. Per-app and per-plugin flags live in the
 * private "pa_manifest_cache" preferences, with each plugin key built as a fixed prefix plus the
 * plugin id. Other helpers resolve and create plugin cache directories, normalize and compare
 * URLs, and read or write encrypted manifest files. A manifest is read as file bytes, then a UTF-8
 * string, then AES-decrypted with the plugin key, then parsed from JSON; writing runs the same
 * steps in reverse.
 */
package com.pingan.anydoor.library.hfcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hfcache.model.ManifestPlugin;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFIOUtils;
import com.pingan.anydoor.library.http.converter.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

@NBSInstrumented
public class PluginCacheUtils {
	private static final String TAG = PluginCacheUtils.class.getSimpleName();

	/**
	 * 获取缓存数据时要使用的Preferences
	 */
	public static SharedPreferences getPreferences(Context context, String sharedName) {
		// Returns null when context is null; otherwise the named private preferences.
		SharedPreferences sharedPreferences = null;
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static void setLastVersionCode(Context context, int versionCode) {
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences sharedPreferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// getLastVersionCode reads this key back, with 0 as the default.
			editor.putInt("lastVersionCode", versionCode);
			editor.apply();
		}
	}

	public static int getLastVersionCode(Context context) {
		if(null == context){
			Logger.e(TAG, "context is null");
		}
		return getPreferences(context, "pa_manifest_cache").getInt("lastVersionCode", 0);
	}

	public static int getAppVersionCode(Context context) {
		int appLastVersionCode = 0;
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			try {
				// Stays 0 when context is null or the package lookup throws NameNotFoundException.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				appLastVersionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.i(TAG, e.toString());
			}
		}
		return appLastVersionCode;
	}

	public static boolean isFirstLaunch(Context context) {
		if(null == context){
			Logger.e(TAG, "context is null");
		}
		// Defaults to true, so a flag that was never written counts as a first launch.
		return getPreferences(context, "pa_manifest_cache").getBoolean("is_first_launch_", true);
	}

	public static void setFirstLaunch(Context context, boolean value) {
		if(null == context){
			Logger.e(TAG, "context is null");
		}
		SharedPreferences preferences = getPreferences(context, "pa_manifest_cache");
        SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_first_launch_", value);
		editor.apply();
	}

	public static void setHasCheckUpdate(Context context,String pluginid,boolean value){
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences preferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			if(preferences != null){
				SharedPreferences.Editor editor = preferences.edit();
				if(editor!= null){
					// Example: plugin id "abc" gives the key "has_check_update_abc". The two
					// timeout setters below use the same pattern.
					editor.putBoolean("has_check_update_" + pluginid, value);
					editor.apply();
				}
			}

		}
	}

	public static void setInitTimeout(Context context,String pluginid,boolean value){
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences preferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			if(preferences != null){
				SharedPreferences.Editor editor = preferences.edit();
				if(editor!= null){
					editor.putBoolean("init_timeout_" + pluginid, value);
					editor.apply();
				}
			}

		}
	}

	public static void setCheckUpdateTimeout(Context context,String pluginid,boolean value){
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences preferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			if(preferences != null){
				SharedPreferences.Editor editor = preferences.edit();
				if(editor!= null){
					editor.putBoolean("check_update_timeout_" + pluginid, value);
					editor.apply();
				}
			}

		}
	}

	public static boolean isCopyFileDone(Context context, String pluginId){
		if(null == context){
			Logger.e(TAG, "context is null");
		}
		// Defaults to false, so a plugin with no record counts as not copied.
		return getPreferences(context, "pa_manifest_cache").getBoolean("isCopyFileDone_" + pluginId, false);
	}

	public static void setCopyFileDone(Context context, String pluginId, boolean value){
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences preferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			if(preferences != null){
				SharedPreferences.Editor editor = preferences.edit();
				if(editor!= null){
					editor.putBoolean("isCopyFileDone_" + pluginId, value);
					editor.apply();
				}
			}
		}
	}

	public static boolean isPluginCached(Context context, HFCachePlugin plugin){
		boolean isPluginCached = false;
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else {
			// Resolving this path also creates the pluginId + "_tmp" directory when it is missing.
			String pluginCacheDir = PluginCacheUtils.getPluginTmpCacheDirPath(context, plugin.getPluginId());
			if(null != pluginCacheDir){
				File cacheDir = new File(pluginCacheDir);
				File manifest = PluginCacheUtils.getManifestTmpFile(context, plugin);
				// A plugin counts as cached only when its temp directory has at least one entry
				// and its manifest ".tmp" file exists.
				if(null != cacheDir && cacheDir.exists() && null != cacheDir.list() && 0 != cacheDir.list().length
						&& null != manifest && manifest.exists()){
					isPluginCached = true;
				}
			}
		}

		return isPluginCached;

	}

	public static boolean hasUnAppliedUpdate(Context context){
		if(null == context){
			Logger.e(TAG, "context is null");
		}
		// Defaults to false when no update was ever recorded.
		return getPreferences(context, "pa_manifest_cache").getBoolean("has_un_applied_update_", false);
	}

	public static void setHasUnAppliedUpdate(Context context, boolean value){
		if(null == context){
			Logger.e(TAG, "context is null");
		} else {
			SharedPreferences preferences = context.getSharedPreferences("pa_manifest_cache", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("has_un_applied_update_", value);
			editor.apply();
		}

	}

	public static String getPluginTmpCacheDirPath(Context context, String pluginId){
		File file = HFAnydoorUtils.getPluginCacheDir(context, pluginId + "_tmp");
		// The path is returned whether or not mkdirs succeeds; a failure is only logged.
		if ((!file.exists()) && (!file.isDirectory())) {
			if (file.mkdirs()) {
				Logger.d("创建文件夹成功：", file.getPath());
			} else {
				Logger.e("创建文件夹失败：", file.getPath());
			}
		}
		return file.getAbsolutePath();
	}

	public static String getPluginCacheDirPath(Context context, String pluginId){
		File file = HFAnydoorUtils.getPluginCacheDir(context, pluginId);
		if ((!file.exists()) && (!file.isDirectory())) {
			if (file.mkdirs()) {
				Logger.d("创建文件夹成功：", file.getPath());
			} else {
				Logger.e("创建文件夹失败：", file.getPath());
			}
		}
		return file.getAbsolutePath();
	}

	public static String stripScheme(String url){
		if(!TextUtils.isEmpty(url)){
			int indexOfLastIndex = url.indexOf("://");
			int sepLen = "://".length();
			if(indexOfLastIndex > 0){
				return url.substring(indexOfLastIndex + sepLen);
			}
		}
		// 如果 url 为空字符串或 null 会把这个值返回回去
		// 或 URL 中没有包含 "://" 也会原样返回
		return url;
    }

	public static String stripQuery(String url) {
		String ans = url;
		int indexOfQ = url.indexOf('?');
		int indexOfSharp = url.indexOf('#');
		// '?' is checked before '#'. Examples: "a/b?x#y" gives "a/b", "a/b#y" gives "a/b", and
		// "a#b?c" gives "a#b".
		if (indexOfQ > -1) {
			ans = url.substring(0, indexOfQ);
		} else if (indexOfSharp > -1) {
			ans = url.substring(0, indexOfSharp);
		}
		return ans;
	}

	/**
	 * 去除 url 前缀进行比较
	 */
	public static boolean isUrlPrefixMatch(String url1, String url2) {
		if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
			return stripScheme(url1).startsWith(stripScheme(url2));
		}
		return false;
	}

	public static boolean isNotWebUrl(String url) {
		// The prefixes are compared case-sensitively, so "HTTP:" counts as not a web URL.
		return !url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("about:") && !url.startsWith("javascript:");
	}

    public static String getFileMd5(String path){
    	File file = new File(path);
    	String fileMd5 = MD5Coder.shortMd5(file);
    	// An empty or null digest is logged and returned as it is.
    	if (TextUtils.isEmpty(fileMd5)) {
			Logger.e(TAG, "获取文件 " + file.getAbsolutePath() + " 的 MD5 失败：");
		}
    	return fileMd5;
	}

	/**
	 * 获取缓存中的 manifest.json 文件
	 */
	public static File getManifestFile(Context context, HFCachePlugin plugin) {
		File newFile = null;
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else if (plugin != null) {
			// Returns null when context or plugin is null. Otherwise the file is named by
			// plugin.getManifest() and sits in the plugin root cache directory, not in the
			// plugin's own directory.
			File parentFile = HFAnydoorUtils.getPluginRootCacheDir(context);
			newFile = new File(parentFile, plugin.getManifest());
		}
		return newFile;
	}

	/**
	 * 判断插件缓存目录是否为空
	 */
	public static boolean isPluginCacheEmpty(Context context, String pluginId){
		if(context != null){
			boolean isCacheDirExists = true;
			File cacheDir = HFAnydoorUtils.getPluginCacheDir(context, pluginId);
			// A missing directory, a path that is not a directory, a null listing or zero entries
			// all report the cache as empty, and so does a null context.
			if (!cacheDir.exists() || !cacheDir.isDirectory()) {
				isCacheDirExists = false;
			}
			File[] pluginCaches = cacheDir.listFiles();
			if(!isCacheDirExists || pluginCaches == null || pluginCaches.length <= 0){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}

	}

	/**
	 * 获取缓存中的 manifest.json.tmp 文件
	 */
	public static File getManifestTmpFile(Context context, HFCachePlugin plugin) {
		File newTmpFile = null;
		if (context == null) {
			Logger.e(TAG, "context is null");
		} else if (plugin != null) {
			File parentFile = HFAnydoorUtils.getPluginRootCacheDir(context);
			// Uses the same location as getManifestFile with ".tmp" added to the file name.
			newTmpFile = new File(parentFile, plugin.getManifest() + ".tmp");
		}
		return newTmpFile;
	}

	/**
	 * 判断所有插件的缓存是否都已拷贝完成
	 */

	public static boolean isMementoCopied(Context context, CachePluginManager cacheMemento) {
		boolean isCopied = false;
		if (context == null) {
			Logger.e(TAG, "Context is null");
		} else if (cacheMemento == null) {
			Logger.e(TAG, "CacheMemento is null");
		} else {
			// Starts true and then ANDs in each plugin's copy-done flag. An empty id list gives
			// true, and a null context or memento gives false.
			isCopied = true;
			for (String pluginId : cacheMemento.getPluginIds()) {
				boolean isPluginCopied = isCopyFileDone(context, pluginId);
				// Works the same as isCopied && isPluginCopied, but the flag is still read for
				// every remaining id after a false.
				isCopied = isCopied ? isPluginCopied : isCopied;
			}
		}
		return isCopied;
	}


	/**
	 * 根据ManifestFile获取Manifest对象
	 * @param hfPlugin plugin配置
	 * @param manifestFile Manifest File
	 * @return 解析出的Manifest对象，失败时为 null
	 */
	public static CachePlugin readManifest(HFCachePlugin hfPlugin, File manifestFile){
		CachePlugin plugin = null;
		if(hfPlugin == null) {
			Logger.e(TAG, "Plugin config is null.");
		}else{
			try {
				FileInputStream fis = new FileInputStream(manifestFile);
				// The decrypted JSON must give a plugin with a non-empty id; otherwise the result
				// is null.
				plugin = parseManifest(AESCoder.decrypt(new String(HFIOUtils.readAllBytesAndClose(fis), "UTF-8"), hfPlugin.getPluginKey()));
				if (plugin == null || TextUtils.isEmpty(plugin.id)) {
					plugin = null;
				}
			}  catch (Exception e) {
				Logger.e(TAG, hfPlugin.getPluginId() + "：Manifest文件解析失败。密码可能错误，或文件格式有问题");
				Logger.e(TAG, e);
			}
		}
		return plugin;
	}

	/**
	 * 将plugin对象内容进行加密并写入manifest文件
	 * @param plugin plugin对象
	 * @param hfPlugin plugin配置信息
	 * @param manifestFile  manifest文件
	 */
	public static void writeManifest(CachePlugin plugin, HFCachePlugin hfPlugin, File manifestFile){
		if(hfPlugin == null) {
			Logger.e(TAG, "Plugin config is null.");
		}else {
			BufferedOutputStream bfos = null;
			FileOutputStream fos = null;
			try {
				// The plugin is serialized to JSON and encrypted with the plugin key. resetRawInfo
				// is called only after the bytes are written without an exception.
				String rawInfo = JsonUtil.objectToJsonString(plugin);
				Logger.d(TAG, "plugin info : " + rawInfo);
				String json = AESCoder.encrypt(rawInfo, hfPlugin.getPluginKey());
				Logger.d(TAG, "encrypted plugin info : " + json);
				fos = new FileOutputStream(manifestFile);
				bfos = new BufferedOutputStream(fos);
				assert json != null;
				bfos.write(json.getBytes("UTF-8"));
				hfPlugin.resetRawInfo();
			}  catch (Exception e) {
				Logger.e(TAG, "write plugin manifest failed :" + plugin.id);
				Logger.e(TAG, e);
			} finally {
				// The buffered stream is closed first so its buffer is flushed into fos before fos
				// is closed.
				HFIOUtils.safeClose(bfos);
				HFIOUtils.safeClose(fos);
			}
		}
	}

	public static CachePlugin parseManifest(String jsonContent) throws Exception {
		// JSON with a "pluginStructure" key is read as a ManifestPlugin and converted; any other
		// JSON maps directly onto CachePlugin.
		if(NBSJSONObjectInstrumentation.init(jsonContent).has("pluginStructure")){
			ManifestPlugin manifestPlugin = (ManifestPlugin) JsonUtil.jsonToObjectByClass(jsonContent,
					ManifestPlugin.class);
			return manifestPlugin.toCachePlugin();
		}else{
			return (CachePlugin) JsonUtil.jsonToObjectByClass(jsonContent,
					CachePlugin.class);
		}

	}

}
