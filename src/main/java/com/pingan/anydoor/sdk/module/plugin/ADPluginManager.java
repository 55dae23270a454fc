/*
 * Static entry point for plugins. init calls ADPluginCacheManager.initPluginCache before
 * ADPluginUpdateManager.updatePlugins, and the list getters read from the cache manager, while
 * getHostPlugin reads the database directly through ADPluginDBManager. The lookup helpers walk the
 * cached list one level deep: for entries whose category is SET, they examine the sub-plugins
 * instead of the SET entry itself.
 */
package com.pingan.anydoor.sdk.module.plugin;

import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ADPluginManager {

    public static void init() {
        ADPluginCacheManager.getInstance().initPluginCache();
        ADPluginUpdateManager.getInstance().updatePlugins();
    }

    public static void updatePlugins() {
        ADPluginUpdateManager.getInstance().updatePlugins();
    }

    public static List<PluginInfo> getStandandPlugins() {
        return ADPluginCacheManager.getInstance().getStandandPluginList();
    }

    public static List<PluginInfo> getPersonalPlugins() {
        return ADPluginCacheManager.getInstance().getPersonalPluginList();
    }

    public static List<PluginInfo> getAllPlugins() {
        return ADPluginCacheManager.getInstance().getAllPluginList();
    }

    /**
     * True when any personal plugin has one of three fixed pluginUids; false for a null list or
     * when none match.
     */
    public static boolean isPersonalShow() {
        boolean isShow = false;
        List<PluginInfo> personalList = getPersonalPlugins();
        if (null != personalList) {
            for (PluginInfo info : personalList) {
                if ("PA01100000000_02_RYMGRZX".equals(info.getPluginUid())
                        || "PA01100000000_02_GRZX_F".equals(info.getPluginUid())
                        || "PA01100000000_02_GRZX".equals(info.getPluginUid())) {
                    isShow = true;
                    break;
                }
            }
        }
        return isShow;
    }

    /**
     * For a SET entry only its sub-plugins are compared, so a SET entry's own uid never matches.
     * The comparison ignores case, the first match in list order is returned, and null is returned
     * when nothing matches. pluginUid must be non-null because it is the receiver of
     * equalsIgnoreCase.
     */
    public static PluginInfo getPluginById(String pluginUid){
        List<PluginInfo> pluginInfoList = ADPluginCacheManager.getInstance().getAllPluginList();
        if(null != pluginInfoList) {
            for (PluginInfo pluginInfo : pluginInfoList) {
                if("SET".equalsIgnoreCase(pluginInfo.category)){
                    List<PluginInfo> subInfos = pluginInfo.getSubPluginInfos();
                    if(null != subInfos && subInfos.size() > 0) {
                        for (PluginInfo subInfo : subInfos) {
                            if(pluginUid.equalsIgnoreCase(subInfo.pluginUid)){
                                return subInfo;
                            }
                        }
                    }
                } else if(pluginUid.equalsIgnoreCase(pluginInfo.pluginUid)) {
                    return pluginInfo;
                }
            }
        }
        return null;
    }

    /**
     * Collects the uids whose hasMessage is Y in either case, looking inside SET entries'
     * sub-plugins rather than at the SET entry. For example, a SET with children a(Y) and b(N)
     * plus a top-level c(y) yields [a, c]. Never returns null.
     */
    public static List<String> getSubPluginUidList(){
        List<String> result = new ArrayList<String>();
        List<PluginInfo> pluginInfoList = getAllPlugins();
        if(null != pluginInfoList){
            for (PluginInfo pluginInfo : pluginInfoList) {
                if (pluginInfo != null && "SET".equalsIgnoreCase(pluginInfo.category)) {// 有子插件存在
                    if (pluginInfo.subPluginInfos != null
                            && pluginInfo.subPluginInfos.size() > 0) {
                        for (PluginInfo subInfo : pluginInfo.subPluginInfos) {
                            if ("Y".equalsIgnoreCase(subInfo.hasMessage)) {
                                result.add(subInfo.pluginUid);
                            }
                        }
                    }
                } else if (pluginInfo != null && "Y".equalsIgnoreCase(pluginInfo.hasMessage)) {
                    result.add(pluginInfo.pluginUid);
                }
            }
        }
        return result;
    }

    /**
     获取宿主的插件信息
     */
    public static ArrayList<PluginInfo> getHostPlugin() {
        // Reads the database on each call instead of the cache, so the result reflects the last
        // addPlugins write.
        return ADPluginDBManager.getHostPlugins();
    }
}
