/*
 * Keeps one shared HFCache for offline H5 plugin content and fills it from the standard plugin
 * list. initWebCache must run first: it creates the cache and subscribes this instance to
 * EventBus. After that, PluginBusEvents delivered on the main thread start either a local cache
 * lookup or an update check. Both paths rebuild the registrations through getPluginIdList, which
 * registers each cacheable plugin with the cache and returns the ids that use zip download.
 */
package com.pingan.anydoor.hybird.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfcache.HFCache;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ADWebCacheManager {
    private static final String TAG = "ADWebCacheManager";

    /**
     * Accepted h5Cacheable values, compared ignoring case; only YZIP also turns on zip download.
     */
    private static final String CACHE_TYPE_Y = "Y";
    private static final String CACHE_TYPE_YN = "YN";
    private static final String CACHE_TYPE_YZIP = "YZIP";
    private static final String ENCRIPT_KEY = "<file-encryption-key>";

    /**
     * Null until initWebCache succeeds. Each method that uses it checks for null first, so events
     * that arrive before init change nothing.
     */
    private HFCache mCache = null;

    private static class InstanceHolder {
        public static final ADWebCacheManager instance = new ADWebCacheManager();
    }

    public static ADWebCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Creates the cache only once: while mCache is set, later calls are ignored even with another
     * tag. A null context leaves mCache unset and skips the EventBus registration.
     */
    public void initWebCache(Context context, String iTag) {
        if (mCache == null && context != null) {
            mCache = new HFCache(iTag, context);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    public void onEventMainThread(PluginBusEvent event) {
        Logger.d(TAG, "receive BusEvent " + event.getType());
        switch (event.getType()) {
            case PluginBusEvent.EVENT_PLUGIN_LOCAL_CACHE:
                Logger.d(TAG, "EventBus 本地寻找缓存");
                queryLocalCache();
                break;
            case PluginBusEvent.EVENT_PLUGIN_CACHE_UPDATED:
                // A CACHE_UPDATED event that carries a parameter is ignored; only the
                // parameterless form starts an update check.
                if(event.getParam() == null){
                    Logger.d(TAG, "EventBus 执行更新离线缓存插件");
                    initPluginCache();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查找本地缓存
     */
    private void queryLocalCache() {
        if (mCache != null) {
            mCache.initCache();
            // initCache runs before the registrations are rebuilt, and the returned zip id list is
            // handed to the local lookup.
            ArrayList<String> needZipPluginId = getPluginIdList();
            mCache.queryLocalCache(needZipPluginId);
        }
    }

    /**
     * 增加缓存插件
     */
    private void addCachePlugin(HFCachePlugin plugin) {
        if (mCache != null && plugin != null) {
            mCache.addHFCachePlugin(plugin);
        }
    }

    public HFCache getCache() {
        return mCache;
    }


    /**
     * 更新配置的插件
     */
    public void initPluginCache() {
        // The list is built before the null check, but addCachePlugin drops every plugin while
        // mCache is null.
        ArrayList<String> needZipPluginId = getPluginIdList();
        if (mCache != null) {
            mCache.initCache();
            // When no plugin is marked YZIP, no update check is made.
            if(needZipPluginId.size()>0){
                mCache.checkUpdate(needZipPluginId, true, true);
            }
        }
    }


    /**
     * Example: plugins A "y", B "YZIP" and C "N" register A without zip and B with zip, skip C,
     * and return [B]. A null plugin list gives an empty result and registers nothing.
     */
    private ArrayList<String> getPluginIdList() {
        List<PluginInfo> standandPlugins = ADPluginManager.getStandandPlugins();
        ArrayList<String> needZipPluginId = new ArrayList<>();
        if (standandPlugins != null) {
            String url = getURL();
            Logger.d(TAG," Web cache url = " + url);
            for (int i = 0; i < standandPlugins.size(); i++) {
                HFCachePlugin plugin;
                PluginInfo pluginInfo = standandPlugins.get(i);
                Logger.d(TAG,"standand plugin:" + pluginInfo.toString());
                if (pluginInfo == null) {
                    continue;
                }
                if (CACHE_TYPE_Y.equalsIgnoreCase(pluginInfo.h5Cacheable)
                        || CACHE_TYPE_YN.equalsIgnoreCase(pluginInfo.h5Cacheable)
                        || CACHE_TYPE_YZIP.equalsIgnoreCase(pluginInfo.h5Cacheable)) {
                    //register plugin when html cacheable
                    if (CACHE_TYPE_YZIP.equalsIgnoreCase(pluginInfo.h5Cacheable)) {
                        needZipPluginId.add(pluginInfo.pluginUid);
                    }
                    // The update server is set only when getURL returns a non-empty value;
                    // otherwise the builder gets just the uid, key and base URL.
                    if (!TextUtils.isEmpty(url)) {
                        plugin = new HFCachePlugin.Builder(pluginInfo.pluginUid, ENCRIPT_KEY, pluginInfo.h5BaseUrl).updateServer(url).isZipDownloadEnable(CACHE_TYPE_YZIP.equalsIgnoreCase(pluginInfo.h5Cacheable) ? true : false).build();
                        Logger.d(TAG, " build with url");
                    } else {
                        plugin = new HFCachePlugin.Builder(pluginInfo.pluginUid, ENCRIPT_KEY, pluginInfo.h5BaseUrl).isZipDownloadEnable(CACHE_TYPE_YZIP.equalsIgnoreCase(pluginInfo.h5Cacheable) ? true : false).build();
                        Logger.d(TAG, " build without url");
                    }
                    addCachePlugin(plugin);
                }
            }
        }
        return needZipPluginId;
    }

    /**
     * Only unsubscribes from EventBus; mCache keeps its cache object.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取缓存url
     */
    private String getURL() {
        String url;
        // Any environment other than "prd" selects the staging endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            url = "https://manifest.example/manifest_dmz/api/plugin/pluginQuery.do";
        } else {
            url = "http://manifest-stg.example:10152/manifest_dmz/api/plugin/pluginQuery.do";
        }
        return url;
    }


}
