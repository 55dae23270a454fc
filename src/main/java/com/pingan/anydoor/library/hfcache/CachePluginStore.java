/*
 * Holds the list of online cache plugins and saves it as AES-encrypted JSON in an app-private
 * file, which the constructor reads back. For a WebView request, it finds the plugin whose
 * configured root is a prefix of the URL. It then maps the URL to a file under that plugin's cache
 * directory and checks the file against the per-file checksum from the plugin's CacheFile map. The
 * result is either served from disk or downloaded through HFCache. When the plugin list changes,
 * the directories of dropped plugins are deleted, the checksum maps are discarded and the saved
 * file is rewritten.
 */
package com.pingan.anydoor.library.hfcache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.bean.CacheFile;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.hfutils.HFFileUtils;
import com.pingan.anydoor.library.hfutils.HFIOUtils;
import com.pingan.anydoor.library.http.converter.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源插件存储
 */
/* package */class CachePluginStore {

    private static final String tag = CachePluginStore.class.getSimpleName();
    private HFCache hfCache;
    private ArrayList<CachePlugin> cachePlugins;
    private Map<String, Map<String, CacheFile>> cacheFileMaps;
    /**
     * Name of the file opened with openFileInput and openFileOutput in the app's internal files
     * area.
     */
    private static final String CACHE_PLUGIN_LIST_FID = "onlinecacheplugins";

    public CachePluginStore(HFCache hfCache) {
        this.hfCache = hfCache;
        cachePlugins = readSavedPlugins(hfCache.getContext());
    }

    public boolean hasPluginForUrl(String url) {
        CachePlugin cachePlugin = findPluginForUrl(url);
        return cachePlugin != null;
    }

    /**
     * Returns null, so the WebView loads normally, when no plugin matches, when no local path can
     * be derived, or when the file has no checksum while the network is up.
     */
    public WebResourceResponse createCachedResponse(WebView view, String url) {
        WebResourceResponse response = null;
        CachePlugin cachePlugin = findPluginForUrl(url);
        if (cachePlugin == null) {
            return response;
        }
        // Scheme and query are removed so that the local path and the CacheFile lookup use the
        // same key.
        String strippedUrl = PluginCacheUtils.stripScheme(url);
        strippedUrl = PluginCacheUtils.stripQuery(strippedUrl);

        String localFileName = getLocalFilePath(view.getContext(), strippedUrl, cachePlugin.id, cachePlugin.configs.root);
        if (localFileName == null) {
            return response;
        }

        File file = new File(localFileName);
        CacheFile cacheFile = getCacheFile(strippedUrl, cachePlugin);
        String md5 = cacheFile == null ? null : cacheFile.checksum;
        // Without a checksum, the local file is used only when the network is unavailable.
        if (TextUtils.isEmpty(md5)) {
            // md5 字段为空，需要判断当前网络是否可用
            if (HFDeviceUtils.isNetworkAvailable(view.getContext())) {
                return null;
            }
        }
        // A local file whose short MD5 differs from the expected checksum is deleted, so the next
        // step downloads it again.
        if (file.exists()) {
            String newMd5 = MD5Coder.shortMd5(file);
            if (md5 != null && !md5.equals(newMd5)) {
                file.delete();
            }
        }
        // Both branches pass the same decrypted key and false to HFCache. The download writes into
        // the file that was just checked.
        if (!file.exists()) {
            response = HFCache.downloadResponse(url, file, false, getEncryptionKey());
        } else {
            response = HFCache.readLocalResponse(localFileName, file, false, getEncryptionKey());
        }
        return response;
    }

    /**
     * Returns the first plugin in saved order whose configs.root is a URL prefix. Plugins with
     * null configs are skipped.
     */
    private CachePlugin findPluginForUrl(String url) {
        if (cachePlugins == null || cachePlugins.isEmpty()) {
            return null;
        }

        for (CachePlugin cachePlugin : cachePlugins) {
            // 当地址前缀一致时才认为属于cachePlugin
            if (cachePlugin.configs == null) {
                continue;
            }
            String pluginHostWebroot = cachePlugin.configs.root;
            if (PluginCacheUtils.isUrlPrefixMatch(url, pluginHostWebroot)) {
                return cachePlugin;
            }
        }
        return null;
    }

    /**
     * The per-plugin map is built once from configs.root and reused until updatePlugins clears
     * cacheFileMaps. Its lookup key is the stripped URL.
     */
    private CacheFile getCacheFile(String url, CachePlugin cachePlugin) {
        // 生成或读取缓存的文件版本管理列表
        if (cacheFileMaps == null) {
            cacheFileMaps = new ConcurrentHashMap<String, Map<String, CacheFile>>();
        }

        Map<String, CacheFile> files = cacheFileMaps.get(cachePlugin.id);
        if (files == null) {
            files = cachePlugin.createCacheFileMap(cachePlugin.configs.root);
            cacheFileMaps.put(cachePlugin.id, files);
        }
        return files.get(url);
    }

    /**
     * The file name is the text after the first occurrence of hostpath. For example, url
     * x/app/js/a.js with hostpath x/app/ gives js/a.js, which is appended to the plugin's cache
     * directory. A url that does not contain hostpath returns null.
     */
    private String getLocalFilePath(final Context context, String url, String pluginId, String hostpath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pluginId)) {
            Logger.e(tag, "url or pluginId is null");
            return null;
        }
        url = PluginCacheUtils.stripScheme(url);
        url = PluginCacheUtils.stripQuery(url);
        hostpath = PluginCacheUtils.stripScheme(hostpath);
        if (url.contains(hostpath)) {
            // 解析出文件名,如download/xxx.js
            final String assetsRoot = HFAnydoorUtils.getPluginCacheDir(context, pluginId).getAbsolutePath();
            String filename = url.substring(url.indexOf(hostpath) + hostpath.length());
            return assetsRoot + File.separator + filename;
        } else {
            return null;
        }
    }

    /**
     * Plugins whose id appears in the old list but not in the new one have their cache directory
     * deleted. For example, old a, b, c and new b, d delete the directories of a and c. A null new
     * list deletes every old directory.
     */
    private void updatePlugins(List<CachePlugin> plugins) {
        Context context = hfCache.getContext();

        // 清理已经被删除的插件缓存目录
        if ((null != cachePlugins) && (!cachePlugins.isEmpty())) {
            Collection<CachePlugin> pluginRemains;
            if (null == plugins) {
                pluginRemains = cachePlugins;
            } else {
                HashMap<String, CachePlugin> mapPlugins = new HashMap<String, CachePlugin>();
                for (CachePlugin plugin : cachePlugins) {
                    mapPlugins.put(plugin.id, plugin);
                }
                for (CachePlugin plugin : plugins) {
                    mapPlugins.remove(plugin.id);
                }
                pluginRemains = mapPlugins.values();
            }
            if (!pluginRemains.isEmpty()) {
                for (CachePlugin plugin : pluginRemains) {
                    HFFileUtils.deleteFile(HFAnydoorUtils.getPluginCacheDir(context, plugin.id));
                }
            }
        }

        // The new list is copied so later changes to the caller's list do not affect it. The
        // checksum maps are dropped because they were built from the old plugin configs.
        cachePlugins = plugins == null ? null : new ArrayList<CachePlugin>(plugins);
        if (cacheFileMaps != null) {
            cacheFileMaps.clear();
        }

        writeSavedPlugins(context, cachePlugins);
    }

    public void onCacheUpdated(Context context, String pluginId, String filepath) {
    }

    /**
     * A missing file is only logged at info level. Any read, decrypt or JSON failure is logged as
     * an error. In both cases the result is null, which findPluginForUrl treats as having no
     * plugins.
     */
    private ArrayList<CachePlugin> readSavedPlugins(Context context) {
        ArrayList<CachePlugin> ret = null;
        if (context == null) {
            Logger.e(tag, "readSavedCachePlugins called with null context");
            return null;
        }

        try {
            FileInputStream fis = context.openFileInput(CACHE_PLUGIN_LIST_FID);
            byte[] jsonBytes = HFIOUtils.readAllBytesAndClose(fis);
            String json = new String(jsonBytes, "UTF-8");
            json = AESCoder.decrypt(json, getEncryptionKey());
            // A null decrypt result is turned into an exception so it reaches the same error path
            // as other failures.
            if (json == null) {
                throw new IllegalStateException("cache-plugins-list-json aes-decoded error");
            }
            List<CachePlugin> array = JsonUtil.jsonToListObjectByClass(json, CachePlugin.class);
            if (array != null) {
                ret = array instanceof ArrayList ? (ArrayList<CachePlugin>) array : new ArrayList<CachePlugin>(array);
            }
        } catch (FileNotFoundException e) {
            Logger.i(tag, e.toString());
        } catch (Exception e) {
            Logger.e(tag, e.toString());
        }

        return ret;
    }

    private void writeSavedPlugins(Context context, ArrayList<CachePlugin> cachePlugins) {
        if (context == null) {
            Logger.e(tag, "saveCachePlugins called with null context");
            return;
        }

        // An empty or null list deletes the saved file instead of writing it, so the next read
        // returns null.
        if (cachePlugins == null || cachePlugins.isEmpty()) {
            context.deleteFile(CACHE_PLUGIN_LIST_FID);
            return;
        }
        FileOutputStream fos = null;
        try {
            String json = JsonUtil.objectToJsonString(cachePlugins);
            json = AESCoder.encrypt(json, getEncryptionKey());
            if (json == null) {
                throw new IllegalStateException("encode json failed");
            }

            fos = context.openFileOutput(CACHE_PLUGIN_LIST_FID, Context.MODE_PRIVATE);
            fos.write(json.getBytes("UTF-8"));
            fos.flush();

        } catch (Exception e) {
            Logger.e(tag, e);
        } finally {
            HFIOUtils.safeClose(fos);
        }
    }

    // 密钥以逆序字符存放，使用时还原
    private String getEncryptionKey() {
        StringBuilder sb = new StringBuilder();
        final char[] key = "REPLACE_WITH_KEY".toCharArray();
        // Index i reads key[length - 1 - i], so a character array abc yields cba. The same result
        // is used to decrypt, to encrypt and for the HFCache response calls.
        for (int i = 0; i < key.length; ++i) {
            sb.append(key[key.length - i - 1]);
        }
        return sb.toString();
    }

    /**
     * Returns the stored list itself, not a copy. It is null when nothing was saved or reading
     * failed.
     */
    public List<CachePlugin> getCachePlugins() {
        return cachePlugins;

    }

    /**
     * Deletes every plugin cache directory, empties the in-memory state and removes the saved
     * file.
     */
    public void clearPlugins() {
        updatePlugins(null);
    }
}
