/*
 * Holds one manifest's app version, app id, result code and plugin list, and filters that list by
 * plugin configuration type. getPluginsByType returns null only when plugins is null, a new empty
 * list when plugins is empty, and otherwise a new list, so callers must treat null and empty
 * differently.
 */
package com.pingan.anydoor.library.hfcache.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Manifest Description content in manifest.json
 *
 */
public class CacheManifest {
    public String appVersion;
    public String appId;
    public int resultCode;
    public ArrayList<CachePlugin> plugins;

    /**
     * 取得不同类型的插件
     *
     * @param type 插件类型，0 为普通插件，小于 0 为所有插件
     * @return 该类型的插件列表，plugins 为空时返回 null
     */
    public List<CachePlugin> getPluginsByType(int type) {
        List<CachePlugin> pluginList = null;
        if (this.plugins == null) {

        } else if (this.plugins.isEmpty()) {
            pluginList = new ArrayList<CachePlugin>();
        } else {
            pluginList = new ArrayList<CachePlugin>();
            // Example: plugins whose configs are null, type 0 and type 1. Type 0 returns the first
            // two, type 1 returns only the third, and type -1 returns all three.
            if (type == 0) {
                for (CachePlugin plugin : plugins) {
                    // 没有配置的插件也算普通插件
                    if (plugin.configs == null
                            || plugin.configs.type == 0) {
                        pluginList.add(plugin);
                    }
                }
            } else if (type < 0) {
                // 所有插件
                pluginList = new ArrayList<CachePlugin>(plugins);
            } else {
                for (CachePlugin plugin : plugins) {
                    if (plugin.configs != null
                            && plugin.configs.type == type) {
                        pluginList.add(plugin);
                    }
                }
            }
        }
        return pluginList;
    }
}
