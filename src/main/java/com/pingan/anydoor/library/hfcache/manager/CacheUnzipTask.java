package com.pingan.anydoor.library.hfcache.manager;

import android.content.Context;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.CachePluginManager;
import com.pingan.anydoor.library.hfcache.PluginCacheUtils;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckReplaceListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheDownloadUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheUnzipCacheListener;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFFileUtils;
import com.pingan.anydoor.library.hfutils.HFZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The files of one cache plugin. An update package is unzipped into the pending folder
 * {@code <id>_tmp} next to its {@code <id>.manifest.tmp}; applying it moves both in place of the
 * plugin's folder {@code <id>} (an incremental package is laid over it) and {@code <id>.manifest}.
 */
public class CacheUnzipTask {
    private static final String TAG = CacheUnzipTask.class.getSimpleName();
    private final Context context;
    private final HFCachePlugin plugin;

    public CacheUnzipTask(Context context, HFCachePlugin plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    /**
     * @return the cached file for a URL under the plugin's hostWebroot (scheme and query dropped),
     * or null for a URL outside it
     */
    public String getLocalPath(String url) {
        String path = PluginCacheUtils.stripQuery(PluginCacheUtils.stripScheme(url));
        String root = PluginCacheUtils.stripScheme(plugin.getHostWebroot());
        if (!path.startsWith(root)) {
            return null;
        }
        return PluginCacheUtils.getPluginCacheDirPath(context, plugin.getPluginId()) + File.separator
                + path.substring(root.length());
    }

    /** Applies the pending package of the plugin; false when it could not be moved in place. */
    public boolean unzip(String id, CachePluginManager cacheMemento, WebView webView, boolean isReplace) {
        File tmpDir = new File(PluginCacheUtils.getPluginTmpCacheDirPath(context, id));
        File cacheDir = new File(PluginCacheUtils.getPluginCacheDirPath(context, id));
        CachePlugin pending = plugin.tempRawInfo(context);
        try {
            if (pending != null && pending.increment) {
                HFFileUtils.copyFolder(tmpDir, cacheDir);
                HFFileUtils.deleteFile(tmpDir);
            } else if (!HFFileUtils.replaceFolder(tmpDir, cacheDir)) {
                return false;
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
            return false;
        }
        File manifest = PluginCacheUtils.getManifestFile(context, plugin);
        manifest.delete();
        boolean moved = PluginCacheUtils.getManifestTmpFile(context, plugin).renameTo(manifest);
        plugin.resetRawInfo();
        if (moved && cacheMemento != null) {
            cacheMemento.setPluginUpdated(id, true);
        }
        Logger.i(TAG, "插件" + id + "替换" + (moved ? "完成" : "失败"));
        return moved;
    }

    /** True when the plugin's manifest reads back and its folder holds files. */
    public boolean verify(String id, CachePluginManager cacheMemento) {
        return plugin.rawInfo(context) != null && !PluginCacheUtils.isPluginCacheEmpty(context, id);
    }

    /**
     * At start: applies a pending package, marks the plugin copied, and once every plugin is copied
     * records this app version, so the next start unpacks nothing.
     */
    public void unzipCache(CachePluginManager cacheMemento, WebView webView, HFCacheUnzipCacheListener listener) {
        String id = plugin.getPluginId();
        boolean success = !PluginCacheUtils.isPluginCached(context, plugin)
                || (unzip(id, cacheMemento, webView, false) && verify(id, cacheMemento));
        PluginCacheUtils.setCopyFileDone(context, id, success);
        if (listener != null) {
            if (success) {
                listener.onUnzipSuccess(id);
            } else {
                listener.onUnzipFailure(id);
            }
        }
        if (success && PluginCacheUtils.isMementoCopied(context, cacheMemento)) {
            PluginCacheUtils.setFirstLaunch(context, false);
            PluginCacheUtils.setLastVersionCode(context, PluginCacheUtils.getAppVersionCode(context));
            PluginCacheUtils.setHasUnAppliedUpdate(context, false);
            if (listener != null) {
                listener.onAllUnzipSuccess();
            }
        }
    }

    /**
     * Unzips a downloaded package into the pending folder.
     *
     * @param increment          the package holds only changed files (kept in the pending manifest)
     * @param overwrite          empty the pending folder first
     * @param markOverwriteState record that a package waits to be applied
     */
    public void unzipUpdatedPackage(CachePluginManager cacheMemento, WebView webView, String id, String zipPath,
                                    boolean increment, boolean overwrite, boolean markOverwriteState,
                                    HFCacheDownloadUpdateListener listener, HFCacheCheckReplaceListener replaceListener) {
        String tmpPath = PluginCacheUtils.getPluginTmpCacheDirPath(context, id);
        if (overwrite) {
            HFFileUtils.deleteFile(new File(tmpPath));
            new File(tmpPath).mkdirs();
        }
        boolean unzipped;
        try {
            unzipped = HFZipUtils.unzipInputStream(new FileInputStream(zipPath), tmpPath);
        } catch (IOException e) {
            Logger.e(TAG, e);
            unzipped = false;
        }
        if (!unzipped || PluginCacheUtils.isPluginCacheEmpty(context, id + "_tmp")) {
            Logger.i(TAG, zipPath + "解压失败");
            if (listener != null) {
                listener.onH5UpdateDownloadFailure(id, -7);
            }
            return;
        }
        if (markOverwriteState) {
            PluginCacheUtils.setHasUnAppliedUpdate(context, true);
        }
        if (listener != null) {
            listener.onH5UpdateDownloadSuccess(id);
        }
    }
}
