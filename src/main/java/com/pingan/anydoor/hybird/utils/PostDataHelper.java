package com.pingan.anydoor.hybird.utils;

import android.text.TextUtils;

import com.pingan.anydoor.sdk.common.utils.SHASignUtils;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.ADPluginLoginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The form body posted to a plugin page that needs login: the signed SSO ticket of the current
 * login, as the bridge's getSSOTicket gives it to pages.
 */
public class PostDataHelper {

    /**
     * Returns "SSOTicket=..&timestamp=..&signature=.." (URL-encoded), or null when nobody is
     * logged in.
     */
    public static String getPostData() {
        LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.mamcSsoTicket)) {
            return null;
        }
        HashMap<String, String> sign = SHASignUtils.getSSOSHA1(loginInfo.mamcSsoTicket, loginInfo.key);
        try {
            return "SSOTicket=" + URLEncoder.encode(loginInfo.mamcSsoTicket, "UTF-8")
                    + "&timestamp=" + URLEncoder.encode(sign.get("timestamp"), "UTF-8")
                    + "&signature=" + URLEncoder.encode(sign.get("SHA1Value"), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when a page of a plugin that needs login ("Y" or "H") is to be shown while logged out:
     * the page closes instead of loading or showing its error.
     */
    public static boolean shouldFinishForPost(String url, PluginInfo pluginInfo) {
        if (pluginInfo == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean needLogin = "Y".equalsIgnoreCase(pluginInfo.needLogin) || "H".equalsIgnoreCase(pluginInfo.needLogin);
        return needLogin && !ADPluginLoginManager.isLogin(pluginInfo);
    }
}
