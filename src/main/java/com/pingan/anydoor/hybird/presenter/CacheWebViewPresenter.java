/*
 * Drives a plugin web page shown in CacheableWebViewActivity. At construction it reads the
 * redirect URL and PluginInfo from the launching intent, builds a WebViewHelper, registers a
 * HijackReceiver, subscribes to EventBus and closes shake. WebView lifecycle, titles, share data,
 * H5 callbacks and navigation arrive as WebViewBusEvent codes in onEventMainThread. That method
 * fills fields such as currentUrl, pageTitle, mTuchaoParams, tdParams and the callback params,
 * which back press, title, login-check and tracking methods read later. loadPluginUrl picks and
 * opens the first URL, and releaseResources undoes the registrations and drops the plugin data.
 */
package com.pingan.anydoor.hybird.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.activity.view.RYMManifestWebView;
import com.pingan.anydoor.hybird.bridge.ADH5IfCommon;
import com.pingan.anydoor.hybird.bridge.ADH5IfManager;
import com.pingan.anydoor.hybird.model.pluginad.PluginAdInfo;
import com.pingan.anydoor.hybird.model.pluginad.TuchaoInfo;
import com.pingan.anydoor.hybird.receiver.HijackReceiver;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.hybird.utils.PageNavigator;
import com.pingan.anydoor.hybird.utils.PluginAdManager;
import com.pingan.anydoor.hybird.utils.PostDataHelper;
import com.pingan.anydoor.hybird.utils.WebViewHelper;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.PAAnydoorLocationManager;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginLoginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class CacheWebViewPresenter extends BasePresenter<CacheableWebViewActivity> {

    public static boolean enableDebugLog=false;
    public static boolean navigationBarVisible = true;
    /**
     * 插件信息
     */
    public PluginInfo pluginInfo;
    /**
     * 重定向地址
     */
    private String redirectUrl;
    /**
     * Share message fields set by event 107 and cleared on event 28 (page finish);
     * shouldInterceptLogin validates them, so they only count between those two events.
     */
    public Map<String, String> mTuchaoParams;
    /**
     * Title per original WebView URL, written by event 106 and read by getOriginalUrlTitle; a URL
     * with no 106 event maps to null.
     */
    private Map<String, String> urlTitleMap = new HashMap<String, String>();
    private WebViewHelper webViewHelper;
    /**
     * Tracking fields supplied by event 82 when its param is a HashMap; when this map is
     * non-empty, reportCloseClick adds plugin fields to it and sends two records.
     */
    private HashMap<String, String> tdParams;
    // 是否为登录页面
    private boolean isLoginPage;
    /**
     * Set by event 53; while non-null, cleanupDownload re-sends the plugin module result and
     * releaseResources releases the page module.
     */
    private HFJsCallbackParam jsCallbackParam;
    /**
     * Set together with callbackParamStr by event 100; handleBackPress answers it instead of
     * navigating back when that string is "y".
     */
    private HFJsCallbackParam pendingCallbackParam;
    private String callbackParamStr;
    /**
     * Registered in init for RYM_INTENT_HIJACK and unregistered in releaseResources; onResume
     * broadcasts that action on login pages while shake is not enabled.
     */
    private HijackReceiver hijackReceiver;
    /**
     * Title from event 95, cut to at most 48 characters; getShortTitle uses it when resolveTitle
     * gives nothing.
     */
    private String pageTitle;

    /**
     * The activity's intent and WebView are read inside init, so both must be ready when the
     * presenter is built; shake is closed until enableShake opens it.
     */
    public CacheWebViewPresenter(CacheableWebViewActivity view) {
        super(view);
        init();
        ADShakeManager.getInstance().closeShake();
    }

    /**
     * tuchaoInfo must be non-null; with no plugin loaded IdeaId is sent as an empty string, while
     * Category is sent either way.
     */
    public void trackBuoyExposure(TuchaoInfo tuchaoInfo) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("PluginId", tuchaoInfo.getPluginId());
        if(pluginInfo != null) {
            hashMap.put("IdeaId",pluginInfo.getIdeaId());
            hashMap.put("Category",AnydoorConfigConstants.getClassTypeStr());
        } else {
            hashMap.put("IdeaId","");
            hashMap.put("Category",AnydoorConfigConstants.getClassTypeStr());
        }
        hashMap.put("TargetPluginId", tuchaoInfo.getTargetId());
        hashMap.put("FloatID", tuchaoInfo.getBuoyId());
        TDManager.setTalkingData("插件浮动磁贴", "插件浮动磁贴曝光", hashMap);
    }


    /**
     * 读取传递的参数
     */
    public void readIntentExtras(Intent intent) {
        // A failure here is only logged, so fields keep what was assigned before it: if
        // redirectUrl was read and the plugin extra fails to cast, redirectUrl stays and
        // pluginInfo keeps its old value.
        try {
            redirectUrl = intent.getStringExtra("redirectUrl");
            pluginInfo = (PluginInfo) intent.getSerializableExtra("plugin");
        } catch (Exception e) {
            Logger.e("CacheWebViewPresetor", e.toString());
        }
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // The view is still used below for the module release and the receiver unregistration, so
        // this must run before detachView, and only once, because Android throws when
        // unregistering a receiver that is not registered.
        webViewHelper.releaseWebView();
        List<String> subPluginList = ADPluginManager.getSubPluginUidList();
        // Only plugins in the sub-plugin uid list get their business data refreshed on exit.
        if (pluginInfo != null && subPluginList.contains(pluginInfo.pluginUid)) {
            ADCommonBusinessManager.getInstance().updateBizData(pluginInfo.pluginUid);
        }

        if (jsCallbackParam != null) {
            // Only pages that received event 53 hold a module to release.
            PageNavigator.releaseModule("", getView(), null);
        }
        EventBus.getDefault().unregister(this);
        // After this, notifyJsCallback passes "null" as the uid and tracking records fall back to
        // empty plugin fields.
        pluginInfo = null;
        redirectUrl = null;

        getView().unregisterReceiver(hijackReceiver);

        // 定位监听
        PAAnydoorLocationManager.getInstance().setUpdateLocationListener(null);

        ADH5IfCommon.setLoadingControlListener(null);

        WebViewHelper.setConfigCallback(null);
    }

    private boolean shakeEnabled = false;

    /**
     * onResume
     */
    public void onResume() {
        // spxPosition comes from event 87; when it is "1" the page's goQr function is called,
        // posted to the WebView so it runs from the view's message queue after resume.
        if ("1".equals(spxPosition)) {
            getView().getWebview().post(new Runnable() {
                @Override
                public void run() {
                    getView().getWebview().loadUrl("javascript:goQr()");
                }
            });
        }
        // isLoginPage is set by event 27; on such a page, with shake not enabled, the hijack
        // action goes to the receiver registered in init.
        if (!shakeEnabled && isLoginPage) {
            getView().sendBroadcast(new Intent("RYM_INTENT_HIJACK"));
        }
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    /**
     * Sets the flag read by onResume and cleanupDownload, and opens shake that the constructor
     * closed.
     */
    public void enableShake() {
        shakeEnabled = true;
        ADShakeManager.getInstance().openShake();
    }

    /**
     * Re-sends the module result to H5 when a callback is pending, deletes the downloaded file and
     * clears the shake flag; shake itself is not closed here.
     */
    public void cleanupDownload() {
        if (jsCallbackParam != null) {
            notifyJsCallback();
        }
        webViewHelper.delDownloadFile();
        shakeEnabled = false;
    }

    /**
     * 加载插件Url
     */
    public void loadPluginUrl() {
        // Cleared so that the next event 27, even for the same URL, is treated as new and triggers
        // onPageStart.
        currentUrl = null;
        String targetUrl = null;
        // URL choice: a non-empty redirectUrl wins; otherwise the plugin's weak-network URL,
        // replaced by pluginInfo.url when it is empty or the network is fast. Example: empty
        // redirect, weak-network URL set, slow network gives the weak-network URL.
        if (!TextUtils.isEmpty(redirectUrl)) {
            targetUrl = redirectUrl;
        } else if (pluginInfo != null) {
            // 在弱网环境下打开插件，如果插件的弱网版本存在，优先加载弱网版本
            targetUrl = pluginInfo.getUrl4BadNetwork();
            if (TextUtils.isEmpty(targetUrl) || com.pingan.anydoor.sdk.common.utils.Tools.isFastNetwork(getView())) {
                targetUrl = pluginInfo.url;
            }
        }
        // A plugin whose needLogin is Y or H (any case) tries a POST with the shared post data
        // first; with no post data the code falls through to the next checks.
        if (!TextUtils.isEmpty(targetUrl) && pluginInfo != null) {
            String needLoginStr = pluginInfo.needLogin;
            if (("Y".equalsIgnoreCase(needLoginStr) || "H".equalsIgnoreCase(needLoginStr))&&postUrlIfNeeded(targetUrl)) {
            	return;
            }
        }
        // A plugin whose openType is post (any case) takes the same POST path; this is reached
        // only when the login branch did not return.
        if (pluginInfo!=null&&"post".equalsIgnoreCase(pluginInfo.openType)) {
            if (postUrlIfNeeded(targetUrl)) {
            	return;
            }
        }
        // Plain GET fallback; with no WebView or an empty URL nothing is loaded.
        if (getView().getWebview() != null && !TextUtils.isEmpty(targetUrl)) {
            getView().getWebview().loadUrl(targetUrl);
        }
    }

    /**
     * Returns true once it has acted, either by posting the UTF-8 bytes of the shared data to
     * targetUrl or by finishing the activity when shouldFinishForPost says so; returns false when
     * there is no post data or the post throws, so the caller falls back to loadUrl.
     */
    private boolean postUrlIfNeeded(String targetUrl) {
    	String postData=PostDataHelper.getPostData();
    	Logger.d("CacheWebViewPresenter", "postdata="+postData);
        if (postData != null) {
            try {
            	if(!PostDataHelper.shouldFinishForPost(targetUrl, pluginInfo)){
            		getView().getWebview().postUrl(targetUrl, postData.getBytes("UTF-8"));
                    return true;
            	} else {
            		getView().finishActivty();
            		return true;
            	}
            }  catch (Exception e) {
                Logger.e("adrWebview", e.toString());
            }
        }
        return false;
    }

    /**
     * True only when a plugin is loaded and its navigation version is anything but "1"
     * (case-insensitive, null included); with no plugin it is false.
     */
    public boolean isLegacyNavigation() {
        if (pluginInfo != null && !"1".equalsIgnoreCase(pluginInfo.getNavigationVersion())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重试加载URL
     */
    public void retryLoad() {
        // Works only with network; without it a toast is shown and nothing loads.
        Logger.i("CacheWebViewPresenter", "WebView RETRY page ");
        // Cleared so the retried page start is reported through onPageStart again.
        currentUrl = null;
        if (Tools.isNetworkAvailable(getView())) {
            // On about:blank, the String stored in the WebView's tag is loaded, since reload would
            // only reload the blank page; otherwise the current page is reloaded.
            if (getView().getWebview().getUrl() != null && getView().getWebview().getUrl().equalsIgnoreCase("about:blank")) {
                getView().getWebview().loadUrl((String)getView().getWebview().getTag());
            } else {
                getView().getWebview().reload();
            }
        } else {
            Toast.makeText(getView(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否能正常的返回
     */
    public boolean handleBackPress() {
        // A back record is sent every time, before the branch below decides what the back press
        // does.
        Map<String, String> backMap = new HashMap<String, String>();
        backMap.put("PageURL",currentUrl);
        backMap.put("Pluginid", pluginInfo != null ? pluginInfo.pluginUid : "");
        backMap.put("IdeaId", pluginInfo != null ? pluginInfo.getIdeaId() : "");
        backMap.put("Category", AnydoorConfigConstants.getClassTypeStr());

        TDManager.setPluginLinkTalkingData("新导航", "返回", backMap);
        // Event 100 with "y" (any case) makes back answer the pending H5 callback with success and
        // return true, without navigating; callbackParamStr is not reset here, so later back
        // presses take this branch too until event 100 sets another value. Otherwise the result is
        // whatever webviewGoBack returns.
        if ("y".equalsIgnoreCase(callbackParamStr)) {
            ADH5IfManager.postEventObject(pendingCallbackParam, HFHybridStatus.STATUS_SUCCESS, "");
            return true;
        } else {
            return webViewHelper.webviewGoBack(getView());
        }
    }

    /**
     * 调用个人中心
     */
    public void openPersonalCenter() {
        // Scans the personal plugins for three fixed uids; if several match, the last one in list
        // order is recorded and opened. The local pluginInfo shadows the field, so the current
        // page's plugin is left unchanged.
        List<PluginInfo> plugins = ADPluginManager.getPersonalPlugins();
        if (plugins != null) {
            String pluginId = null;
            String pluginUrl = null;
            PluginInfo pluginInfo = null;
            for (PluginInfo info : plugins) {
                if ("PA01100000000_02_RYMGRZX".equals(info.getPluginUid()) ||
                        "PA01100000000_02_GRZX_F".equals(info.getPluginUid()) ||
                        "PA01100000000_02_GRZX".equals(info.getPluginUid())) {
                    pluginUrl = info.getUrl();
                    pluginId = info.getPluginUid();
                    pluginInfo = info;
                }
            }

            if (pluginInfo != null) {
                Logger.i("CacheWebViewPresenter", "点击个人中心 url = " + pluginUrl + " #### " + " pluginId = " + pluginId);
                TDManager.addRecordData(pluginInfo);
                ADOpenPluginManager.getInstance().openPlugin(pluginInfo);
            }
        }
    }

    /**
     * 判断是够需要设置当前url
     */
    public boolean shouldInterceptLogin(boolean isLogin) {
        // Returns false when no plugin is loaded, or when the plugin needs login (Y or H), the
        // user is not logged in and no valid share message from event 107 is pending; every other
        // case returns true.
        if (pluginInfo == null) {
            return false;
        }
        String needLoginStr = pluginInfo.needLogin;
        if (("Y".equalsIgnoreCase(needLoginStr) || "H".equalsIgnoreCase(needLoginStr)) && !isLogin) {
            if (isValidShareMessage(mTuchaoParams)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Checks the fields that messageType requires: 1 needs content under 140 chars; 2 and 3 need
     * imageUrl; 4 needs url, a title under 128 chars and 512 bytes, and content under 512 chars
     * and 1024 bytes. A null or empty map, or any other type, gives false.
     */
    public boolean isValidShareMessage(Map<String, String> params) {
        if (null == params || params.size() == 0) {
            return false;
        }
        boolean result = false;
        int type;
        try {
            // parseInt throws on a null or non-numeric messageType, which gives false.
            type = Integer.parseInt(params.get("messageType"));
        } catch (Exception e) {
            return false;
        }

        switch (type) {
            case 1:
                // Example: a 139-character content passes for type 1; a 140-character content does
                // not.
                if (null != params.get("content") && params.get("content").toCharArray().length < 140) {
                    result = true;
                }
                break;
            case 2:
                if (null != params.get("imageUrl")) {
                    result = true;
                }
                break;
            case 3:
                if (null != params.get("imageUrl")) {
                    result = true;
                }
                break;
            case 4:
                // Byte lengths use the platform default charset, which is UTF-8 on Android, so a
                // 100-character Chinese title is 300 bytes and passes both title limits.
                if (null != params.get("url") && null != params.get("title")
                        && params.get("title").toCharArray().length < 128
                        && params.get("title").getBytes().length < 512
                        && null != params.get("content")
                        && params.get("content").toCharArray().length < 512
                        && params.get("content").getBytes().length < 1024) {
                    result = true;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 查找当前插件的浮动磁贴配置
     */
    public TuchaoInfo findTuchaoInfo() {
        // Returns the first tile whose plugin id equals the current plugin uid, or null when there
        // is no list, no plugin or no uid.
        List<TuchaoInfo> mTuList = PluginAdManager.getInstance().getmTucaoList();
        if (mTuList != null && pluginInfo != null && pluginInfo.pluginUid != null) {
            for (TuchaoInfo tuInfo : mTuList) {
                if (pluginInfo.pluginUid.equals(tuInfo.getPluginId())) {
                    return tuInfo;
                }
            }
        }
        return null;
    }

    /**
     * The first ad whose plugin id matches is passed to preDealPluginAd together with the current
     * page URL, and that result, which may be null, is returned; later matches are ignored.
     */
    public PluginAdInfo findPluginAd() {
        if (pluginInfo == null) {
            return null;
        }
        Logger.i("yztest", "插件id = " + pluginInfo.pluginUid);
        List<PluginAdInfo> mTuList = PluginAdManager.getInstance().getmPluginAdList();
        if (mTuList == null || pluginInfo == null || pluginInfo.pluginUid == null) {
            Logger.i("yztest", "没找到广告信息");
            return null;
        }

        for (PluginAdInfo currentPluginAdInfo : mTuList) {
            if (pluginInfo.pluginUid.equals(currentPluginAdInfo.getPluginId())) {
                Logger.i("yztest", "找到了配置的广告信息:" + currentPluginAdInfo.toString());
                return PluginAdManager.getInstance().preDealPluginAd(currentPluginAdInfo,pluginInfo, getView(), currentUrl);
            }
        }
        Logger.i("yztest", "没找到广告信息");
        return null;
    }
    /**
     * 注入广告位
     */
    public String getAdDisplayUrl(){
        return PluginAdManager.getInstance().getDisplayPositionUrl();
    }

    /**
     * Default "0"; replaced by event 87 and read by onResume.
     */
    private String spxPosition = "0";

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean hasPlugin() {
        return pluginInfo != null;
    }

    /**
     * Title order: resolveTitle, then pageTitle from event 95, then empty; anything longer than 10
     * characters becomes its first 10 plus "...", so a 12-character title keeps 10 characters and
     * an ellipsis.
     */
    public String getShortTitle() {
        String title = resolveTitle();
        if (TextUtils.isEmpty(title)) {
            title = pageTitle;
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else if (title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }
        return title;
    }

    /**
     * A custom title wins unless it is the not-found text; otherwise the WebView title is used if
     * usable, else the plugin title. With no plugin those fallbacks stay empty.
     */
    private String resolveTitle() {
        String title = "";
        if (!TextUtils.isEmpty(customTitle) && !customTitle.equals("找不到网页")) {
            title = customTitle;
        } else if (getView() != null && getView().getWebview() != null && !TextUtils.isEmpty(getView().getWebview().getTitle())) {

            String webviewTile = getView().getWebview().getTitle();
            // A WebView title that is a bare scheme, a part of the page URL or the not-found text
            // is not a real page title, so the plugin title replaces it.
            if ("http://".equals(webviewTile) || "https://".equals(webviewTile) ||
                    (getView().getWebview().getUrl() != null && getView().getWebview().getUrl().contains(webviewTile)) || "找不到网页".equals(webviewTile)) {
                if (pluginInfo != null) {
                    title = pluginInfo.getTitle();
                }
            } else {
                title = webviewTile;
            }
        } else {
            if (pluginInfo != null) {
                title = pluginInfo.getTitle();
            }
        }

        return title;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * Sends a click record, then opens by tile type: "3" opens openURL; "1" opens the target
     * plugin and falls back to openURL; "0" launches an app from openURL and falls back to
     * appH5Url; "2" opens openURL with spitslotId added. Other types only send the record.
     */
    public void onBuoyClick(TuchaoInfo buoyInfo) {
        String buoyOpenUrl = buoyInfo.getOpenURL();
        String buoyName = buoyInfo.getBuoyName();
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("PluginId", buoyInfo.getPluginId());
        if(pluginInfo != null) {
            hashMap.put("IdeaId",pluginInfo.getIdeaId());
            hashMap.put("Category",AnydoorConfigConstants.getClassTypeStr());
        } else {
            hashMap.put("IdeaId","");
            hashMap.put("Category",AnydoorConfigConstants.getClassTypeStr());
        }
        hashMap.put("TargetPluginId", buoyInfo.getTargetId());
        hashMap.put("FloatID", buoyInfo.getBuoyId());
        TDManager.setPluginLinkTalkingData("插件浮动磁贴", "插件浮动磁贴点击", hashMap);
        if ("3".equals(buoyInfo.getType())) {
            CurrentPluginManager.openBuoyUrl(buoyOpenUrl, buoyName, buoyInfo.getTargetId());
        } else if ("1".equals(buoyInfo.getType())) {
            if (!ADOpenPluginManager.getInstance().openPlugin(buoyInfo.getTargetId())) {
                CurrentPluginManager.openBuoyUrl(buoyInfo.getOpenURL(), buoyInfo.getBuoyName(), buoyInfo.getTargetId());
            }
        } else if ("0".equals(buoyInfo.getType())) {
            if  (!OpenAppUtil.startLaunch(null, buoyInfo.getOpenURL(), null, null, null)) {
                CurrentPluginManager.openBuoyUrl(buoyInfo.getAppH5Url(), buoyInfo.getBuoyName(), buoyInfo.getTargetId());
            }
        } else if ("2".equals(buoyInfo.getType())) {
            // Example: openURL a?x=1 with target 7 becomes a?x=1&spitslotId=7; without a query it
            // becomes a?spitslotId=7.
            if (buoyOpenUrl.contains("?")) {
                CurrentPluginManager.openBuoyUrl(buoyOpenUrl + "&spitslotId=" + buoyInfo.getTargetId(), buoyName, buoyInfo.getTargetId());
            } else {
                CurrentPluginManager.openBuoyUrl(buoyOpenUrl + "?spitslotId=" + buoyInfo.getTargetId(), buoyName, buoyInfo.getTargetId());
            }
        }
    }

    /**
     * Nothing is sent without a plugin. Non-empty tdParams from event 82 are filled in place, so
     * later calls reuse the same map, and sent as two records; otherwise a fresh map is sent as
     * one record.
     */
    public void reportCloseClick() {
        if (pluginInfo != null && getView() != null) {
            if (tdParams != null && tdParams.size() > 0) {
                tdParams.put("PluginId", pluginInfo.pluginUid);
                tdParams.put("IdeaId", pluginInfo.getIdeaId());
                tdParams.put("Category",AnydoorConfigConstants.getClassTypeStr());
                tdParams.put("PageURL", currentUrl);
                TDManager.setPluginLinkTalkingData("插件内容页", "关闭按钮", tdParams);
                TDManager.setPluginLinkTalkingData("新导航", "关闭", tdParams);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PluginId", pluginInfo.pluginUid);
                map.put("IdeaId", pluginInfo.getIdeaId());
                map.put("Category",AnydoorConfigConstants.getClassTypeStr());
                map.put("PageURL", currentUrl);
                TDManager.setPluginLinkTalkingData("插件内容页", "关闭按钮", map);
            }
            
            // 如果是广告位
            if(pluginInfo!=null && "PA01100000000_02_AD".equals(pluginInfo.pluginUid)){
                HashMap<String, String> adMap = new HashMap<String, String>();
                adMap.put("PluginId", pluginInfo.pluginUid);
                TDManager.setTalkingData("广告位", "广告关闭", adMap);
            }
        }
    }

    /**
     * Looks up the title that event 106 stored under the WebView's original URL; null if none was
     * stored for it.
     */
    public String getOriginalUrlTitle() {
        return urlTitleMap.get(getView().getWebview().getOriginalUrl());
    }

    /**
     * Last non-blank URL reported by event 27; loadPluginUrl and retryLoad clear it, and tracking,
     * ad lookup and ad opening send it.
     */
    private String currentUrl;
    /**
     * Set by setCustomTitle; resolveTitle prefers it over the WebView title.
     */
    private String customTitle;
    /**
     * Set by every event 27 and not reset by event 28, so a second 28 is timed from the same
     * start.
     */
    private Long pageStartTime;

    /**
     * 处理事件
     *
     * @param event
     */
    public void onEventMainThread(WebViewBusEvent event) {

        // 当参数中有webviewid时，判断webviewid是否相同
        if (event.getmWebview() != null
                && !event.getmWebview().equals(getView().getWebview().hashCode() + "")) {
            // Events tagged with another WebView's hash code are dropped; events with no WebView
            // id are handled here whatever page sent them.
            return;
        }
        // Dispatch by event type; types not listed are ignored.
        switch (event.getType()) {
            case 106:
                // The param is a JSON string whose title is stored for the current original URL; a
                // missing title key throws and is only logged.
                String str = (String) event.getParam();
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(str);
                    String title = json.getString("title");
                    urlTitleMap.put(getView().getWebview().getOriginalUrl(), title);
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            case 30:
                // The param should be an integer error code; if it does not parse, -1 is reported
                // instead. Loading is stopped in both cases.
                try {
                    // 成功
                    getView().onPageError(Integer.parseInt(event.getParam().toString()));
                } catch (Exception e) {
                    // 失败
                    Logger.e(e);
                    getView().onPageError(-1);
                }
                getView().getWebview().stopLoading();

                break;
            case 95:
                // The title is kept only when the JSON's webview field equals this WebView's
                // toString; it is cut to 48 characters, so a 60-character title keeps its first
                // 48.
                final String param11 = (String) event.getParam();
                try {
                    JSONObject json1 = NBSJSONObjectInstrumentation.init(param11);
                    String title = json1.getString("title");
                    String webviewStr = json1.getString("webview");
                    if (null != title && !"".equals(title) && getView().getWebview().toString().equals(webviewStr)) {
                        pageTitle = title.substring(0, title.length() > 48 ? 48 : title.length());
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            case 107:
                // The param's title field is itself a JSON share message; all five fields must be
                // present, or getString throws and mTuchaoParams keeps its previous value.
                final String param22 = (String) event.getParam();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param22);
                    String shareMessage = jsonObject.getString("title");
                    JSONObject messageJson = NBSJSONObjectInstrumentation.init(shareMessage);
                    String title = messageJson.getString("title");
                    String url = messageJson.getString("url");
                    String messageType = messageJson.getString("messageType");
                    String imageUrl = messageJson.getString("imageUrl");
                    String content = messageJson.getString("content");
                    mTuchaoParams = new HashMap<String, String>();
                    mTuchaoParams.put("title", title);
                    mTuchaoParams.put("url", url);
                    mTuchaoParams.put("messageType", messageType);
                    mTuchaoParams.put("imageUrl", imageUrl);
                    mTuchaoParams.put("content", content);
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            case 16:
                retryLoad();
                break;
            case 23:
                // Loads the URL given as the param.
                getView().getWebview().loadUrl((String) event.getParam());
                break;
            case 27:
                // Page start: records the start time and marks a login page when the URL contains
                // the H5 login URL; about:blank and a repeat of currentUrl do not reach
                // onPageStart.
                pageStartTime = System.currentTimeMillis();
                String h5LoginURL = ADPluginLoginManager.getH5LoginURL();
                String startUrl = event.getParam().toString();
                isLoginPage = (h5LoginURL != null && startUrl.contains(h5LoginURL));
                if (!startUrl.equals("about:blank")) {
                    if (!startUrl.equals(currentUrl)) {
                        currentUrl = startUrl;
                        getView().onPageStart(currentUrl);
                    }
                }
                break;
            case 28:
                // Page finish drops any pending share message, so shouldInterceptLogin only sees
                // one sent during this page's load.
                getView().onPageFinish();
                if (mTuchaoParams != null) {
                    mTuchaoParams.clear();
                    mTuchaoParams = null;
                }

                // pageStartTime is set only by event 27, so a 28 arriving before any 27 is not
                // timed or reported.
                if (pageStartTime == null) {
                    break;
                }
                // Elapsed milliseconds since the last event 27; start 1000 and finish 3500 give
                // TimeConsume 2500.
                long finishTime = System.currentTimeMillis() - pageStartTime;
                Map<String, String> map = new HashMap<String, String>();
                map.put("TimeConsume", "" + finishTime);
                map.put("PageURL", event.getParam().toString());
                if (pluginInfo != null) {
                    map.put("PluginId", pluginInfo.pluginUid);
                    map.put("Category",AnydoorConfigConstants.getClassTypeStr());
                } else {
                    map.put("PluginId", "");
                    map.put("Category",AnydoorConfigConstants.getClassTypeStr());
                }
                TDManager.setTalkingData("插件耗时","插件首页加载", map);
                break;
            case 29:
                // A non-null URL either shows an error with the int param or, when
                // shouldFinishForPost says so, finishes the activity; a null URL is ignored.
                String url11 = (String) event.getParam();
                if(url11!=null){
                	if(!PostDataHelper.shouldFinishForPost(url11, pluginInfo)){
                		getView().onPageError(event.getIntParam());
                	} else{
                		getView().finishActivty();
                	}
                }
                break;
            case 53:
                // Stored before the call, because notifyJsCallback and its callback read the
                // field, not a parameter.
                jsCallbackParam = (HFJsCallbackParam) event.getParam();
                notifyJsCallback();
                break;
            case 17:
                openSettings();
                break;
            case 100:
                // Kept for handleBackPress, which decides from callbackParamStr whether back
                // answers this callback.
                pendingCallbackParam = (HFJsCallbackParam) event.getParam();
                callbackParamStr = event.getStrParam();
                break;
            case 50:
                // The param is a step count for goBackOrForward, where a negative step moves back
                // through history.
                final Integer step = (Integer) event.getParam();
                getView().getWebview().goBackOrForward(step);
                break;
            case 2:
                // Events 2 and 49 both close the activity.
                getView().finishActivty();
                break;
            case 49:
                getView().finishActivty();
                break;
            case 82:
                // A param that is not a HashMap leaves the previous tdParams in place.
                if (event.getParam() instanceof HashMap) {
                    tdParams = (HashMap<String, String>) event.getParam();
                }
                break;
            case 87:
                spxPosition = (String) event.getParam();
                Logger.i("CacheWebViewPresenter","-------->spxPosition="+spxPosition);
                break;
            case 110:
                // Invokes the page module and posts success or failure, with its data, to the H5
                // callback carried in the param.
                HFJsCallbackParam mCallBackParam= (HFJsCallbackParam) event.getParam();
                PageNavigator.invokeModule("", getView(), new IModuleCallback() {
                    @Override
                    public void callback(boolean success, String data) {
                        ADH5IfManager.postEventJson(mCallBackParam, success ? HFHybridStatus.STATUS_SUCCESS : HFHybridStatus.STATUS_FAILED, data);
                    }
                });
                break;
            case 120:
                PageNavigator.launchModule("", getView(), null);
                break;
            case 150:
                // String.valueOf turns a null param into "null" instead of throwing.
                PageNavigator.launchModuleWithParam(String.valueOf(event.getParam()),getView(),null);
                break;
        }
    }

    /**
     * The activity's WebView must be a RYMManifestWebView, or the cast throws ClassCastException;
     * init calls this before anything uses webViewHelper.
     */
    public void initWebViewHelper() {
        webViewHelper = new WebViewHelper(
                (RYMManifestWebView) getView().getWebview(), getView());
        webViewHelper.initWebview();

    }

    /**
     * 初始化操作
     */
    private void init() {
        // Intent extras are read first, so pluginInfo and redirectUrl are set before any event or
        // load reads them.
        readIntentExtras(getView().getIntent());
        initWebViewHelper();
        hijackReceiver = new HijackReceiver();
        getView().registerReceiver(hijackReceiver, new IntentFilter("RYM_INTENT_HIJACK"));
        // From here WebViewBusEvent reaches onEventMainThread; releaseResources unregisters it.
        EventBus.getDefault().register(this);

        // The static config callback gets the application's WindowManager and is set back to null
        // in releaseResources.
        WebViewHelper.setConfigCallback((WindowManager)getView().getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE));
        // The tile list check runs on the main thread 500 ms later, after construction has
        // returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PluginAdManager.getInstance().checkAndUpdatePluginTucaoList();
            }
        }, 500);
    }

    /**
     * Passes the current plugin and page URL so the ad page is opened for this page.
     */
    public void openPluginAd(PluginAdInfo mPluginAdInfo) {
        PluginAdManager.getInstance().openAdPage(mPluginAdInfo, getView(), pluginInfo, currentUrl);
    }

    /**
     * Opens system settings only when some activity resolves the intent; otherwise it only logs.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(this.getView().getPackageManager()) != null) {
            this.getView().startActivity(intent);
        } else {
            Logger.e("WebView", "机型不支持打开设置界面！");
        }
    }

    /**
     * 通知H5方法调用结果
     */
    private void notifyJsCallback() {
        // Invokes the plugin module and forwards its success flag and data to the H5 callback; the
        // callback reads jsCallbackParam when the result arrives, so a newer event 53 gets the
        // reply.
        if (jsCallbackParam != null) {
            // pluginInfo is non-null only while the plugin extra is present and before
            // releaseResources; without it the uid is passed as for a missing pluginUid.
            PageNavigator.invokePluginModule(String.valueOf(pluginInfo != null ? pluginInfo.pluginUid : null), getView(), new IModuleCallback() {
                        @Override
                        public void callback(boolean success, String data) {
                            ADH5IfManager.postEventJson(jsCallbackParam, success ? HFHybridStatus.STATUS_SUCCESS : HFHybridStatus.STATUS_FAILED, data);
                        }
                    });
        }
    }

    /**
     * resolveTitle prefers this over the WebView title unless it equals the not-found text.
     */
    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }
}
