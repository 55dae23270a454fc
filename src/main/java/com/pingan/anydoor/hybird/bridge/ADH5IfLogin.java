/*
 * H5-facing login bridge: starting unified login, returning the redirect URL, applying ticket
 * updates from the page, and logging out. getSSOLogin works out a redirect URL from the page JSON
 * or from the current plugin's URL. It saves the URL under the "returnUrl" preference, which
 * getReturnURL reads back later. It then clears the stored login, broadcasts a WebViewBusEvent and
 * hands control to the host login listener. A static flag drops repeated login calls for 800 ms.
 */
package com.pingan.anydoor.hybird.bridge;

import android.os.Handler;
import android.text.TextUtils;

import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PAAnydoorLogin;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * H5与native登录相关接口
 *
 */
public class ADH5IfLogin {

    private static final String TAG = "ADH5IfLogin";
    /**
     * Debounce flag shared by all callers. It is set on entry and cleared 800 ms later by a
     * delayed Runnable.
     */
    private static boolean isLogin = false;

    /**
     * 统一登录接口
     *
     * @param param
     */
    public static void getSSOLogin(final HFJsCallbackParam param) {
        getSSOLogin(param, "");
    }

    /**
     * 统一登录接口
     *
     * @param param
     * @param jsonString
     */
    public static void getSSOLogin(final HFJsCallbackParam param, String jsonString) {
        // Calls during the 800 ms window return without any callback to the page. new Handler()
        // binds to the calling thread's Looper, so this must run on a thread that has one.
        if (!isLogin) {
            isLogin = true;
            //800ms内重复调用无效
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLogin = false;
                }
            }, 800);

            String redirectUrl = getRedirectUrl(jsonString, CurrentPluginManager.getPluginInfo(param.getmWebview()));

            // Saved so that getReturnURL can return it after login; an empty URL is stored as
            // well.
            PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext().getApplicationContext(), "returnUrl", redirectUrl);
            Logger.i(TAG, "----->getSSOLogin:" + redirectUrl);

            EventBus.getDefault().post(new WebViewBusEvent(2,redirectUrl));

            // Clears the current login before the host login flow starts.
            ADLoginManager.getInstance().clearLoginInfoExcludeMSGCenter();

            // The host login callback runs only when a listener is registered and the webview
            // belongs to a known plugin; the redirect URL and plugin are stored first so the
            // plugin can be reopened.
            if (ADLoginManager.getInstance().mIPAADLoginListener != null && CurrentPluginManager.getPluginInfo(param.getmWebview()) != null) {
                ADOpenPluginManager.getInstance().setmRedirectUrl(redirectUrl);
                ADOpenPluginManager.getInstance().setRecordePlugin(CurrentPluginManager.getPluginInfo(param.getmWebview()));
                ADLoginManager.getInstance().mIPAADLoginListener.onCallbackLogin();
            }
        }
    }

    /**
     * 获取在线页面的ReturnURL
     *
     * @param param
     * @param jsonString
     */
    public static void getReturnURL(final HFJsCallbackParam param, String jsonString) {
        String returnUrl = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext().getApplicationContext(), "returnUrl");
        PluginInfo pluginInfo = CurrentPluginManager.getPluginInfo(param.getmWebview());
        // The saved redirect URL wins; the plugin URL is used only when no redirect URL was saved.
        if (TextUtils.isEmpty(returnUrl) && pluginInfo != null) {
            returnUrl = pluginInfo.url;
        }
        Logger.i(TAG, "----JS------->getReturnURL  " + returnUrl);
        JSONObject jsonObj = new JSONObject();
        try {
            if (TextUtils.isEmpty(returnUrl)) {
                // An empty result posts a failure whose body is {"error":"message"}.
                jsonObj.put("error", "message");
                ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, jsonObj.toString());
            } else {
                jsonObj.put("returnURL", returnUrl);
                ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, jsonObj.toString());
            }
        } catch (Exception e) {
            ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, jsonObj.toString());
        }
    }

    public static void notifyLogin(final HFJsCallbackParam param, String jsonString) {
        try {
            JSONObject jsParams = new JSONObject(jsonString);
            String mamcId = jsParams.optString("mamcId");
            String key = jsParams.optString("key");
            String ssoTicket = jsParams.optString("SSOTicket");

            LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
            // With no current login info, nothing is posted back to the page.
            if (loginInfo != null) {
                // If any of the three values is present, all three are overwritten. For example,
                // {"mamcId":"a"} sets key and SSOTicket to empty strings.
                if (!TextUtils.isEmpty(mamcId) || !TextUtils.isEmpty(key) || !TextUtils.isEmpty(ssoTicket)) {
                    loginInfo.mamcSsoTicket = ssoTicket;
                    loginInfo.mamcID = mamcId;
                    loginInfo.key = key;
                    PAAnydoorLogin.getInstance().setLoginInfo(loginInfo);
                }
                ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, "success");
                Logger.e("notifyLogin", "notifyLogin==>>>");
            }
        } catch (Exception e) {
            Logger.e(e);
            ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "error");
        }
    }

    public static void loginUpgrade(final HFJsCallbackParam param, String jsonString) {
        Logger.e(TAG, "loginUpgrade==>>>");
        try {
            JSONObject jsParams = new JSONObject(jsonString);
            String mamcId = jsParams.optString("mamcId");
            String key = jsParams.optString("key");
            String ssoTicket = jsParams.optString("SSOTicket");
            LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
            // As in notifyLogin, no current login info means no callback.
            if (loginInfo != null) {
                // When all three values are empty, the personal-center and business data are
                // refreshed instead of changing the login info.
                if (TextUtils.isEmpty(mamcId) && TextUtils.isEmpty(key) && TextUtils.isEmpty(ssoTicket)) {
                    //个人信息的用户信息
                    ADPersonalCenterManager.getInstance().requestPCenterInfo();
                    ADCommonBusinessManager.getInstance().updateBizData(null);
                } else {
                    loginInfo.mamcSsoTicket = ssoTicket;
                    loginInfo.mamcID = mamcId;
                    loginInfo.key = key;
                    PAAnydoorLogin.getInstance().setLoginInfo(loginInfo);
                }
                ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, "success");
            }
        } catch (Exception e) {
            Logger.e(TAG, "loginUpgrade fail==>>>" + e.toString());
            ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "error");
        }
    }

    private static String getRedirectUrl(String jsonString, PluginInfo pluginInfo) {
        JSONObject redirectUrlObj = null;
        String redirectUrl = "";
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONTokener jsonParser = new JSONTokener(jsonString);
                // The argument is expected to be a JSON object; a parse error leaves the redirect
                // URL empty.
                redirectUrlObj = (JSONObject) jsonParser.nextValue();
                // An empty object or a missing "redirectURL" key gives "", which falls through to
                // the plugin URL below.
                if ((redirectUrlObj != null) && (redirectUrlObj.length() > 0)) {
                    redirectUrl = redirectUrlObj.optString("redirectURL");
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
            redirectUrl = "";
            Logger.e(TAG, "------JS----->getSSOLogin: 异常  json解析错误");
        }
        // For example, "" with a plugin whose URL is u returns u; with no plugin, it returns "".
        if (TextUtils.isEmpty(redirectUrl) && pluginInfo != null) {
            redirectUrl = pluginInfo.url;
        }
        return redirectUrl;
    }

    public static void loginOut(final HFJsCallbackParam param) {
        Logger.e(TAG, "loginOut==>>>");
        // Clears login data except the message-center part, then always reports success.
        ADLoginManager.getInstance().clearLoginInfoExcludeMSGCenter();
        ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, "success");
    }
}
