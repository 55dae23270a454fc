/*
 * Keeps the in-memory plugin list and two filtered views of it. The data comes from three sources
 * ranked network, then database, then bundled JSON. memoryCacheSource records which source last
 * filled memory: a lower number wins, so network data always replaces, and a lower-ranked source
 * never replaces a higher one. After each fill, sortMemoryCache rebuilds the personal and standard
 * lists, and network and database fills post a data-updated event. The getters fall back to the
 * bundled data when their list is empty, and network data is also written to the database on a
 * pool thread.
 */
package com.pingan.anydoor.sdk.module.plugin;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.model.PluginJsonConstruct;
import com.pingan.anydoor.sdk.module.plugin.model.PluginParseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 缓存逻辑 负责登录后服务下发的报文缓存数据存储
 *
 */
@NBSInstrumented
public class ADPluginCacheManager {
    private static final String TAG = "ADPluginCacheManager";
    private List<PluginInfo> mAllPluginList;      //缓存的所有的PluginInfo
    private List<PluginInfo> personalPluginList = new ArrayList<>(); //个人中心插件
    private List<PluginInfo> standandPluginList = new ArrayList<>(); //标准插件
    /**
     * 4 ranks below every MemoryCacheType value, so any source may fill memory first.
     */
    private int memoryCacheSource = 4; //尚未缓存，优先级低于所有来源

    private ADPluginCacheManager() {

    }

    public static ADPluginCacheManager getInstance() {
        return ADPluginCacheManager.SingletonHolder.INSTANCE;
    }

    /**
     * 加载插件缓存数据
     */
    public void initPluginCache() {
        loadDBCache();
        // Reports only the standard list built from the database load. If the database was empty,
        // an empty list is reported.
        setInitTd(standandPluginList);
    }

    /**
     * 得到所有插件数据的集合
     */
    public synchronized List<PluginInfo> getAllPluginList() {
        // The method is already synchronized, so this block re-enters the same monitor.
        synchronized (ADPluginCacheManager.this) {
            if (mAllPluginList == null || mAllPluginList.size() == 0) {
                // Falls back to bundled data, but cacheXmlPluginsToMemory refuses it once the
                // source is network or database. For example, an empty network list stays empty
                // and is returned.
                loadXmlCache();
            }
            return mAllPluginList;
        }
    }

    /**
     * 得到个人中心插件集合
     */
    public synchronized List<PluginInfo> getPersonalPluginList() {
        synchronized (ADPluginCacheManager.this) {
            // This list can be empty while data exists, for example when every "P" plugin is
            // hidden. Each call then retries the bundled load.
            if (personalPluginList == null || personalPluginList.size() == 0) {
                loadXmlCache();
            }
            return personalPluginList;
        }
    }

    /**
     * 得到 （真正的）标准插件的集合
     */
    public synchronized List<PluginInfo> getStandandPluginList() {
        synchronized (ADPluginCacheManager.this) {
            if (standandPluginList == null || standandPluginList.size() == 0) {
                loadXmlCache();
            }
            return standandPluginList;
        }
    }

    /**
     * 缓存提供的插件数据
     */
    public void cacheNetworkPlugins(final List<PluginInfo> pluginInfos) {
        // Memory is updated and the event posted before the database write, which runs later on
        // the pool.
        cacheNetworkPluginsToMemory(pluginInfos);
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ADPluginDBManager.addPlugins(pluginInfos);
            }
        });
    }

    /**
     * 查询本地缓存
     */
    public void postQueryLoaclCacheEvent() {
        PluginBusEvent event = new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_LOCAL_CACHE, null);
        EventBus.getDefault().post(event);
    }

    private void cacheNetworkPluginsToMemory(List<PluginInfo> pluginInfos) { //网络服务的优先级最高
        synchronized (ADPluginCacheManager.this) {
            //缓存到内存
            this.mAllPluginList = pluginInfos;
            // Network data is accepted whatever the current source is.
            this.memoryCacheSource = MemoryCacheType.TYPE_NETWORK;

            sortMemoryCache();
            //通知缓存数据发生改变
            PluginBusEvent event = new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED, null);
            EventBus.getDefault().post(event);
        }
    }

    private void cacheDBPluginsToMemory(List<PluginInfo> pluginInfos) {
        synchronized (ADPluginCacheManager.this) {
            // Source 1 rejects database data. Sources 2, 3 and 4 accept it, so a repeated database
            // load replaces earlier database data.
            if (this.memoryCacheSource <= MemoryCacheType.TYPE_NETWORK) { //已有网络数据时不覆盖
                return;
            }
            //缓存到内存
            this.mAllPluginList = pluginInfos;
            this.memoryCacheSource = MemoryCacheType.TYPE_DB;

            sortMemoryCache();
            //通知缓存数据发生改变
            PluginBusEvent event = new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED, null);
            EventBus.getDefault().post(event);
        }
    }

    private void cacheXmlPluginsToMemory(List<PluginInfo> pluginInfos) {
        synchronized (ADPluginCacheManager.this) {
            // Accepted only when the source is 3 or 4. Unlike the other fills, no update event is
            // posted.
            if (this.memoryCacheSource <= MemoryCacheType.TYPE_DB) { //只能在缓存数据为空，或者来源优先级较低的情况下缓存
                return;
            }
            //缓存到内存
            this.mAllPluginList = pluginInfos;
            this.memoryCacheSource = MemoryCacheType.TYPE_XML;

            sortMemoryCache();
            Logger.d(TAG, "LOAD XML CACHE SUCCESS SIZE=" + pluginInfos.size());
        }
    }

    /**
     * 本地缓存的信息更新到不同的储存集合
     */
    private synchronized void sortMemoryCache() {//个人中心和标准插件中的插件需要把二级插件拿出来
        // Both views are rebuilt from scratch. Scenario "U" goes into neither, "P" in any case
        // goes to personal only when isHide is exactly "N", and everything else goes to standard.
        personalPluginList.clear();
        standandPluginList.clear();
        if (mAllPluginList != null) {
            for (PluginInfo pluginInfo : mAllPluginList) {
                pluginInfo.setSubPluginInfos(pluginInfo.getPluginSet());
                if (!"U".equals(pluginInfo.getDisplayScenarios())) {

                    if ("P".equalsIgnoreCase(pluginInfo.displayScenarios)) { //个人中心插件，只添加不隐藏的
                        if ("N".equals(pluginInfo.getIsHide())) {
                            Logger.i(TAG, " -----左屏显示的插件 －－－ " + pluginInfo.getName());
                            personalPluginList.add(pluginInfo);
                        }
                    } else {
                        standandPluginList.add(pluginInfo);
                    }
                }
            }
        }
    }


    private void setInitTd(List<PluginInfo> pluginInfos) {
        if (pluginInfos != null) {
            Logger.i(TAG, "init pluign 曝光埋点数据－－－－－ " + pluginInfos.size());
            List<PluginInfo> tdInfos = new ArrayList<>();
            // For example, 6 plugins give the first 4, and 3 plugins give all 3.
            if (pluginInfos.size() <= 4) {
                tdInfos.addAll(pluginInfos);
            } else {
                for (int i = 0; i < 4; i++) {
                    tdInfos.add(pluginInfos.get(i));
                }
            }
            TalkingDataLogic.setTalkingData(tdInfos, "主页面");
        }
    }

    /**
     * 加载本地数据插件缓存
     *
     * @return true 加载成功; false 加载失败
     */
    private boolean loadDBCache() {
        List<PluginInfo> pluginInfoList = ADPluginDBManager.getAllPlugins();
        // A null or empty result leaves memory untouched and returns false.
        if (pluginInfoList != null && pluginInfoList.size() > 0) {
            this.cacheDBPluginsToMemory(pluginInfoList);
            Logger.d(TAG, "loadDBCache success size=" + pluginInfoList.size());
            return true;
        }
        return false;
    }

    private boolean loadXmlCache() {

        try {
            JSONArray data = NBSJSONArrayInstrumentation.init(PluginCacheData.cacheData);
            if (data == null || data.length() == 0) {
                return false;
            }
            String appId = AnydoorInfoInternal.getInstance().appId;
            for (int i = 0; i < data.length(); i++) {
                PluginParseResult pluginParseResult = PluginJsonConstruct.parsePluginBody(data.getString(i));
                // An exact app id match is cached and ends the loop. "PA01100000000_01_OTHER"
                // entries are cached as a fallback, and a later exact match still replaces them
                // because source 3 accepts bundled data again.
                if (appId.equals(pluginParseResult.appId)) {
                    this.cacheXmlPluginsToMemory(pluginParseResult.pluginList);
                    break;
                } else {
                    if ("PA01100000000_01_OTHER".equals(pluginParseResult.appId)) {
                        this.cacheXmlPluginsToMemory(pluginParseResult.pluginList);
                    }
                }
            }
            // Returns true even when no entry matched.
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    private class MemoryCacheType {
        /**
         * A smaller value means higher priority and is compared against memoryCacheSource.
         */
        private static final int TYPE_NETWORK = 1;
        private static final int TYPE_DB = 2;
        private static final int TYPE_XML = 3;
    }

    private static class SingletonHolder {
        private static final ADPluginCacheManager INSTANCE = new ADPluginCacheManager();
    }
}
