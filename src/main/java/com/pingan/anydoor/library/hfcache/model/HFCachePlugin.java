/*
 * Holds one plugin's fixed settings, which are built only through the nested Builder, and its
 * manifest state, which is loaded lazily. The Builder normalizes the webroot and key, fills in
 * defaults and splits the intercept suffix string once; build() then copies every value into the
 * private constructor. At runtime isInterceptUrlFiles decides which URLs are candidates for the
 * cache. getCacheFile, md5ForFilePath and isFileEncrypted look up entries in a map built from the
 * local manifest that rawInfo reads. cachePlugin, tempCachePlugin and cacheFilesMap are cached
 * across calls and are reloaded only after resetRawInfo clears them or while they are still null.
 */
package com.pingan.anydoor.library.hfcache.model;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.library.hfcache.bean.CacheFile;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.PluginCacheUtils;

import java.io.File;
import java.util.Map;

/**
 * AppConfig contains the global settings and the parameters for each app.
 * 使用Builder模式
 */
public class HFCachePlugin {
	private final String pluginId;
	private final String hostWebroot;
	private final String pluginKey;
	private final int loadTimeout;		//webview每个资源超时的时间
	private final int initTimeout;		//reset init的时间
	private final int maxRetries;
	private final int pkgSizeLimit;
	private final boolean isOfflineEnable;
	private final boolean isBlockMode;
	private final String updateServer; //插件更新的server
	private final boolean isZipDownloadEnable;
	private final boolean isAutoUpdate;
	/**
	 * Keeps the raw suffix string, and intercept_Request_Files keeps its parsed form; the two are
	 * set together by the Builder, so they always agree.
	 */
	private final String interceptRequestFiles; //用|分隔的文件后缀
	private String manifest;
	/**
	 * A null array means no suffix list was given, and every non-null URL is then intercepted.
	 */
	private String[] intercept_Request_Files = null;
	/**
	 * Starts as true and changes only through setIsUpdated.
	 */
	private boolean isUpdated = true;
	/**
	 * A path-to-CacheFile index derived from cachePlugin; it is built on first lookup and dropped
	 * by resetRawInfo.
	 */
	private Map<String, CacheFile> cacheFilesMap; 
	private CachePlugin cachePlugin;		//插件本地的manifest
	private CachePlugin tempCachePlugin;  //更新的绿色包的插件的manifest
	
	private HFCachePlugin(Builder builder) {
		pluginId = builder.pluginId;
		hostWebroot = builder.hostWebroot;
		pluginKey = builder.pluginKey;
		interceptRequestFiles = builder.interceptRequestFiles;
		initTimeout = builder.initTimeout;
		loadTimeout = builder.loadTimeout;
		maxRetries = builder.maxRetries;
		pkgSizeLimit = builder.pkgSizeLimit;
		isOfflineEnable = builder.isOfflineEnable;
		isBlockMode = builder.isBlockMode;
		updateServer = builder.updateServer;
		isZipDownloadEnable = builder.isZipDownloadEnable;
		isAutoUpdate = builder.isAutoUpdate;
		intercept_Request_Files = builder.intercept_request_files;
		// The value is a file name, not a path: pluginId "demo" gives "demo.manifest".
		manifest = pluginId + ".manifest";
	}
	
	public String getPluginId() {
		return pluginId;
	}
	
	public String getPluginKey() {
		return pluginKey;
	}
	
	/**获取H5资源存放路径
	 */
	public String getHostWebroot() {
		return hostWebroot;
	}
	
	/**
	 * 获取AppManifest存在path
	 * @return
	 */
	public String getManifest(){
		return manifest;
	}
	
	/**
	 * 获取webview资源拦截时超时时间(ms)
	 * @return
	 */
	public int getLoadTimeout() {
		return loadTimeout;
	}
	
	/**
	 * 获取最大尝试次数，预留扩展
	 * @return
	 */
	public int getMaxRetries() {
		return maxRetries;
	}
	
	/**
	 * 获取WebView初始化时超时时间(ms)
	 * @return
	 */
	public int getInitTimeout() {
		return initTimeout;
	}
	
    /**
     * 获取待下载的单个文件的门限值(KB)
     * @return
     */
	public int getPkgSizeLimit() {
		return pkgSizeLimit;
	}
	
	/**
	 * 是否支持后台下载服务，即对应app否支持离线包
	 * @return
	 */
	public boolean isOfflineEnable() {
		return isOfflineEnable;
	}
	
	/**
	 * 是否支持阻塞等待模式，默认支持
	 * @return
	 */
	public boolean isBlockMode() {
		return isBlockMode;
	}
	
	/**是否支持更新动作
	 */
	public boolean isAutoUpdate() {
		return isAutoUpdate;
	}
	
	/**
	 * 是否支持绿色包内有ZIP更新
	 */
	public boolean isZipDownloadEnable() {
		return isZipDownloadEnable;
	}
	
	/**
	 * 需要拦截的文件后缀，用|分隔
	 * @return
	 */
	public String getInterceptRequestFiles() {
		return interceptRequestFiles;
	}
	
	/**
	 * 获取更新Server
	 * @return
	 */
	public String getUpdateServer() {
		return updateServer;
	}
	
	/**
	 * 离线包是否已更新完毕
	 */
	public boolean isUpdated() {
		return isUpdated;
	}
	
	public void setIsUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}
	
	/**
	 * 链接是否包含在需要拦截的文件里面适配
	 * @param url
	 * @return
	 */
	public boolean isInterceptUrlFiles(String url) {
		// A null URL is never intercepted.
		if (url != null) {
			boolean isInterceptor = false;
			if (intercept_Request_Files == null) {
				isInterceptor = true;
			}else {
				// Both the URL, as returned by PluginCacheUtils.stripQuery, and each suffix are
				// lowercased, so "INDEX.HTML" matches ".html" and ".webP" matches "x.webp".
				url = PluginCacheUtils.stripQuery(url);
				for (String interpt : intercept_Request_Files) {
					// Null entries are skipped and the first match ends the loop. An empty entry,
					// such as the one ".js||.css" produces, matches every URL.
					if (interpt != null && url.toLowerCase().endsWith(interpt.toLowerCase())) {
						isInterceptor = true;
						break;
					}
				}
			}
			return isInterceptor; 
		}
		return false;
	}
	
	/**
	 * 根据文件路径获取md5，用于该目录下资源是否被修改过的验证
	 * @param context
	 * @param filePath	uri path（相对于apk文件层）
	 * @return
	 */
	public String md5ForFilePath(Context context, String filePath) {
		// Goes through getCacheFile, so the first call may read the manifest from disk; a path the
		// manifest does not list yields null here and false in isFileEncrypted.
		CacheFile cacheFile = getCacheFile(context, filePath);
		return cacheFile != null ? cacheFile.checksum : null;
	}
	
	/**
	 * 根据文件路径判断该文件是否是加密文件
	 * @param context
	 * @param filePath	uri path（相对于apk文件层）
	 * @return
	 */
	public boolean isFileEncrypted(Context context, String filePath) {
		CacheFile cacheFile = getCacheFile(context, filePath);
		return cacheFile != null ? cacheFile.encrypted : false;
	}
	
	/**
	 * 重置本地插件的manifest
	 */
	public void resetRawInfo(){
		// After this, the next rawInfo, tempRawInfo or getCacheFile call reads the manifests from
		// disk again.
		cachePlugin = null;
		tempCachePlugin = null;
		if (cacheFilesMap != null) {
			cacheFilesMap.clear();
			cacheFilesMap = null;
		}
	}
	
	/**
	 * 返回本地的manifest
	 * 
	 * @param context
	 * @return
	 */
	public CachePlugin rawInfo(Context context) {
		// Reads the manifest at most once while it stays loaded. If the file is missing,
		// cachePlugin stays null and the next call checks the disk again; a null context just
		// returns whatever is cached.
		if(cachePlugin == null && context != null) {
			File localManifest = PluginCacheUtils.getManifestFile(context, this);
			if(localManifest.exists()){
				cachePlugin = PluginCacheUtils.readManifest(this, localManifest);
			}
		}
		return cachePlugin;
	}

	/**
	 * 返回temp的manifest
	 * 
	 * @param context
	 * @return
	 */
	public CachePlugin tempRawInfo(Context context) {
		// Mirrors rawInfo for the temporary manifest, with its own cache field, so the two never
		// overwrite each other.
		if(tempCachePlugin == null && context != null) {
			File tempLocalManifest = null;
			if(PluginCacheUtils.isNotWebUrl(getHostWebroot())){
				tempLocalManifest = PluginCacheUtils.getManifestTmpFile(context, this);
			}

			if(tempLocalManifest == null || !tempLocalManifest.exists()){
				tempLocalManifest = PluginCacheUtils.getManifestTmpFile(context, this);
			}

			// Nothing is cached while the temporary file is absent, so a later call can still pick
			// it up once it appears.
			if(tempLocalManifest.exists()){
				tempCachePlugin = PluginCacheUtils.readManifest(this, tempLocalManifest);
			}
		}
		return tempCachePlugin;
	}
	
	/**
	 * 將此次緩存的插件的manifest轉換成Key(uri)是路徑的Map
	 * @param context
	 * @return
	 */
	private Map<String, CacheFile> convertCachePluginToMap(Context context){
		// The map is rebuilt whenever it is null or empty, so a manifest that lists no files
		// triggers another rawInfo call on every lookup.
		if (cacheFilesMap == null || cacheFilesMap.isEmpty()) {
			CachePlugin plugin = rawInfo(context);
			if (plugin != null) {
				cacheFilesMap = plugin.createCacheFileMap(getHostWebroot());
			}
		}
		return cacheFilesMap;
	}
	
	/**
	 * 根據URI路徑獲取CacheFile對象
	 * @param context
	 * @param filePath
	 * @return
	 */
	public CacheFile getCacheFile(Context context , String filePath) {
		// The local variable shadows the field. The result is null when no manifest could be
		// loaded, and the key must match the paths that createCacheFileMap produced with the host
		// webroot.
		Map<String, CacheFile> cacheFilesMap = convertCachePluginToMap(context);
		return cacheFilesMap == null ? null : cacheFilesMap.get(filePath);
	}

	/**
	 * @category Builder
	 *
	 * AppConfig is initialized with the Builder class.
	 */
	public static class Builder {
		private final String pluginId;
		private final String hostWebroot;
		private final String pluginKey;
		private String interceptRequestFiles;
		private String[] intercept_request_files;
		private int loadTimeout;
		private int initTimeout;
		private int maxRetries;
		private int pkgSizeLimit;
		private boolean isOfflineEnable;
		private boolean isBlockMode;
		private boolean isAutoUpdate;
		private boolean isZipDownloadEnable;
		private String updateServer;

		/**
		 * 构造器
		 * @param pluginId  appId
		 * @param pluginKey 用于解密
		 * @param hostWebroot 文件根路径
		 */
		public Builder(String pluginId, String pluginKey, String hostWebroot) {
			this.pluginId = pluginId;
			// Guarantees a trailing slash, so "www" becomes "www/" and "www/" stays as it is; a
			// null hostWebroot would fail here.
			this.hostWebroot = !hostWebroot.endsWith("/") ? hostWebroot + "/" : hostWebroot;
			String key = pluginKey;
			// Forces the key to exactly 16 characters: "abc" is padded with thirteen '0'
			// characters, a 20-character key keeps only its first 16, and a 16-character key is
			// unchanged.
			if (key.length() < 16) {
				int zeroSize = 16 - key.length();
				String lackCode = "";
				for (int i = 0; i < zeroSize; i++) {
					lackCode = lackCode + "0";
				}
				key = key + lackCode;
			}else if (key.length() > 16) {
			    key = key.substring(0, 16);
			}
			this.pluginKey = key;
			// Default suffix list, split at once so that the string and the array start out
			// consistent.
			this.interceptRequestFiles = ".html|.htm|.css|.js|.jpg|.jpeg|.bmp|.gif|.png|.ico|.svg|.jfif|.swf|.tiff|.pdf|.webP|.shtml";
			this.intercept_request_files = constructInterceptTypes(interceptRequestFiles);
			// Defaults: per the getters' comments, the timeouts are in milliseconds and
			// pkgSizeLimit is in KB, so 4*1024 means 4096 KB.
			this.initTimeout = 1000;
			this.loadTimeout = 3000;
			this.maxRetries = 5;
			this.pkgSizeLimit = 4*1024;
			this.isOfflineEnable = false;
			this.isZipDownloadEnable = true;
			this.isBlockMode = true;
			this.isAutoUpdate = true;
			this.updateServer = "https://manifest-server.example/hypmf/manifest";
		}

		public Builder loadTimeout(final int loadTimeout) {
			this.loadTimeout = loadTimeout;
			return this;
		}

		public Builder initTimeout(final int initTimeout) {
			this.initTimeout = initTimeout;
			return this;
		}

		public Builder maxRetries(final int maxRetries) {
			this.maxRetries = maxRetries;
			return this;
		}

		public Builder pkgSizeLimit(final int pkgSizeLimit) {
			this.pkgSizeLimit = pkgSizeLimit;
			return this;
		}

		public Builder isOfflineEnable(final boolean isOfflineEnable) {
			this.isOfflineEnable = isOfflineEnable;
			return this;
		}

		public Builder isBlockMode(final boolean isBlockMode) {
			this.isBlockMode = isBlockMode;
			return this;
		}

		public Builder isAutoUpdate(final boolean isAutoUpdate) {
			this.isAutoUpdate = isAutoUpdate;
			return this;
		}

		public Builder isZipDownloadEnable(final boolean isZipDownloadEnable) {
			this.isZipDownloadEnable = isZipDownloadEnable;
			return this;
		}

		/**
		 * Replaces both forms of the suffix list; passing null or "" leaves the array null, so
		 * every URL is intercepted.
		 */
		public Builder interceptRequestFiles(final String interceptRequestFiles) {
			this.interceptRequestFiles = interceptRequestFiles;
			this.intercept_request_files = constructInterceptTypes(interceptRequestFiles);
			return this;
		}

		public Builder updateServer(final String updateServer) {
			this.updateServer = updateServer;
			return this;
		}

		private String[] constructInterceptTypes(String filesRegex)
		{
			// split takes a regex, so the pipe is escaped: ".js|.css" gives {".js", ".css"}, and
			// trailing empty pieces are dropped.
			String[] datas = TextUtils.isEmpty(filesRegex) ? null : filesRegex.split("\\|");
			return datas;
		}

		/**
		 * Creates an {@link HFCachePlugin} object with the parameters
		 * supplied to this {@link Builder}
		 *
		 * @return a new {@link HFCachePlugin} object with the parameters supplied to
		 *         this {@link Builder}
		 */
		public HFCachePlugin build() {
			// Setters replace fields rather than change them, so Builder calls made after build()
			// leave an instance already built untouched.
			return new HFCachePlugin(this);
		}
	}
	
	/**
	 * pluginKey, initTimeout and the cached manifest state are left out.
	 */
	@Override
	public String toString() {
		return "AppConfig [pluginId=" + pluginId + ", hostWebroot=" + hostWebroot
				+ ", manifest=" + manifest + ", interceptRequestFiles=" + interceptRequestFiles
				+ ", loadTimeout=" + loadTimeout + ", maxRetries=" + maxRetries + ", pkgSizeLimit=" + pkgSizeLimit + ", isOfflineEnable=" + isOfflineEnable + ", isZipDownloadEnable=" + isZipDownloadEnable
				+ ", isblockMode=" + isBlockMode + ", isAutoUpdate=" + isAutoUpdate + ", updateServer=" + updateServer + "]";
	}
}
