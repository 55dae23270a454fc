/*
 * Fetches, caches and serves two lists for plugin pages, tucao entries and plugin ads, and decides
 * whether an ad may show and what a tap on it opens. The constructor restores both lists from
 * files in the app's files directory on a pool thread, so the getters can return null until that
 * finishes or a request succeeds. checkAndUpdatePluginTucaoList compares each list's update time
 * saved in preferences with the time given through the setters, and requests only on a mismatch. A
 * successful request replaces the list, rewrites its file, saves the time and posts a
 * WebViewBusEvent.
 */
package com.pingan.anydoor.hybird.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.model.pluginad.PluginAdInfo;
import com.pingan.anydoor.hybird.model.pluginad.PluginAdJsonContent;
import com.pingan.anydoor.hybird.model.pluginad.TuchaoInfo;
import com.pingan.anydoor.hybird.model.pluginad.TuchaoInfoJsonContent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.http.IAnydoorNetApi;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.CommonUtils;
import com.pingan.anydoor.sdk.common.utils.SaveObjUtil;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.common.utils.TimeUtil;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginAdManager {
    private static final String TAG = "PluginAdManager";
    /**
     * File names under getFilesDir() that hold the serialized lists between runs.
     */
    private static final String TUCAO_OBJ_FILE = "TUCAO_OBJ_FILE";
    private static final String AD_OBJ_FILE = "AD_OBJ_FILE";

    /**
     * Update times supplied through the setters. A list is requested again when its time saved in
     * preferences differs from the matching field here.
     */
    private String mUpateTuCaoTime;
    private String mUpateBannerTime;
    private List<TuchaoInfo> mTucaoList;
    private List<PluginAdInfo> mPluginAdList;
    /**
     * Set only while an ad request is in flight. While it is true, checkAndUpdatePluginTucaoList
     * skips both the tucao check and the ad check. It is volatile so that a clear made from a
     * callback's thread is seen by the next check.
     */
    private volatile boolean isRequesting = false;
    /**
     * Display URL of the last ad that passed the history rules in preDealPluginAd; read back
     * through getDisplayPositionUrl.
     */
    private String displayPositionUrl = "";

    private static class InstanceHolder {
        private static final PluginAdManager instance = new PluginAdManager();
    }

    public static PluginAdManager getInstance() {
        return InstanceHolder.instance;
    }

    public List<TuchaoInfo> getmTucaoList() {
        return mTucaoList;
    }

    public List<PluginAdInfo> getmPluginAdList() {
        return mPluginAdList;
    }

    public void setUpateTuCaoTime(String mUpateTuCaoTime) {
        this.mUpateTuCaoTime = mUpateTuCaoTime;
    }

    public void setmUpateBannerTime(String mUpateBannerTime) {
        this.mUpateBannerTime = mUpateBannerTime;
    }

    private PluginAdManager() {
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Without a context both lists stay null until a response fills them. Each file is
                // restored on its own, and a null result leaves only that list unset.
                if (PAAnydoorInternal.getInstance().getContext() != null) {
                    List<TuchaoInfo> tucaolist = (List<TuchaoInfo>) SaveObjUtil.restoreFromFile(PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + TUCAO_OBJ_FILE);
                    if (tucaolist != null) {
                        mTucaoList = tucaolist;
                        Logger.d(TAG, "CACHE TUCAO=" + mTucaoList.size());
                    }
                    List<PluginAdInfo> adlist = (List<PluginAdInfo>) SaveObjUtil.restoreFromFile(PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + AD_OBJ_FILE);
                    if (adlist != null) {
                        mPluginAdList = adlist;
                        Logger.d(TAG, "CACHE AD=" + mPluginAdList.size());
                    } else {
                        Logger.i(TAG, "adlist == null");
                    }
                }
            }
        });


    }

    public void checkAndUpdatePluginTucaoList() {
        if (!isRequesting) {
            final String tuCaotime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "requestPluginTuCao_Time", "");
            // Example: a saved time of "" always requests. A saved "T1" with mUpateTuCaoTime "T1"
            // skips the request. After setUpateTuCaoTime("T2") the mismatch triggers a request,
            // and success saves "T2" so the next check skips.
            if (TextUtils.isEmpty(tuCaotime) || (!TextUtils.isEmpty(tuCaotime) && !tuCaotime.equals(mUpateTuCaoTime))) {     //跟服务器时间不一致，请求
                Logger.d(TAG, "updateTucaoList ＝＝  跟服务器时间不一致，请求 ");
                updateTucaoList();
            } else {
                Logger.d(TAG, "updateTucaoList ＝＝  跟服务器时间一致，不请求");
            }
            // The ad check runs whether or not the tucao list was requested.
            checkAndUpdatePluginAdList();
        }
    }

    private void checkAndUpdatePluginAdList() {
        final String bannertime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "requestPluginAd_Time", "");
        // Same rule as the tucao check, applied to requestPluginAd_Time and mUpateBannerTime.
        if (TextUtils.isEmpty(bannertime) || (!TextUtils.isEmpty(bannertime) && !bannertime.equals(mUpateBannerTime))) {     //跟服务器时间不一致，请求
            Logger.d(TAG, "getBannerListByAppId ＝＝  跟服务器时间不一致，请求 ");
            updateADList();
        } else {
            Logger.d(TAG, "getBannerListByAppId ＝＝  跟服务器时间一致，不请求");
        }
    }

    /**
     * 更新吐槽列表
     * */
    private void updateTucaoList() {
        AnydoorInfoInternal instance = AnydoorInfoInternal.getInstance();
        String url = getTuoCaoURL();
        Map params = HttpConstants.getAnydoorInfoRequestParams();
        // Request params are the common Anydoor info params plus dataVersion.
        params.put("dataVersion", instance.dataVersion);
        Logger.i(TAG, "request tucao url=" + url + "?" + params.toString());
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(IAnydoorNetApi.class).sendPostRequest(url, params), new INetCallback<String>() {
            @Override
            public void onSuccess(String content) {
                Logger.i(TAG, "request tucao success content=" + content);
                // The preference time is written only in onSuccess, so after a failed request the
                // mismatch remains and the next check requests again.
                saveTucaoData(content);
                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "requestPluginTuCao_Time", mUpateTuCaoTime);
                WebViewBusEvent webViewBusEvent = new WebViewBusEvent(153, null);
                EventBus.getDefault().post(webViewBusEvent);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Logger.i(TAG, "request tucao fail " + msg);
            }
        });
    }

    /**
     * 更新插件广告列表
     * */
    private void updateADList() {
        AnydoorInfoInternal instance = AnydoorInfoInternal.getInstance();
        String url = getPluginADURL();
        Map params = HttpConstants.getAnydoorInfoRequestParams();
        params.put("dataVersion", instance.dataVersion);
        Logger.i(TAG, "request pluginad url=" + url + "?" + params.toString());
        // The flag is raised before sending and cleared in both callbacks, so
        // checkAndUpdatePluginTucaoList starts no new check while an ad request is pending.
        isRequesting = true;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(IAnydoorNetApi.class).sendPostRequest(url, params), new INetCallback<String>() {
            @Override
            public void onSuccess(String content) {
                Logger.i(TAG, "request pluginad success content=" + content);
                saveAdData(content);
                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "requestPluginAd_Time", mUpateBannerTime);
                WebViewBusEvent webViewBusEvent = new WebViewBusEvent(153, null);
                EventBus.getDefault().post(webViewBusEvent);
                isRequesting = false;
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Logger.i(TAG, "request updateADList fail " + msg);
                isRequesting = false;
            }
        });
    }

    private void saveTucaoData(String content) {
        try {
            TuchaoInfoJsonContent tucaoObj = (TuchaoInfoJsonContent) JsonUtil.jsonToObjectByClass(content, TuchaoInfoJsonContent.class);
            // If the response has no body, getBody().getData() throws before assignment. The
            // exception is logged, and the previous list and file stay as they were.
            mTucaoList = tucaoObj.getBody().getData();
            SaveObjUtil.saveObjectToFile((Serializable) mTucaoList, PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + TUCAO_OBJ_FILE);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private void saveAdData(String content) {
        try {
            Logger.i(TAG, "content = " + content);
            PluginAdJsonContent adObj = (PluginAdJsonContent) JsonUtil.jsonToObjectByClass(content, PluginAdJsonContent.class);
            // Same handling as saveTucaoData: a parse failure is logged and leaves the previous ad
            // list and its file in place.
            mPluginAdList = adObj.getBody().getData();
            Logger.i(TAG, "mPluginAdList.size = " + mPluginAdList.size());
            Logger.i(TAG, "恢复:" + JsonUtil.objectToJsonString(adObj));
            SaveObjUtil.saveObjectToFile((Serializable) mPluginAdList, PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + AD_OBJ_FILE);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void openAdPage(PluginAdInfo adInfo, CacheableWebViewActivity activity, PluginInfo mPlugin, String adPage) {
        String openType = adInfo.getOpenType();
        // webview: opens OpenURL in the H5 container with a fixed title, only when the URL is
        // non-empty and passes isValidURL.
        if ("webview".equalsIgnoreCase(openType) && !TextUtils.isEmpty(adInfo.getOpenURL())) {
            if (CommonUtils.isValidURL(adInfo.getOpenURL())) {
                CurrentPluginManager.openUrl(adInfo.getOpenURL(), "活动", "");
            }
        } else if ("app".equalsIgnoreCase(openType)) {
            // app: tries to launch an app from OpenURL. If startLaunch returns false, it falls
            // back to AppH5Url when that URL is valid.
            if (!OpenAppUtil.startLaunch(null, adInfo.getOpenURL(), null,
                    null, null)) {
                if (CommonUtils.isValidURL(adInfo.getAppH5Url())) {
                    CurrentPluginManager.openUrl(adInfo.getAppH5Url(), "活动", "");
                }
            }
        } else if ("plugin".equalsIgnoreCase(openType)) {
            // plugin: opens the plugin given by targetId. If openPlugin returns false, it falls
            // back to OpenURL when valid. Any other open type opens nothing.
            if (!TextUtils.isEmpty(adInfo.getTargetId())) {
                boolean ret = ADOpenPluginManager.getInstance().openPlugin(adInfo.getTargetId());
                if (!ret) {  //如果没有这个插件
                    if (CommonUtils.isValidURL(adInfo.getOpenURL())) {
                        CurrentPluginManager.openUrl(adInfo.getOpenURL(), "活动", "");
                    }
                }
            }
        }
        //talkingadata
        pluginAdATD(mPlugin, adInfo, "页面广告位点击", adPage);
    }

    /**
     * 预处理 插件广告 进行判断是否可以显示
     */
    public PluginAdInfo preDealPluginAd(PluginAdInfo pluginAdInfo, PluginInfo plugin, Context context, String cUrl) {
        String displayRule = pluginAdInfo.getDisplayRule();
        // Display history is keyed by ad code; -1 means no display time is recorded.
        long time = AdDisplayTracker.getLong(context, pluginAdInfo.getAdCode(), -1l);
        // Rule "0" (once) hides the ad as soon as any display time is recorded. Rule "1" (daily)
        // hides it when the recorded time is today. Any other rule skips the history check.
        if ("0".equals(displayRule) && time != -1l) {
            pluginAdInfo = null;
            Logger.i("yztest", "只展示一次，已经展示过了，不再展示广告");
        } else if ("1".equals(displayRule) && TimeUtil.isToday(time)) {
            pluginAdInfo = null;
            Logger.i("yztest", "一天展示一次，已经展示过了，不再展示广告");
        } else {
            // displayPositionUrl changes only when the history rules pass, so after a suppressed
            // ad it still holds an earlier value.
            displayPositionUrl = pluginAdInfo.getDisplayUrl();
            // An ad is bound to one page only when displayUrl is non-empty; then a non-null
            // current URL must match it exactly, and a null cUrl passes. Example: displayUrl "a"
            // with cUrl "b" returns null.
            if (!TextUtils.isEmpty(displayPositionUrl) && cUrl != null && !(cUrl.equals(displayPositionUrl))) {
                Logger.i("yztest", "该页面不展示广告:当前页面url = " + cUrl + "----配置页url = " + displayPositionUrl);
                pluginAdInfo = null;
            } else if (TextUtils.isEmpty(pluginAdInfo.getType())) {
                Logger.i("yztest", "广告类型无效，不显示广告");
                pluginAdInfo = null;
            } else {
                // "img" ads need at least one image URL, any other type needs text from
                // getContext, and every ad needs an ad code. The method returns null as soon as
                // one check fails, otherwise the same object it was given.
                if (pluginAdInfo.getType().equals("img") && (pluginAdInfo.getImgUrl() == null || pluginAdInfo.getImgUrl().length == 0)) {
                    Logger.i("yztest", "图片广告但没有图片，不显示广告");
                    pluginAdInfo = null;
                } else if (!pluginAdInfo.getType().equals("img") && TextUtils.isEmpty(pluginAdInfo.getContext())) {
                    Logger.i("yztest", "文字广告但没有广告文字，不显示广告");
                    pluginAdInfo = null;
                } else if (TextUtils.isEmpty(pluginAdInfo.getAdCode())) {
                    Logger.i("yztest", "没有广告编码，不显示广告");
                    pluginAdInfo = null;
                }
            }
        }
        return pluginAdInfo;
    }

    public String getDisplayPositionUrl() {
        return displayPositionUrl;
    }

    public void pluginAdATD(PluginInfo mPlugin, PluginAdInfo pluginAdInfo, String dealMethod, String adPage) {
        // Nothing is reported when either the plugin or the ad is null.
        if (mPlugin == null) {
            return;
        }
        if (pluginAdInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PluginId", mPlugin.pluginUid);
        map.put("IdeaId", mPlugin.getIdeaId());
        map.put("Category", AnydoorConfigConstants.getClassTypeStr());
        map.put("TargetPluginId", pluginAdInfo.getTargetPluginId());
        map.put("OpenType", pluginAdInfo.getOpenType());
        map.put("ADId", pluginAdInfo.getAdCode());
        map.put("AdType", pluginAdInfo.getDisplayRule());
        map.put("AdPage", adPage);
        // The two click events go through setPluginLinkTalkingData; every other event uses
        // setTalkingData, both under the same event name.
        if ("关闭广告点击".equals(dealMethod) || "页面广告位点击".equals(dealMethod)) {
            TDManager.setPluginLinkTalkingData("插件页广告", dealMethod, map);
        } else {
            TDManager.setTalkingData("插件页广告", dealMethod, map);
        }
    }

    public void pluginAdATD(Intent intent, PluginAdInfo pluginAdInfo, String dealMethod, String adPage) {
        if (intent == null) {
            return;
        }
        // Takes the plugin from the intent's "plugin" serializable extra. If the extra is absent
        // it is null, and the overload above reports nothing.
        pluginAdATD((PluginInfo) intent.getSerializableExtra("plugin"), pluginAdInfo, dealMethod, adPage);
    }

    private String getPluginADURL() {
        String url;
        // Any environment other than "prd" selects the staging host; getTuoCaoURL follows the same
        // rule.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            url = "https://ads.example/lottery/api/v2/getBannerListByAppId.do";//正式环境
        } else {
            url = "https://ads-stg.example:9041/lottery/api/v2/getBannerListByAppId.do";//测试环境
        }
        return url;
    }

    private String getTuoCaoURL() {
        String url;
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            url = "https://ads.example/maam/buoy/getBuoyList.do";//正式环境
        } else {
            url = "https://ads-stg.example:9041/maam/buoy/getBuoyList.do";//测试环境
        }
        return url;
    }

}
