package com.pingan.anydoor.library.hfcache.bean;

import android.text.TextUtils;

import com.pingan.anydoor.library.hfcache.PluginCacheUtils;
import com.pingan.anydoor.library.hfcache.model.FetchManifestPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Manifest Plugins Item Entity
 * <p>
 * define a single plugin in manifest.json
 * <p>
 * 触屏版对应的 manifest.json pulgin实体类
 */
public class CachePlugin {
    public String id;
    public String version;
    public String description;
    public String downloadURL;
    public String pluginName;
    public String pluginFileName;
    public long size;

    public int priority;
    public String signature;
    public String checksum;
    public int status;
    public String remark;
    public PluginConfig configs;
    public boolean loadDirect;
    public boolean increment;
    public int resultCode;
    /** The package's files as the manifest lists them. */
    public ArrayList<CacheFile> files;

    /**
     * 将 manifest响应对象 转换为 请求对象
     *
     * @return 请求对象
     */
    public FetchManifestPlugin toFetchManifestPlugin() {
        FetchManifestPlugin fetParam = new FetchManifestPlugin();
        fetParam.pluginId = id;
        // 没有版本号时，版本号为 0
        fetParam.pluginVersion = (TextUtils.isEmpty(version)) ? "0" : version;
        return fetParam;
    }

    /**
     * 生成缓存目录表
     *
     * @param cacheRoot 缓存根目录
     * @return 目录文件集合
     */
    public Map<String, CacheFile> createCacheFileMap(String cacheRoot) {
        // Keyed like the URLs that look files up: the web root without its scheme, then the path.
        Map<String, CacheFile> cacheFileMap = new HashMap<>();
        if (files != null) {
            for (CacheFile file : files) {
                cacheFileMap.put(PluginCacheUtils.stripScheme(cacheRoot) + file.path, file);
            }
        }

        return cacheFileMap;
    }
}
