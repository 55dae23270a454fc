/*
 * Reports exposure events for the plugins on screen and skips any plugin reported within the last
 * 30 minutes. Report times are stored as a JSON map from plugin uid to milliseconds under the
 * preference key "plugin_talkingdata". setTalkingData loads that map, filters the list through
 * compareTime and isNeedExport, sends each remaining plugin through TDManager.setTalkingData with
 * the screen name as event id and EXPORT_PLUGIN as label, stamps the plugin with the batch time,
 * and saves the map back.
 */
package com.pingan.anydoor.sdk.common.talkingdata;

import android.net.Uri;
import android.text.TextUtils;

import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.JsonUtils;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * talkingdata曝光逻辑
 */
public class TalkingDataLogic {

    public static final String MIAM_PAGE = "主页面";
    public static final String LEFT_PAGE = "左屏";
    public static final String RIGHT_PAGE = "右屏";
    public static final String EXPORT_PLUGIN = "插件曝光";
    public static final String CLICK_PLUGIN = "插件点击";
    public static final String EXPORT_BULEMSG = "蓝条曝光";
    public static final String CLICK_BULEMSG = "蓝条点击";
    public static final String CLICK_TOTAL_PLUGIN = "归集插件点击";
    public static final String CLICK_SECOND_PLUGIN = "二级插件点击";
    public static final String CHANGE_MODLE = "模式切换";
    public static final String PLUGINTITLE = "PluginTitle";
    public static final String PLUGINID = "PluginId";
    public static final String LOC = "Loc";
    /**
     * 单行还是多行
     */
    public static final String MODEL = "Model";
    /**
     * 单行
     */
    public static final String LINE = "line";
    /**
     * 多行
     */
    public static final String SQUARE = "square";
    /**
     * This key is added only for the plugin uid PLUGIN_QDPT, and its value is the imgId query
     * parameter of that plugin's url.
     */
    private static final String IMAGEID = "ImgId";

    /**
     * 运营位曝光
     */
    public static final String SHOW_BANNER = "运营位展示";
    /**
     * 首屏运营位
     */
    public static final String BANNER = "首屏运营位";
    /**
     * 运营位停留时长
     */
    public static final String BANNER_SHOW_TIME = "运营位停留时长";
    /**
     * 运营位点击
     */
    public static final String CLICK_BANNER = "运营位点击";
    /**
     * 消息提醒点击
     */
    public static final String CLICK_RED_MSG = "消息提醒点击";

    /**
     * 30分钟
     */

    public static final long TIME = 30 * 60 * 1000L;

    /**
     * 需要上报imgId的插件Uid
     */
    private static final String PLUGIN_QDPT = "PA01100000000_02_QDPT";

    /**
     * 常量：显示单行
     */
    public static final int TYPE_SCROLLER = 1;
    /**
     * 滑动状态：展示多行
     */
    public static final int TYPE_FLING = 2;

    public static void setTalkingData(List<PluginInfo> pluginInfos,String entranceType) {
        if (pluginInfos == null || pluginInfos.size() == 0) {
            return;
        }

        String talkingData = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(),
                "plugin_talkingdata", "");

        // Starts empty, so with no stored data every plugin is reported and the map is built from
        // scratch.
        HashMap<String, Object> timeMap = new HashMap<>();

        if (!TextUtils.isEmpty(talkingData) && talkingData.length() > 0) {
            timeMap = JsonUtils.fromJson(talkingData);

            // Only the plugins that isNeedExport judges due are kept. This may leave an empty
            // list.
            pluginInfos = compareTime(pluginInfos, timeMap);

        }

        // When nothing is due the method returns here and the stored times stay unchanged.
        if (pluginInfos == null || pluginInfos.size() == 0) {
            return;
        }

        // One timestamp is taken for the whole batch, so every plugin reported in this call gets
        // the same stored time.
        long currentTime = System.currentTimeMillis();

        String model = LINE;
        if (!ViewConfig.getInstance().getSingleLine()) {
            model = SQUARE;
        }

        for (PluginInfo pluginInfo : pluginInfos) {
            HashMap<String, String> params = new HashMap<>();
            params.put(PLUGINID, pluginInfo.pluginUid);
            params.put("IdeaId", pluginInfo.getIdeaId());
            params.put("Category", AnydoorConfigConstants.getClassTypeStr());
            params.put(PLUGINTITLE, pluginInfo.title);
            // Non-switch plugins report their own loc. Switch plugins report the single-line or
            // multi-line position that matches the current layout.
            if (!pluginInfo.isSwitch){
                params.put(LOC, pluginInfo.loc);
            } else {
                if(ViewConfig.getInstance().getSingleLine()){
                    params.put(LOC, "" + pluginInfo.switchSingleLoc);
                }else{
                    params.put(LOC, "" + pluginInfo.switchMutLoc);
                }
            }
            // The layout model is left out for plugins whose screenLoc is 1.
            if(pluginInfo.screenLoc != 1){
                params.put(MODEL, model);
            }
            params.put("DataFrom", pluginInfo.dataFrom);

            if (pluginInfo.getPluginUid().equals(PLUGIN_QDPT)) {
                params.put(IMAGEID, getMagId(pluginInfo.url));
            }

            // On the main page, a plugin whose loc is at least 4 and at least the count of
            // configured plugins is reported as right page. A loc that is not numeric throws here.
            String screen = entranceType;
            // For example, loc "5" with 5 configured plugins passes both tests (5 >= 4 and 5 >= 5)
            // and is reported as RIGHT_PAGE. With 8 configured plugins it stays on the main page.
            if (!TextUtils.isEmpty(pluginInfo.loc) && MIAM_PAGE.equals(entranceType)) {
                if (Integer.parseInt(pluginInfo.loc) >= 4) {
                    if (Integer.parseInt(pluginInfo.loc) >= ViewConfig.getInstance().getPluginInfos().size()) {
                        screen = RIGHT_PAGE;
                        params.put("CategoryType", pluginInfo.getCategoryType());
                    }
                }
            }

            TDManager.setTalkingData(screen, EXPORT_PLUGIN, params);
            // Only reported plugins get a new time. Entries loaded from storage for other plugins
            // are kept as they were.
            timeMap.put(pluginInfo.pluginUid, currentTime);

        }
        saveTalkingDataTime(timeMap);
    }

    /**
     * 获取加盟商流程imgId
     * @param url             跳转链接
     * @return                imgId
     */
    private static String getMagId(String url){
        Uri parse = Uri.parse(url);
        String imgId = parse.getQueryParameter("imgId");
        // A url without an imgId parameter gives "" instead of null.
        return imgId == null ? "" : imgId;
    }

    private static List<PluginInfo> compareTime(List<PluginInfo> pluginInfos, Map timeMap){

        // Returns null for empty input, which the caller treats the same as an empty result.
        if (pluginInfos == null || pluginInfos.size() == 0) {
            return null;
        }


        // With no stored times, nothing has been reported yet, so the whole list is due.
        if (timeMap == null || timeMap.size() == 0) {
            return pluginInfos;
        }

        ArrayList<PluginInfo> exportPluginInfos = new ArrayList<>();
        for (PluginInfo pluginInfo :pluginInfos) {
            boolean isExport = isNeedExport(pluginInfo.getPluginUid(), timeMap);
            if (isExport) {
                exportPluginInfos.add(pluginInfo);
            }
        }


        return exportPluginInfos;
    }
    /**
     * 判断是否需要曝光
     * @param pluginUid pluginId
     * @param timeMap   本地保存时间
     * @return          是否需要曝光
     */
    private static boolean isNeedExport(String pluginUid, Map timeMap) {

        // A plugin with no uid is never reported.
        if (pluginUid == null) {
            return false;
        }

        boolean isExport = true;
        long currentTime = System.currentTimeMillis();

        if (timeMap == null || timeMap.size() == 0) {
            return isExport;
        }

        if (timeMap.containsKey(pluginUid)) {
            long saveTime = 0;
            try {
                // If the stored value is not a Long, the cast throws, the catch leaves isExport
                // true, and the plugin is reported.
                saveTime = (long) timeMap.get(pluginUid);

                // A stored value of -1 stops reporting for that uid for as long as the value stays
                // stored.
                if (saveTime == -1) {
                    isExport = false;
                    return isExport;
                }

                long timeDisTance = currentTime - saveTime;

                // For example, a saved time of 1,000,000 and a current time of 2,700,000 differ by
                // 1,700,000 ms, which is under 1,800,000, so the plugin is skipped. Because of
                // abs, a saved time more than 30 minutes in the future also triggers a report.
                if (Math.abs(timeDisTance) >= TIME) {
                    isExport = true;
                } else {
                    isExport = false;
                }
            }catch (Exception e){
                // 保存的时间无法读取时按需要曝光处理
            }
        }

        return isExport;
    }

    /**
     * 保存上报过的pluginInfo的id和time
     * @param timeMap map
     */
    private static void saveTalkingDataTime(HashMap timeMap) {

        if (timeMap != null) {
            // The whole map, old entries plus new times, is written as JSON and replaces the
            // previous preference value.
            String hashMapStr = new JsonUtils().fromHashMap(timeMap);

            PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(),
                    "plugin_talkingdata", hashMapStr);
        }
    }

}
