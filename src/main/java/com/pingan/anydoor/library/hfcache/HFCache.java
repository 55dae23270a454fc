/*
 * Routes WebView page loads and resource requests for H5 plugins through a local file cache, and
 * drives the checking, downloading and replacing of plugin packages. Page loads enter through
 * loadUrl and postUrl. These first ask the online plugin store; otherwise they record the matching
 * plugin in mRecentPlugin and end in the WebView's own load through dispatchLoad. Resource
 * requests enter through shouldInterceptRequest, which resolves the plugin's storage into
 * mPluginNS and then serves a local file, downloads it into place, returns an empty page, or
 * returns null so the WebView uses the network. Update and replace work goes to the
 * HFUpdateManager singleton and reports through the listener fields, which the setters also
 * register with that singleton.
 */
package com.pingan.anydoor.library.hfcache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckReplaceListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheDownloadUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheUnzipCacheListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheWebViewInterface;
import com.pingan.anydoor.library.hfcache.manager.HFUpdateManager;
import com.pingan.anydoor.library.hfcache.manager.CacheUnzipTask;
import com.pingan.anydoor.library.hfcache.model.FetchManifestPlugin;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFAppUtils;
import com.pingan.anydoor.library.hfutils.HFIOUtils;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HFCache {

	private static final String   logTag           = HFCache.class.getSimpleName();
	public static final String updateServer_STG = "http://203.0.113.10:13080/dmz/aopcore_dmz/manifest.mf";
	public static final String updateServer_PRD = "http://update-server.example/dmz/aopcore_dmz/manifest.mf";


	/**
	 * Listeners are kept here as well as in HFUpdateManager, because checkUpdate and checkReplace
	 * call them directly. Each call site copies the field to a local variable before its null
	 * check.
	 */
	private HFCacheCheckUpdateListener mCheckUpdateListener;
	private HFCacheDownloadUpdateListener mDownloadUpdateListener;
	private HFCacheCheckReplaceListener mCheckReplaceListener;

	private boolean            mDebugMode        = false;
	/**
	 * Holds the registered plugins, the current plugin and the per-plugin storage; every local
	 * lookup goes through it. It stays null when the constructor receives a null context.
	 */
	private CachePluginManager mCacheMemento;

	/**
	 * Last WebView seen by shouldInterceptRequest, or null before any interception and after
	 * clearWebview. It is passed to the unzip and update calls, and checkReplace uses it to see
	 * whether a page is on screen.
	 */
	private WebView            mWebView          = null;

	private String appName;
	/**
	 * Set by loadWithCache for every non-empty URL, including javascript: and about: URLs.
	 */
	private String mRecentUrl;

	private Context mContext                    = null;
	/**
	 * Plugin matched by the most recent page load that was not javascript: or about:; null when
	 * that URL matched no plugin.
	 */
	private HFCachePlugin mRecentPlugin             = null;
	/**
	 * Plugin of the previous load made with hasCache true; loadManifestCache compares against it
	 * so timeouts reset only when the plugin changes.
	 */
	private HFCachePlugin mPrePlugin             = null;

	/**
	 * Storage of the plugin most recently resolved; shouldInterceptRequest sets it and
	 * loadLocalFile reads it right after.
	 */
	private CacheUnzipTask mPluginNS               = null;
	/**
	 * Manifest parsed last by checkUpdate or queryLocalCache; those loops overwrite it per plugin,
	 * so afterwards it describes the last plugin handled.
	 */
	private CachePlugin mManifestPlugin             = null;

	/**
	 * Checked before any local plugin on every load and intercepted request; a URL it claims
	 * bypasses the local cache entirely.
	 */
	private CachePluginStore mOnlineManager;

	@Deprecated
	public HFCache (Context context) {
		this(context, HFAppUtils.getAppName(context));
	}

	@Deprecated
	public HFCache(String appName, Context context) {
		this(context, appName);
	}
	/**
	 * @param context 上下文
	 * @param appName 应用名
	 */
	public HFCache(Context context, String appName) {
		if(context == null){
			Logger.e(logTag, "context 为空。HFCache 缓存机制启动失败！");
			return;
		}
		// Storing the application context means the cache does not keep the caller's Activity
		// alive.
		mContext = context.getApplicationContext();
		mCacheMemento = new CachePluginManager(context, this);
		this.appName = appName;

		// The store receives this instance as a back-reference.
		this.mOnlineManager = new CachePluginStore(this);
	}

	/**
	 * 设置是否是DEBUG模式
	 * @param debugMode
	 */
	public void setDebug(boolean debugMode){
		this.mDebugMode=debugMode;
	}

	/**
	 * 添加H5缓存插件
	 * @param mCachePlugin
	 */
	public void addHFCachePlugin(HFCachePlugin mCachePlugin){
		mCacheMemento.addPlugin(mCachePlugin);
	}
	/**
	 * 删除H5缓存插件
	 * @param mCachePlugin
	 */
	public void delHFCachePlugin(HFCachePlugin mCachePlugin){
		mCacheMemento.removePlugin(mCachePlugin);
	}

	/**
	 * 删除 动态的插件资源
	 */
	public void destroy(){
		// Only the plugin list is cleared; listeners, the WebView reference and the recent plugin
		// are kept.
		this.mCacheMemento.clearPlugins();
	}

	/**
	 * 初始化缓存机制。。将各种可使用插件信息解压出来
	 */
	public void initCache() {
		this.initCache(null);
	}

	/**
	 * 可获取，解压缩状态
	 * @param listener
	 */
	public void initCache(HFCacheUnzipCacheListener listener){
		if(null == mContext){
			Logger.e(logTag, "mContext is null");
			return ;
		}
		if(null == mCacheMemento){
			Logger.e(logTag, "mCacheMemento is null");
			return ;
		}
		// Applies pending package replacements for every registered plugin before the unzip step
		// starts. If no request has been intercepted yet, mWebView is null, so the on-screen guard
		// in checkReplace cannot block any plugin here.
		checkReplace(mCacheMemento.getPluginIds());
		CacheUnzipManager.init(mContext, mCacheMemento, mWebView, listener);
	}

	public void loadUrl(HFCacheWebViewInterface mWebView, String url, boolean hasCache){
		// A URL claimed by the online store is loaded directly as a GET; no local plugin or
		// replace check is involved.
		if(mOnlineManager.hasPluginForUrl(url)){
			dispatchLoad(mWebView, url, null, 0);
		} else {
			if (mCacheMemento != null) {
				HFCachePlugin currentPlugin = mCacheMemento.getCurrentPlugin();
				HFCachePlugin urlPlugin = mCacheMemento.findPluginByUrl(url);
				// mRecentPlugin still holds the previous load's plugin at this point, because
				// loadWithCache updates it afterwards. For example, if the current plugin is "a"
				// and the URL belongs to "b", the replace check runs; if the URL belongs to no
				// plugin, it runs only when there is no current plugin.
				if (currentPlugin == null
						|| urlPlugin != null && !urlPlugin.getPluginId().equals(currentPlugin.getPluginId())) {
					checkCurrentReplace();
				}
			}
			loadWithCache(mWebView, url, null, hasCache, 0);
		}
	}

	public void postUrl(HFCacheWebViewInterface mWebView, String url, boolean hasCache, byte[] postData){
		// Unlike loadUrl, a POST never triggers the replace check.
		if(mOnlineManager.hasPluginForUrl(url)){
			dispatchLoad(mWebView, url, postData, 1);
		} else {
			loadWithCache(mWebView, url, postData, hasCache, 1);
		}
	}

	public void resetCurrentPlugin(){
		mRecentPlugin = null;
	}

	private WebResourceResponse emptyResponse(){
		// Served for local-only URLs that have no manifest entry, so the WebView shows a blank
		// page instead of attempting a fetch.
		return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream("".getBytes()));
	}

	/**
	 * Returning null tells the WebView to fetch the resource itself; each early return below is
	 * such a fallback.
	 */
	public WebResourceResponse shouldInterceptRequest( WebView view,  String url) {
		mWebView = view;
		WebResourceResponse cachedResponse = mOnlineManager.createCachedResponse(view, url);
		if (cachedResponse != null) {
			return cachedResponse;
		}
		if (!mCacheMemento.getNewApiEnabled()) {
			Logger.i(logTag, "系统不支持缓存，直接在线请求：" + url);
			return null;
		}
		// Takes the context from the view when mContext was never set.
		if (mContext == null) {
			mContext = view.getContext().getApplicationContext();
		}
		if (!(view instanceof HFCacheWebViewInterface)) {
			Logger.i(logTag, "非HFCacheWebViewInterface,直接在线请求：：" + url);
			return null;
		}
		HFCachePlugin mPlugin = mCacheMemento.findPluginByUrl(url);
		if (mPlugin == null) {
			Logger.i(logTag, "当前url不处于任何插件，直接在线请求：" + url);
			return null;
		}

		if (!mPlugin.isInterceptUrlFiles(url)) {
			Logger.i(logTag, "非可缓存格式，直接在线请求：" + url);
			return null;
		}

		// The stripped form is used only in log messages; prefix matching below uses the full URL.
		String afterStrip = PluginCacheUtils.stripQuery(PluginCacheUtils.stripScheme(url));
		if (!PluginCacheUtils.isUrlPrefixMatch(url, mPlugin.getHostWebroot())) {
			Logger.i(logTag, "不属于站点内链接，直接在线请求：" + url);
			return null;
		}
		// Stored in a field because loadLocalFile reads the same storage again.
		mPluginNS = mCacheMemento.getPluginManager(mPlugin.getPluginId());
		mPlugin.isBlockMode();
		boolean isNotWebUrl = PluginCacheUtils.isNotWebUrl(url);
		// Decision order: if a local path exists and its file is present, serve the file; if the
		// path exists but the file is missing and the URL is a web URL, download it into that
		// path; if the URL is not a web URL, return an empty page; otherwise return null.
		String localPath = mPluginNS.getLocalPath(url);
		if (localPath != null) {
			File localFile = new File(localPath);
			if (localFile.exists()) {
				return loadLocalFile(url, localFile);
			} else if (!isNotWebUrl) {
				Logger.i(logTag, "没找到 Manifest 文件对应的条目 ，走网络请求:" + afterStrip);
				return loadNetworkFile(url, localFile);
			}
		}
		if (isNotWebUrl) {
			Logger.i(logTag, "没找到 Manifest 文件对应的条目 ，本地插件，未找到返回空白:" + afterStrip);
			return emptyResponse();
		}
		return null;
	}

	public HFCachePlugin getHFPlugin() {
		return mRecentPlugin;
	}
	public CacheUnzipTask getPluginNativeStorage() {
		return mPluginNS;
	}
	public CachePlugin getManifestPlugin() {
		return mManifestPlugin;
	}

	public void clearWebview(){
		mWebView = null;
	}

	public String getRecentUrl() {
		return mRecentUrl;
	}

	/**
	 *  直接交给 WebView 加载，不经过缓存处理
	 * @param mWebview
	 * @param url
	 * @param postData
	 * @param isPost 0 为 GET，其他为 POST
	 */

	private void dispatchLoad(HFCacheWebViewInterface mWebview, String url, byte[] postData, int isPost) {
		// Any non-zero isPost means POST, so postData is used only on that branch.
		if (isPost == 0) {
			mWebview.superLoadUrl(url);
		} else {
			mWebview.superPostUrl(url, postData);
		}
	}

	/**
	 * Both public load methods end here unless the online store claimed the URL; hasCache false
	 * always results in a plain load.
	 */
	private void loadWithCache(HFCacheWebViewInterface webview, String url, byte[] postData, boolean hasCache, int isPost) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		// javascript: and about: URLs keep the previous plugin, so running a script does not clear
		// the plugin of the page it runs in.
		if (!url.startsWith("javascript:") && !url.startsWith("about:")) {
			mRecentPlugin = mCacheMemento.findPluginByUrl(url);
		}
		mRecentUrl = url;

		if (mRecentPlugin == null) {
			dispatchLoad(webview, url, postData, isPost);
			return;
		}

		// http and https URLs fall through to the cache handling below.
		if (url.startsWith("http:") || url.startsWith("https:")) {

		} else if (url.startsWith("ftp:") || url.startsWith("ftps:") || url.startsWith("about:") || url.startsWith("javascript:")) {
			dispatchLoad(webview, url, postData, isPost);
			return;
		} else {
			url = url.contains("://") ? url : "local://" + url;
			if (url.startsWith("local://")) {
			} else {
				Logger.i(logTag, "URL " + url + " 没有对应的插件，走在线请求");
				dispatchLoad(webview, url, postData, isPost);
				return;
			}
		}

		if (hasCache) {
			if (mCacheMemento.getNewApiEnabled()) {
				loadManifestCache(webview, url, postData, isPost);
			} else {
				dispatchLoad(webview, url, postData, isPost);
			}
			// mPrePlugin changes only on loads with hasCache true.
			mPrePlugin = mRecentPlugin;
		} else {
			dispatchLoad(webview, url, postData, isPost);
		}
	}

	private WebResourceResponse loadNetworkFile(String url, File localFile) {
		String afterStrip = PluginCacheUtils.stripQuery(PluginCacheUtils.stripScheme(url));

		// Encryption flag and key come from the manager's current plugin, not from the plugin that
		// shouldInterceptRequest matched.
		HFCachePlugin mPlu = mCacheMemento.getCurrentPlugin();
		if (mPlu == null) {
			Logger.e(logTag, "Recent plugin is null");
			return null;
		}
		boolean encrypted = mPlu.isFileEncrypted(mContext, afterStrip);
		String key = mPlu.getPluginKey();
		return downloadResponse(url, localFile, encrypted, key);
	}

	private WebResourceResponse loadLocalFile(String url, File localFile) {
		String afterStrip = PluginCacheUtils.stripQuery(PluginCacheUtils.stripScheme(url));
		String uri = mPluginNS.getLocalPath(url);
		HFCachePlugin mPlu = mCacheMemento.getCurrentPlugin();
		if (mPlu == null) {
			Logger.e(logTag, "Recent plugin is null");
			return null;
		}
		boolean encrypted = mPlu.isFileEncrypted(mContext, afterStrip);
		String key = mPlu.getPluginKey();
		return readLocalResponse(uri, localFile, encrypted, key);
	}

	static WebResourceResponse downloadResponse(String url, File localFile, boolean encrypted, String key) {
		if (!url.startsWith("local://")) {
			String realUrl = PluginCacheUtils.stripQuery(url);
			try {
				// A one-element array lets the anonymous listener record success, because a
				// captured local variable cannot be reassigned. Only onSuccess sets it.
				final boolean[] success = {false};
				DowanloadNetManager.syncDownload(url, localFile, new DownloadProgressListener() {

					@Override
					public void onProgress(long totalSize, long currentSize, boolean done) {

					}

					@Override
					public void onSuccess(Object obj) {
							success[0] = true;
					}

					@Override
					public void onFailed(int errorCode, String message) {

					}
				});
				if (success[0]) {
					if (encrypted) {
						// The downloaded file is encrypted in place so the copy on disk matches
						// other encrypted files; readLocalResponse then decrypts it again for the
						// response.
						encryptFile(localFile, key);
					}
					Logger.i(logTag, "请求文件成功:\nuri：" + realUrl + "\n保存路径：" + localFile.getAbsolutePath());
					return readLocalResponse(url, localFile, encrypted, key);
				} else {
					Logger.i(logTag, "请求文件失败:\nuri:" + realUrl);
				}

			} catch (Exception e) {
				Logger.i(logTag, "请求文件失败:" + e.getMessage() + "\nuri:" + realUrl);
			}
		}
		return null;
	}

	/**
	 * Renames the file to "<name>.tmp1", encrypts that copy back under the original name, and
	 * deletes the temporary file. If the rename fails, nothing is changed and the original file is
	 * returned.
	 */
	private static File encryptFile(File file, String key) {
		String midName = file.getName() + ".tmp1";
		File midFile = new File(file.getParentFile(), midName);
		if (file.renameTo(midFile)) {
			try {
				AESCoder.encrypt(midFile, file, key);
			} catch (Exception e) {
				Logger.e(logTag, e);
			}
			midFile.delete();
		}
		return file;
	}

	/**
	 * Reads the whole file into memory, decrypts it when asked, and picks the MIME type from the
	 * end of url: ".css" gives text/css, ".js" gives text/javascript, and anything else, such as
	 * "logo.png", is labelled text/html. A missing or unreadable file returns null.
	 */
	static WebResourceResponse readLocalResponse(String url, File localFile, boolean encrypted, String key) {
		WebResourceResponse response = null;
		try {
			InputStream in = new FileInputStream(localFile);
			byte[] buffer = HFIOUtils.readAllBytesAndClose(in);
			if (encrypted) {
				String data = AESCoder.decryptBytes(buffer, key);

				// A null result from decryption gives a null response, so the WebView goes to the
				// network.
				if (data == null){
					return response;
				}
				// The decrypted text is re-encoded as UTF-8 to match the charset declared on the
				// response.
				buffer = data.getBytes("UTF-8");
			}
			if (url.endsWith(".css")) {
				response = new WebResourceResponse("text/css", "UTF-8", new ByteArrayInputStream(buffer));
			} else if (url.endsWith(".js")) {
				response = new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(buffer));
			} else {
				response = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(buffer));
			}
			Logger.i(logTag, "使用文件缓存：" + url);
		} catch (FileNotFoundException e) {
			Logger.e(logTag, "文件：" + url + "没找到");
		} catch (IOException e) {
			Logger.e(logTag, "文件：" + url + "读取失败");
		}
		return response;
	}

	/**
	 * Points mPluginNS at the storage of the plugin matched by the last page load; when that
	 * plugin is null, mPluginNS is left unchanged.
	 */
	private void updateNativeStorage() {
		if (mRecentPlugin != null) {
			String pid = mRecentPlugin.getPluginId();
			mPluginNS = mCacheMemento.getPluginManager(pid);
		}
	}

	/**
	 * Called only when hasCache is true and the new API is enabled. Whether or not any timeouts
	 * are reset, the page is always loaded directly.
	 */
	private void loadManifestCache(HFCacheWebViewInterface mWebview, String url, byte[] postData, int isPost) {
		Logger.i(logTag, "doManifestCache : " + url);
		updateNativeStorage();
		HFCachePlugin hfCachePlugin = mCacheMemento.getCurrentPlugin();

		if (hfCachePlugin == null) {
			dispatchLoad(mWebview, url, postData, isPost);
			return;
		}

      /*
       * 插件具有自动更新属性
       */
		if (hfCachePlugin.isAutoUpdate()
				&& (null == mPrePlugin || !mPrePlugin.getPluginId().equals(hfCachePlugin.getPluginId()))) {

			PluginCacheUtils.setInitTimeout(mContext, hfCachePlugin.getPluginId(), false);
			PluginCacheUtils.setCheckUpdateTimeout(mContext, hfCachePlugin.getPluginId(), false);
		}
		// 使用缓存
		dispatchLoad(mWebview, url, postData, isPost);
	}

	public ArrayList<String> getPluginIdList(){
		return mCacheMemento.getPluginIds();
	}

	/**
	 * The setters are synchronized so that the local field and the HFUpdateManager registration
	 * are updated together.
	 */
	public synchronized void setCheckUpdateListener(HFCacheCheckUpdateListener checkUpdateListener ) {
		this.mCheckUpdateListener = checkUpdateListener;
		HFUpdateManager.getInstance().setCheckUpdateListener((checkUpdateListener));
	}

	public synchronized void setDownloadUpdateListener(HFCacheDownloadUpdateListener downloadUpdateListener) {
		this.mDownloadUpdateListener = downloadUpdateListener;
		HFUpdateManager.getInstance().setDownloadUpdateListener(downloadUpdateListener);
	}

	public synchronized void setCheckReplaceListener(HFCacheCheckReplaceListener checkReplaceListener) {
		this.mCheckReplaceListener = checkReplaceListener;
		HFUpdateManager.getInstance().setCheckReplaceListener(checkReplaceListener);
	}

	public void checkUpdate(ArrayList<String> pluginIdList	) {
		checkUpdate(pluginIdList, false);
	}
	public void checkUpdate(ArrayList<String> pluginIdList	,
							boolean forceUpdate ) {
		checkUpdate(pluginIdList, forceUpdate, false);
	}

	/**
	 * Builds one fetch entry for each known plugin, using its manifest version, or "0" when the
	 * manifest is missing, cannot be parsed or has no version. Unknown ids are not sent; instead
	 * they are reported through onH5UpdateCheckFailure with code -1. All entries go to a single
	 * fetchManifest call, even when the list is empty.
	 */
	public void checkUpdate(ArrayList<String> pluginIdList ,boolean forceUpdate, boolean reportUpdateService) {
		 ArrayList<FetchManifestPlugin> fetchManifestPluginArrayList = new ArrayList<>();
		for(String pluginId : pluginIdList) {
			FetchManifestPlugin fetchManifestPlugin = new FetchManifestPlugin();	fetchManifestPlugin.pluginId = pluginId;
			Logger.d(logTag, "YZIP PluginId:"+pluginId);
			HFCachePlugin plugin = mCacheMemento.getPluginById(pluginId);
			if (plugin != null) {
				// Clears the plugin's has-checked-update flag before a new check starts.
				PluginCacheUtils.setHasCheckUpdate(this.mContext, pluginId, false);
				// check manifest file exist ?
				File manifest = PluginCacheUtils.getManifestFile(this.mContext, plugin);
				if (manifest.exists()) {
					mManifestPlugin = PluginCacheUtils.readManifest(plugin, manifest);
				} else {
					mManifestPlugin = null;
				}

				if (mManifestPlugin != null && !TextUtils.isEmpty(mManifestPlugin.version)) {
					fetchManifestPlugin.pluginVersion = mManifestPlugin.version;
					fetchManifestPluginArrayList.add(fetchManifestPlugin);
				} else {
					if (manifest.exists()) {
						Logger.e(logTag,
								"manifest 文件：" + manifest.getAbsolutePath() + "解析失败。\r\n将使用 version=0 请求该插件的 manifest ");
					} else {
						Logger.i(logTag,
								"找不到 manifest 文件：" + manifest.getAbsolutePath() + "\r\n将使用 version=0 请求该插件的 manifest ");
					}
					fetchManifestPlugin.pluginVersion = "0";
					fetchManifestPluginArrayList.add(fetchManifestPlugin);
				}
			} else {
				if (mCheckUpdateListener != null)
					mCheckUpdateListener.onH5UpdateCheckFailure(pluginId, -1);
			}
		}
		HFUpdateManager.getInstance().fetchManifest(this.mContext, mCacheMemento, mWebView, fetchManifestPluginArrayList, appName, forceUpdate, reportUpdateService);

	}

	public void checkOnlineUpdate(){
       String appName = this.appName;
		// The store receives this app's version name together with its name.
		String currVersion = HFAppUtils.getVersionName(mContext);
		mOnlineManager.onCacheUpdated(mContext, appName, currVersion);
	}

	public List<CachePlugin> getOnlinePlugins(){
		return mOnlineManager.getCachePlugins();
	}

	public void clearAllOnlinePlugins(){
		mOnlineManager.clearPlugins();
	}

	public HFCachePlugin getPrePlugin() {
		return mPrePlugin;
	}

	Context getContext(){
		return mContext;
	}

	public void downloadUpdate(String pluginId){
		downloadUpdate(pluginId, false);
	}

	/**
	 * The listener replaces the stored one for all later callbacks as well, not only for this
	 * download.
	 */
	public void downloadUpdate(String pluginId, HFCacheDownloadUpdateListener listener, boolean isReplace){
		setDownloadUpdateListener(listener);
		downloadUpdate(pluginId, isReplace);
	}

	public void downloadUpdate(String pluginId, boolean isReplace){
		// Passes false as the third flag and hands over the current WebView, which may be null.
		HFUpdateManager.getInstance().downloadUpdate(pluginId, isReplace, false, mContext, mCacheMemento, mWebView);
	}

	public void checkReplace(String pluginId){
		this.checkReplace(pluginId,false);

    }


    /**
     * Refuses with code -3 when the WebView is showing, the plugin is the one loaded last, and
     * isReplace is false. Otherwise, for a known plugin with a cached package, it reports that a
     * replace is needed, unzips, verifies, and reports success or code -5. An unknown id produces
     * no callback.
     */
    public void checkReplace(String pluginId, boolean isReplace){

		HFCachePlugin currentPlugin = mRecentPlugin;
		if(  mWebView != null && mWebView.isShown() && currentPlugin!=null && pluginId.equals(currentPlugin.getPluginId()) && !isReplace) {
			HFCacheCheckReplaceListener listener = mCheckReplaceListener;
			if (listener != null) {
				listener.onH5UpdateReplaceFailure(pluginId,  -3);
			}

		}else {
			HFCachePlugin plugin = mCacheMemento.getPluginById(pluginId);
			if (plugin != null) {
				// With no cached package there is nothing to replace, so the listener receives
				// both the no-need and success callbacks.
				if(PluginCacheUtils.isPluginCached(mContext, plugin)) {
					HFCacheCheckReplaceListener checkReplaceListener = mCheckReplaceListener;
					if (checkReplaceListener != null) {
						checkReplaceListener.onH5UpdateNeedReplace(pluginId);
					}
					CacheUnzipTask pluginNativeStorage = new CacheUnzipTask(mContext, plugin);
					Logger.i(logTag, "插件" + plugin.getPluginId() + "需要完成替换");
					boolean status = pluginNativeStorage.unzip(pluginId, mCacheMemento, mWebView, isReplace);
					// The copy-done flag is set only when the unzip and the verification both
					// succeed.
					if (status && pluginNativeStorage.verify(pluginId, mCacheMemento)) {
						PluginCacheUtils.setCopyFileDone(mContext, pluginId, true);
						HFCacheCheckReplaceListener listener = mCheckReplaceListener;
						if (listener != null) {
							listener.onH5UpdateReplaceSuccess(pluginId);
						}
					} else {
						HFCacheCheckReplaceListener listener = mCheckReplaceListener;
						if (listener != null) {
							listener.onH5UpdateReplaceFailure(pluginId, -5);
						}
					}
				}else {
					HFCacheCheckReplaceListener listener = mCheckReplaceListener;
					if (listener != null) {
						listener.onH5UpdateNoNeedReplace(pluginId);
						listener.onH5UpdateReplaceSuccess(pluginId);
					}
				}
			}
		}
	}

	public void checkReplace(ArrayList<String> pluginIds){
		this.checkReplace(pluginIds, false);
	}

	public void checkReplace(ArrayList<String> pluginIds, boolean isReplace){
		Logger.i(logTag, "检查完成所有插件的替换");
    	// A null list is ignored; each id is checked in list order.
    	if(pluginIds != null) {
			for (String pluginId : pluginIds) {
				checkReplace(pluginId, isReplace);
			}
		}
	}
	/**
	 * Replaces the stored replace listener before checking.
	 */
	public void checkReplace(ArrayList<String> pluginIds,HFCacheCheckReplaceListener listener, boolean isReplace){
		this.setCheckReplaceListener(listener);
		this.checkReplace(pluginIds, isReplace);
	}


	/**
	 * Uses the plugin of the previous page load, because loadUrl calls this before loadWithCache
	 * updates mRecentPlugin.
	 */
	private void checkCurrentReplace(){
		if(mRecentPlugin!=null){
			ArrayList<String> pluginIds = new ArrayList<>();
			pluginIds.add(mRecentPlugin.getPluginId());
			checkReplace(pluginIds, false);
		}
	}


	/**
	 * Resumes local update work for each known plugin. It prefers "<manifest>.tmp" in the plugin
	 * root cache directory over the manifest itself and skips the plugin if that file cannot be
	 * parsed. It then inspects the zip named in the manifest. When no zip exists and the plugin
	 * cache is empty, it downloads the zip.
	 */
	public void queryLocalCache(ArrayList<String> pluginIdList){
		for(String pluginId : pluginIdList) {
			Logger.d(logTag, "queryLocal pluginId:"+pluginId);
			FetchManifestPlugin fetchManifestPlugin = new FetchManifestPlugin();
			fetchManifestPlugin.pluginId = pluginId;
			HFCachePlugin plugin = mCacheMemento.getPluginById(pluginId);
			if (plugin != null) {
				PluginCacheUtils.setHasCheckUpdate(this.mContext, pluginId, false);
				// check manifest file exist ?
				File tmpManifest = HFAnydoorUtils.getPluginRootCacheDir(mContext);
				File manifest = new File(tmpManifest, plugin.getManifest()+".tmp");
				if (!manifest.exists()){
					manifest = new File(tmpManifest, plugin.getManifest());
				}
				if (manifest.exists()) {
					mManifestPlugin = PluginCacheUtils.readManifest(plugin, manifest);
					if (mManifestPlugin == null) {
						continue;
					}
					File zip = new File(tmpManifest,mManifestPlugin.pluginFileName);
					if (zip.exists()){
						if (mManifestPlugin != null){
							// For example, if the manifest states 1000 bytes, an 800-byte zip is
							// handed to downloadUpdate, and a 1000-byte zip is checked by MD5 and
							// signature. A zip larger than 1000 bytes is left untouched.
							if (zip.length() < mManifestPlugin.size){
								downloadUpdate(pluginId);
							} else if(zip.length() == mManifestPlugin.size){
								String md5 = PluginCacheUtils.getFileMd5(zip.getAbsolutePath());
								// A missing MD5 or signature counts as a failed check: the zip is
								// deleted and the plugin is skipped.
								if (md5 ==null || mManifestPlugin.signature == null){
									Logger.i(logTag, "" + zip.getAbsolutePath()+"文件校验失败 (manifest: "+mManifestPlugin.checksum+
											"; local: "+md5+ ")");
									zip.delete();
									continue;
								}
								if (md5.equals(mManifestPlugin.checksum)){
									// The signature check runs only after the file's MD5 equals
									// the manifest checksum. On success, the manifest is written,
									// the package is unzipped, and an unapplied update is
									// recorded.
									boolean result = RSACoder.verifySign(md5, mManifestPlugin.signature);
									if (result){
										Logger.i(logTag, zip.getAbsolutePath()+"文件校验成功");
										HFUpdateManager.getInstance().writePluginManifest(mManifestPlugin, this.mContext, this.mCacheMemento);
										Logger.i(logTag, "解压zip包" + zip.getAbsolutePath());
										CacheUnzipManager.unzipUpdatedPackages(this.mContext, this.mCacheMemento, this.mWebView,
												plugin, zip.getAbsolutePath(), mManifestPlugin.increment, true, true,this.mDownloadUpdateListener, null);
										PluginCacheUtils.setHasUnAppliedUpdate(this.mContext,true);
									} else {
										Logger.i(logTag, "" + zip.getAbsolutePath()+"文件校验失败 (manifest: "+mManifestPlugin.checksum+
												"; local: "+md5+ ")");
										zip.delete();
									}
								}else {
									Logger.i(logTag, "" + zip.getAbsolutePath()+"文件校验失败 (manifest: "+mManifestPlugin.checksum+
											"; local: "+md5+ ")");
									zip.delete();
								}
							}
						}
					}else {
						Logger.d("todo检查目录是否存在已解压的文件");
						if (PluginCacheUtils.isPluginCacheEmpty(mContext,pluginId)){
							HFUpdateManager.getInstance().downloadZip(this.mContext, this.mCacheMemento, this.mWebView,
									plugin, true, true, tmpManifest, mManifestPlugin);
						}

					}
				}
			}
		}
	}


}
