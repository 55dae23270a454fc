/*
 * Coordinates checking, downloading and installing web-cache plugin packages through one shared
 * instance. fetchManifest adds the requested plugins to a pending list, groups that list by each
 * plugin's update server and posts a manifest request for each plugin. A response whose checksum
 * signature verifies goes to parse. parse either unzips a complete local zip that passes the MD5
 * and signature checks, or records the manifest and starts a download. downloadUpdate and
 * downloadZip also start downloads after their own checks. startDownload saves the zip under the
 * plugin root cache directory, checks it again and hands it to CacheUnzipManager, while per-plugin
 * progress entries in a shared map feed getPluginDownloadProgress.
 */
package com.pingan.anydoor.library.hfcache.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.CacheUnzipManager;
import com.pingan.anydoor.library.hfcache.CachePluginManager;
import com.pingan.anydoor.library.hfcache.HFCache;
import com.pingan.anydoor.library.hfcache.PluginCacheUtils;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckReplaceListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheDownloadUpdateListener;
import com.pingan.anydoor.library.hfcache.model.FetchManifestPlugin;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hfcache.model.Manifest2;
import com.pingan.anydoor.library.hfcache.model.Manifest2Body;
import com.pingan.anydoor.library.hfcache.model.PluginDownloadProgress;
import com.pingan.anydoor.library.hfcache.network.ManifestService;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.hfutils.HFFileUtils;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 更新管理类
 *
 */
public class HFUpdateManager {
    /**
     * The tag is HFCache's simple name, so log lines from this class appear under HFCache's tag.
     */
    private static final String TAG = HFCache.class.getSimpleName();
    private static HFUpdateManager instance;

    private HFCacheCheckUpdateListener checkUpdateListener;
    private HFCacheDownloadUpdateListener downloadUpdateListener;
    private HFCacheCheckReplaceListener checkReplaceListener;
    private String baseUrl = "";

    /**
     * Plugins waiting for a manifest check, kept unique by pluginId. Each fetchManifest call
     * requests every entry again. downloadUpdate removes an entry once it sends the plugin online
     * or calls startDownload.
     */
    private ArrayList<FetchManifestPlugin> pendingPlugins = new ArrayList<FetchManifestPlugin>();
    // 各插件的下载进度
    private HashMap<String, PluginDownloadProgress> downloadProgresses = new HashMap<String, PluginDownloadProgress>();

    private HFUpdateManager() {

    }

    /**
     * 单例
     *
     * @return 唯一实例
     */
    public static synchronized HFUpdateManager getInstance() {
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        // The constructor is private.
        if (instance == null) {
            instance = new HFUpdateManager();
        }

        return instance;
    }

    /**
     * This method is used to set h5 update status change listener
     *
     * @param listener item listener implements status change notification
     */
    public synchronized void setCheckUpdateListener(HFCacheCheckUpdateListener listener) {
        this.checkUpdateListener = listener;
    }

    /**
     * This method is used to set h5 update download listener
     *
     * @param listener the listener can notice download status
     */
    public synchronized void setDownloadUpdateListener(HFCacheDownloadUpdateListener listener) {
        this.downloadUpdateListener = listener;
    }

    /**
     * This method is used to set h5 update replace check listener
     *
     * @param listener item listener implements replace status notification
     */
    public synchronized void setCheckReplaceListener(HFCacheCheckReplaceListener listener) {
        this.checkReplaceListener = listener;
    }

    /**
     * 拉取 manifest.json
     *
     * @param context            全局 Context
     * @param cacheMemento       缓存区对象
     * @param webView            WebView
     * @param unzipList          待下载的包
     * @param cacheRoot          缓存根目录
     * @param overwrite          是否覆盖原有数据
     * @param markOverwriteState 是否标记覆盖安装状态
     */
    public synchronized void fetchManifest(final Context context, final CachePluginManager cacheMemento, final WebView webView,
                                           ArrayList<FetchManifestPlugin> unzipList, String cacheRoot,
                                           final boolean overwrite, final boolean markOverwriteState) {

        // A null or empty list has no items to report, so only onH5CheckUpdateFinish fires.
        if (unzipList == null || unzipList.size() == 0) {
            // 参数错误 -5
            // invoke Item update error
            if (checkUpdateListener != null) {
                if (unzipList != null) {
                    for (FetchManifestPlugin item : unzipList) {
                        checkUpdateListener.onH5UpdateCheckFailure(item.pluginId, -5);
                    }
                }
                checkUpdateListener.onH5CheckUpdateFinish();
            }

            return;
        }

        if (cacheMemento == null) {
            // 参数错误 -5
            // 更新错误
            if (checkUpdateListener != null) {
                for (FetchManifestPlugin item : unzipList) {
                    checkUpdateListener.onH5UpdateCheckFailure(item.pluginId, -5);
                }
                checkUpdateListener.onH5CheckUpdateFinish();
            }

            return;
        }

        // An item is added only if no pending entry has the same pluginId, so the first item for
        // an id is kept along with its version. Example: pending holds A@1 and the list holds A@2
        // and B@0. Pending becomes A@1 and B@0, and A is still requested with version 1.
        for (FetchManifestPlugin newItem : unzipList) {
            boolean isExist = false;
            for (FetchManifestPlugin oldItem : pendingPlugins) {
                isExist = newItem.pluginId.equals(oldItem.pluginId) || isExist;
            }

            if (!isExist) {
                pendingPlugins.add(newItem);
            }
        }

        // NET -2
        // 没网
        if (!HFDeviceUtils.isNetworkAvailable(context)) {
            // The merge above runs before this check, so offline plugins stay pending and are
            // requested by the next call that has a network. The -5 failures here cover only this
            // call's items.
            Logger.i(TAG, "当前无网络或者不是wifi环境，更新失败");
            // 更新插件回调
            if (checkUpdateListener != null) {
                for (FetchManifestPlugin item : unzipList) {
                    checkUpdateListener.onH5UpdateCheckFailure(item.pluginId, -5);
                }
                checkUpdateListener.onH5CheckUpdateFinish();
            }

            return;
        }

        // 按更新服务器地址分组
        HashMap<String, ArrayList<FetchManifestPlugin>> services = new HashMap<String, ArrayList<FetchManifestPlugin>>();
        // Grouping covers every pending plugin, not only unzipList, and first clears each plugin's
        // updated flag. A plugin unknown to cacheMemento, or one with an empty update server, is
        // skipped without any listener call.
        for (FetchManifestPlugin item : pendingPlugins) {
            cacheMemento.setPluginUpdated(item.pluginId, false);
            HFCachePlugin plugin = cacheMemento.getPluginById(item.pluginId);
            if (plugin != null) {
                String url = plugin.getUpdateServer();
                if (url == null || TextUtils.isEmpty(url)) {
                    Logger.i(TAG, "更新服务器 url 为空，跳过该更新请求");
                } else {
                    ArrayList<FetchManifestPlugin> manifestPlugins = new ArrayList<FetchManifestPlugin>();
                    // The server's existing list is reused so that plugins sharing a server
                    // collect under one key. In that case the freshly created list is discarded.
                    if (services.containsKey(url)) {
                        manifestPlugins = services.get(url);
                    }
                    manifestPlugins.add(item);
                    services.put(plugin.getUpdateServer(), manifestPlugins);
                }


            }
        }


        // Each plugin still gets its own POST to its server, with pluginId and pluginVersion sent
        // as query parameters. Example: plugins A and B on server S produce two separate requests
        // to S.
        for (Map.Entry<String, ArrayList<FetchManifestPlugin>> item : services.entrySet()) {
            // The try wraps a whole server group. An exception while building a call skips the
            // rest of that group, but later groups are still sent.
            try {
                for (FetchManifestPlugin fileItem : services.get(item.getKey())) {
                    Logger.i(TAG, "请求Manifest的pluginId：" + fileItem.pluginId + ",pluginVersion：" + fileItem.pluginVersion);
                    //request body
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pluginId", fileItem.pluginId);
                    params.put("pluginVersion", fileItem.pluginVersion);
                    Call<Manifest2> call = NetAPI.getInstance().create(ManifestService.class).requestManifest(item.getKey(), params);
                    NetAPI.getInstance().sendRequest(call, new INetCallback<Manifest2>() {
                        @Override
                        public void onSuccess(Manifest2 body) {
                            handleManifest(body);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A failed request is only logged. No listener is told, and the plugin
                            // stays pending.
                            Logger.i(TAG, "ERRORCODE:" + code + ",MSG:" + msg);
                        }

                        public void handleManifest(Manifest2 body) {
                            // The manifest's checksum must verify against its signature through
                            // RSACoder before parse runs; otherwise the response is dropped
                            // silently. parse receives the flags, context, cacheMemento and
                            // webView captured from this fetchManifest call.
                            if (body != null && body.body != null && body.body.plugins != null) {
                                String checksum = body.body.plugins.checksum;
                                String signature = body.body.plugins.signature;
                                boolean verify = RSACoder.verifySign(checksum, signature);
                                if (verify) {
                                    Logger.i(TAG, "resultcode:" + body.body.resultCode);
                                    Logger.i(TAG, "manifest json:" + body.body.plugins.toString());
                                    HFUpdateManager.this.parse(body.body, overwrite, markOverwriteState, context, cacheMemento, webView);
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                Logger.i(e.toString());
            }
        }
    }

    /**
     * @param manifest2Body      manifest.json 对象
     * @param overwrite          解压是否覆写原先内容
     * @param markOverwriteState 是否标记
     * @param context            Android Context
     * @param cacheMemento       缓存管理区
     * @param webView            WebView
     */
    public synchronized void parse(final Manifest2Body manifest2Body, final boolean overwrite,
                                   final boolean markOverwriteState, final Context context,
                                   final CachePluginManager cacheMemento, final WebView webView) {
        // Each null check only logs and returns, without calling any listener.
        if (context == null) {
            Logger.i(TAG, "context is null");
            return;
        }

        if (cacheMemento == null) {
            Logger.i(TAG, "cacheMemento is null");
            return;
        }

        if (manifest2Body == null) {
            Logger.i(TAG, "manifest2Body is empty");
            return;
        }
        // Only result code 0 goes on to install. Code 21 is logged as up to date, and any other
        // code is logged in the final else; none of these paths calls a listener.
        if (manifest2Body.resultCode == 21) {
            Logger.i(TAG, "manifest.json is update to date");

            return;
        }

        if (manifest2Body.resultCode == 0) {
            if (manifest2Body.plugins == null) {
                Logger.i(TAG, "plugins manifest.json is null");
                return;
            }
            CachePlugin cachePlugin = manifest2Body.toCachePlugin();
            File pluginRootDir = HFAnydoorUtils.getPluginRootCacheDir(context);
            // The zip path is the plugin root cache directory plus the manifest's pluginFileName.
            String fileRootPath = pluginRootDir.getAbsolutePath() + File.separator + manifest2Body.plugins.pluginFileName;
            File rootFile = new File(fileRootPath);
            // isInsideDir rejects names that resolve outside that directory, such as
            // "../other.zip". It also rejects an empty name, because that resolves to the
            // directory itself.
            if (!isInsideDir(pluginRootDir, rootFile)) {
                Logger.i(TAG, "invalid plugin file name: " + manifest2Body.plugins.pluginFileName);
                return;
            }
            // The directory must already exist or be created here; if mkdirs fails, nothing else
            // in this branch runs.
            if (pluginRootDir.exists() || pluginRootDir.mkdirs()) {
                // 本地已有完整的包，校验通过则直接解压
                if (rootFile.exists() && cachePlugin != null && rootFile.length() == cachePlugin.size) {
                    HFCachePlugin hfCachePlugin = cacheMemento.getPluginById(cachePlugin.id);
                    String checksum = PluginCacheUtils.getFileMd5(rootFile.getAbsolutePath());
                    if (checksum != null && cachePlugin.signature != null && checksum.equals(cachePlugin.checksum) && RSACoder.verifySign(checksum, cachePlugin.signature)) {
                        Logger.i(TAG, rootFile.getAbsolutePath() + "文件校验成功");
                        getInstance().writePluginManifest(cachePlugin, context, cacheMemento);
                        Logger.i(TAG, "解压zip包" + rootFile.getAbsolutePath());
                        CacheUnzipManager.unzipUpdatedPackages(context, cacheMemento, webView, hfCachePlugin, rootFile.getAbsolutePath(), cachePlugin.increment, true, true, downloadUpdateListener, null);
                        PluginCacheUtils.setHasUnAppliedUpdate(context, true);
                        return;

                    } else {
                        Logger.i(TAG, rootFile.getAbsolutePath() + "文件校验失败" + " (manifest: " + cachePlugin.checksum + "; local: " + checksum + ")");
                        // A file that fails the check is deleted before the fresh download below.
                        rootFile.delete();
                    }

                }
                // From here the manifest is written, the plugin is marked as checked and
                // onH5CheckUpdateFinish fires before the download starts. So that callback does
                // not mean the package is installed.
                writePluginManifest(manifest2Body.toCachePlugin(), context, cacheMemento);
                Logger.i(TAG, "插件" + manifest2Body.plugins.id + "检查更新完成");
                PluginCacheUtils.setHasCheckUpdate(context, manifest2Body.plugins.id, true);
                if (checkUpdateListener != null) {
                    checkUpdateListener.onH5CheckUpdateFinish();
                }

                // The root was checked or created above, so this -5 failure is reached only if the
                // directory has disappeared since then.
                File root = HFAnydoorUtils.getPluginRootCacheDir(context);
                if (!root.exists()) {
                    //没有zip包，不能再解压了
                    if (downloadUpdateListener != null) {
                        downloadUpdateListener.onH5UpdateDownloadFailure(manifest2Body.plugins.id, -5);
                    }
                    return;
                }
                // The entry is keyed by plugin id and sized from the manifest's size, replacing
                // any earlier entry for that id, so getPluginDownloadProgress can report while
                // startDownload runs. This path also passes true for both flags.
                PluginDownloadProgress pluginDownloadProgress = new PluginDownloadProgress();
                pluginDownloadProgress.setBytesWritten(0);
                pluginDownloadProgress.setDownloadNum(0);
                pluginDownloadProgress.setTotalSize(manifest2Body.plugins.size);
                downloadProgresses.put(manifest2Body.plugins.id, pluginDownloadProgress);
                startDownload(context, cacheMemento, webView, cacheMemento.getPluginById(manifest2Body.plugins.id), true, true, root, pluginDownloadProgress);
            }
        } else {
            Logger.i(TAG, "request manifest.json error code :" + manifest2Body.resultCode);
        }
    }

    /**
     * 下载更新包
     *
     * @param pluginId           插件id
     * @param overwrite          是否覆写原包数据
     * @param markOverwriteState 是否标记最新更新包
     * @param context            全局 Context
     * @param cacheMemento       本地缓存管理区
     * @param webView            WebView
     */
    public void downloadUpdate(String pluginId, final boolean overwrite,
                               final boolean markOverwriteState, final Context context,
                               final CachePluginManager cacheMemento, final WebView webView) {
        HFCachePlugin pluginSelected = cacheMemento.getCurrentPlugin();
        HFCachePlugin hfCachePlugin = cacheMemento.getPluginById(pluginId);

        // An unknown plugin reports -1 with an empty string as the id, not pluginId.
        if (hfCachePlugin == null) {
            // 错误
            Logger.i(TAG, "插件为空, 下载失败");
            // download list item is null
            if (downloadUpdateListener != null) {
                downloadUpdateListener.onH5UpdateDownloadFailure("", -1);
            }

            return;
        }

        boolean notLoadOnline = PluginCacheUtils.isNotWebUrl(hfCachePlugin.getHostWebroot());
        // && binds tighter than ||, so this means: the selected plugin has this id, or zip
        // download is disabled.
        boolean hasActivePlugin = pluginSelected != null && pluginId.equals(pluginSelected.getPluginId()) || !hfCachePlugin.isZipDownloadEnable();

        CachePlugin rawInfo = hfCachePlugin.tempRawInfo(context);

        if (rawInfo != null && !TextUtils.isEmpty(rawInfo.version)) {
            // Because hasActivePlugin is true whenever zip download is disabled, this condition
            // reduces to: zip download is disabled and the host web root is a web URL.
            // rawInfo.loadDirect and the selected plugin never change the result. Such a plugin is
            // marked loadDirect, its manifest is written, it leaves the pending list and the
            // listener gets -15.
            if ((rawInfo.loadDirect || hasActivePlugin) && !notLoadOnline && !hfCachePlugin.isZipDownloadEnable()) {
                Logger.i(TAG, pluginId + "直接走在线，不下载该包");
                rawInfo.loadDirect = true;
                writePluginManifest(rawInfo, context, cacheMemento);
                removePendingPlugin(pluginId);

                // zip -15
                // close plugin direct use online
                if (downloadUpdateListener != null) {
                    downloadUpdateListener.onH5UpdateDownloadFailure(pluginId, -15);
                }

                return;
            }

            // zip -10
            // zip package is oversize
            if (rawInfo.size > hfCachePlugin.getPkgSizeLimit() * 1024) {
                // The limit is multiplied by 1024 before being compared with rawInfo.size. A limit
                // of 2048 gives a threshold of 2,097,152, so a size of 3,000,000 is refused with
                // -10, and the plugin stays pending.
                Logger.i(TAG, pluginId + "包大小超过限制，不下载该包");
                if (downloadUpdateListener != null) {
                    downloadUpdateListener.onH5UpdateDownloadFailure(pluginId, -10);
                }

                return;
            }

            // Unlike parse, this path does not create the root directory; a missing directory
            // fails with -5.
            File root = HFAnydoorUtils.getPluginRootCacheDir(context);
            if (!root.exists()) {
                //没有zip包，不能再解压了
                if (downloadUpdateListener != null) {
                    downloadUpdateListener.onH5UpdateDownloadFailure(pluginId, -5);
                }
                return;
            }

            // Progress is sized from rawInfo.size, and startDownload receives the caller's
            // overwrite flags. The plugin leaves the pending list whether or not startDownload
            // actually downloads; for example, it returns early when not on Wi-Fi.
            PluginDownloadProgress pluginDownloadProgress = new PluginDownloadProgress();
            pluginDownloadProgress.setBytesWritten(0);
            pluginDownloadProgress.setDownloadNum(0);
            pluginDownloadProgress.setTotalSize(rawInfo.size);
            downloadProgresses.put(pluginId, pluginDownloadProgress);
            startDownload(context, cacheMemento, webView, hfCachePlugin, overwrite, markOverwriteState, root, pluginDownloadProgress);

            removePendingPlugin(pluginId);
        } else {
            // manifest 解析错误
            // zip -5
            // invoke item update error
            Logger.i(TAG, "插件 manifest 读取失败");
            // A null rawInfo or an empty version reports -5, and the plugin stays pending.
            if (downloadUpdateListener != null) {
                downloadUpdateListener.onH5UpdateDownloadFailure(pluginId, -5);
            }
        }
    }

    /**
     * 下载插件压缩包
     *
     * @param context            全局 Context
     * @param cacheMemento       本地缓存管理区
     * @param webView            WebView
     * @param hfCachePlugin      插件
     * @param overwrite          是否覆写原包数据
     * @param markOverwriteState 是否标记最新更新包
     * @param root               缓存根目录
     * @param tmpPlugin          插件 manifest 信息
     */
    public void downloadZip(final Context context, final CachePluginManager cacheMemento, final WebView webView, final HFCachePlugin hfCachePlugin,
                            final boolean overwrite, final boolean markOverwriteState, File root, CachePlugin tmpPlugin) {
        // tmpPlugin supplies only the id and the total size for the progress entry. The plugin is
        // looked up again by that id, and startDownload reads the package details itself.
        PluginDownloadProgress pluginDownloadProgress = new PluginDownloadProgress();
        pluginDownloadProgress.setBytesWritten(0);
        pluginDownloadProgress.setDownloadNum(0);
        pluginDownloadProgress.setTotalSize(tmpPlugin.size);
        downloadProgresses.put(tmpPlugin.id, pluginDownloadProgress);
        startDownload(context, cacheMemento, webView, cacheMemento.getPluginById(tmpPlugin.id), overwrite, markOverwriteState, root, pluginDownloadProgress);
    }

    private void startDownload(final Context context, final CachePluginManager cacheMemento, final WebView webView, final HFCachePlugin hfCachePlugin,
                               final boolean overwrite, final boolean markOverwriteState, File root, final PluginDownloadProgress pluginDownloadProgress) {
        // Progress entries are created by the callers; bytesWritten is updated here as the
        // download reports progress.
        CachePlugin cachePlugin = hfCachePlugin.tempRawInfo(context);
        // The URL, file name and checksum come from the plugin's tempRawInfo at this moment, not
        // from any manifest the caller holds.
        final String url = cachePlugin.downloadURL;
        final String pluginFileName = cachePlugin.pluginFileName;
        final String md5 = cachePlugin.checksum;
        final long size = cachePlugin.size;
        final CachePlugin cPlugin = cachePlugin;
        // Downloads run only on Wi-Fi. Otherwise the method returns with no listener call, and the
        // progress entry stays at 0 bytes, so getPluginDownloadProgress reports 0.0.
        if (HFDeviceUtils.isWifi(context)) {
            if (pluginFileName == null || TextUtils.isEmpty(pluginFileName)) {
                // A missing file name reports -20.
                Logger.d(TAG, hfCachePlugin.getPluginId() + "不存在包下载地址");
                if (downloadUpdateListener != null) {
                    // 下载出错
                    downloadUpdateListener.onH5UpdateDownloadFailure(cachePlugin.id, -20);
                }
                return;
            }
            final String filePath = root.getAbsolutePath() + File.separator + pluginFileName;
            File fileDownloader = new File(filePath);
            // This is the same containment check as in parse, but here a rejected name reports -5.
            if (!isInsideDir(root, fileDownloader)) {
                Logger.d(TAG, hfCachePlugin.getPluginId() + " invalid plugin file name: " + pluginFileName);
                if (downloadUpdateListener != null) {
                    downloadUpdateListener.onH5UpdateDownloadFailure(cachePlugin.id, -5);
                }
                return;
            }
            // If the root cannot be created, the method returns without a listener call.
            if (!root.exists() && !root.mkdirs()) {
                return;
            }
            DowanloadNetManager.download(url, fileDownloader, new DownloadProgressListener() {

                @Override
                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                    // bytesWritten is what getPluginDownloadProgress divides by the size from the
                    // manifest. The downloader's totalBytes is only forwarded to the listener and
                    // is not stored.
                    pluginDownloadProgress.setBytesWritten(currentBytes);
                    if (downloadUpdateListener != null) {
                        downloadUpdateListener.onH5UpdateDownloadProgress(hfCachePlugin.getPluginId(), currentBytes, totalBytes);
                    }
                    Logger.d("断点续传:" + pluginFileName + ":" + currentBytes + ",total:" + totalBytes);
                }

                @Override
                public void onSuccess(Object b) {
                    // A null result is ignored, with no callback.
                    if (b != null) {
                        File file = (File) b;
                        Logger.i(TAG, url + "下载成功");
                        String checksum = PluginCacheUtils.getFileMd5(file.getAbsolutePath());
                        // This is the same check as parse's local-file path: a non-null signature,
                        // an MD5 equal to the manifest checksum and a verified RSA signature over
                        // it.
                        if (checksum != null && cPlugin.signature != null && checksum.equals(md5) && RSACoder.verifySign(checksum, cPlugin.signature)) {
                            Logger.i(TAG, file.getAbsolutePath() + "文件校验成功");

                            // downloadNum counts verified downloads for this entry; it starts at
                            // 0, so the first success makes it 1.
                            pluginDownloadProgress.setDownloadNum(pluginDownloadProgress.getDownloadNum() + 1);

                            Logger.i(TAG, "解压zip包" + file.getAbsolutePath());

                            // The zip is unzipped with the caller's flags, and the download
                            // listener is handed to CacheUnzipManager. This class sends no success
                            // callback itself.
                            CacheUnzipManager.unzipUpdatedPackages(context, cacheMemento, webView, hfCachePlugin, file.getAbsolutePath(), cPlugin.increment, overwrite,
                                    markOverwriteState, downloadUpdateListener, null);

                            PluginCacheUtils.setHasUnAppliedUpdate(context, true);
                        } else {
                            // A file that fails the check is deleted without any listener call.
                            Logger.i(TAG, file.getAbsolutePath() + "文件校验失败" + " (manifest: " + md5 + "; local: " + checksum + ")");
                            file.delete();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // The downloader's error code goes to the listener unchanged. Then the
                    // plugin's "<id>_tmp" cache directory is deleted.
                    Logger.d(TAG, url + "下载失败" + ":" + errorCode);
                    if (downloadUpdateListener != null) {
                        // 下载出错
                        downloadUpdateListener.onH5UpdateDownloadFailure(cPlugin.id, errorCode);
                    }

                    File tempRootDir = HFAnydoorUtils.getPluginCacheDir(context, cPlugin.id + "_" + "tmp");
                    // remove temp package root
                    HFFileUtils.delete(tempRootDir.getAbsolutePath());
                }

            });
        }
    }

    /**
     * Canonical paths resolve "." and ".." before the prefix test. A trailing separator is added
     * to the base, so with base "/data/plugins", "/data/plugins/a.zip" passes while
     * "/data/plugins2/a.zip" and the directory itself fail. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized void removePendingPlugin(String id) {
        // The scan keeps the last matching index and removes a single entry. fetchManifest keeps
        // ids unique in the list, so that entry is the only match.
        int delIndex = -1;
        for (int j = 0; j < pendingPlugins.size(); j++) {
            delIndex = pendingPlugins.get(j).pluginId.equals(id) ? j : delIndex;
        }

        if (delIndex > -1) {
            pendingPlugins.remove(delIndex);
        }
    }

    /**
     * Write CachePlugin object to hidden directory
     *
     * @param cachePlugin  manifest json item
     * @param context      android context
     * @param cacheMemento plugin storage pool
     */
    public synchronized void writePluginManifest(CachePlugin cachePlugin, Context context,
                                                 CachePluginManager cacheMemento) {
        if (context == null) {
            Logger.i(TAG, "context is null");
            return;
        }

        if (cacheMemento == null) {
            Logger.i(TAG, "cacheMemento is null");
            return;
        }

        // Nothing is written for a null plugin or for one unknown to cacheMemento, and no callback
        // reports it.
        if (cachePlugin != null) {
            HFCachePlugin temp = cacheMemento.getPluginById(cachePlugin.id);
            if (temp != null) {
                File currentFile = PluginCacheUtils.getManifestFile(context, temp);
                File tmpFile;
                // The manifest goes to the temp file when the web root is not a web URL or zip
                // download is enabled. Otherwise it overwrites the current manifest file directly,
                // which is the case for the direct-online path in downloadUpdate.
                if (PluginCacheUtils.isNotWebUrl(temp.getHostWebroot()) || temp.isZipDownloadEnable()) {
                    tmpFile = PluginCacheUtils.getManifestTmpFile(context, temp);
                } else {
                    tmpFile = currentFile;
                }

                PluginCacheUtils.writeManifest(cachePlugin, temp, tmpFile);
            }
        }
    }

    /**
     * Returns -1 when there is no entry or its total size is 0. Otherwise it returns bytesWritten
     * divided by the total as a fraction, not a percentage: 512,000 of 2,048,000 gives 0.25.
     */
    public float getPluginDownloadProgress(String pluginId) {
        float progress = -1.0f;
        if (downloadProgresses.containsKey(pluginId)) {
            PluginDownloadProgress downloadProgress = downloadProgresses.get(pluginId);
            if (downloadProgress != null && downloadProgress.getTotalSize() != 0) {
                progress = (float) (downloadProgress.getBytesWritten() * 1.0 / downloadProgress.getTotalSize());
            }
        }
        return progress;
    }

    /**
     * Returns the live pending list, not a copy, so changes made through it affect what the next
     * fetchManifest requests.
     */
    public ArrayList<FetchManifestPlugin> getPluginList() {
        return pendingPlugins;
    }

}
