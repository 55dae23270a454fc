/*
 * Checks whether the user counts as logged in for a plugin, fires the registered login callback,
 * and builds a signed login-page URL for a plugin. getRYMLoginPlugin collects appId, mamcAppId,
 * returnURL, registerURL and timestamp into a map via getMap. It signs the plain key=value text
 * from getStringBuffer with HMAC-SHA1 using the login key, then appends the signature and the
 * URL-encoded parameters from getEncodeStringBuffer to the environment's login page. Both builders
 * must list the keys in the same order, or the signed text and the sent query would differ.
 */
package com.pingan.anydoor.sdk.module.plugin;

import android.text.TextUtils;

import com.pingan.anydoor.library.hfendecrypt.SHACoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ADPluginLoginManager {

    private final static String TAG = ADPluginLoginManager.class.getSimpleName();

    private final static String KEY_APPID = "appId";
    private final static String KEY_MAMC_APPID = "mamcAppId";
    private final static String KEY_RETURN_URL = "returnURL";
    private final static String KEY_REGISTER_URL = "registerURL";
    private final static String KEY_TIMES_TAMP = "timestamp";

    /**
     * True only when a LoginInfo exists with a non-empty mamcSsoTicket and pluginInfo is non-null;
     * no other plugin field is consulted.
     */
    public static boolean isLogin(PluginInfo pluginInfo) {
        boolean isLogin = false;
        LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String key = loginInfo.mamcSsoTicket;
            if (pluginInfo != null && !TextUtils.isEmpty(key)) {
                isLogin = true;
            }
        }
        return isLogin;
    }

    /**
     * Fires the listener's onCallbackLogin and returns true. When no listener is set or the opened
     * plugin has no info, it only logs and returns false. openedPlugin itself must be non-null.
     */
    public static boolean login(ADOpenPluginManager.OpenedPlugin openedPlugin) {
        boolean isRequestLogin = false;
        if (ADLoginManager.getInstance().mIPAADLoginListener != null && openedPlugin.info != null) {
            ADLoginManager.getInstance().mIPAADLoginListener.onCallbackLogin();
            isRequestLogin = true;
        } else {
            Logger.i(TAG, "not login");
        }
        return isRequestLogin;
    }

    /**
     * Returns a clone of pluginInfo whose url and url4BadNetwork both point at the signed login
     * page, with the given url sent as returnURL. Returns null when pluginInfo is null.
     */
    public static PluginInfo getRYMLoginPlugin(PluginInfo pluginInfo, String url) {
        PluginInfo retpi = null;
        if (pluginInfo != null) {
            AnydoorInfoInternal anydoorInfoInternal = AnydoorInfoInternal.getInstance();
            String h5LoginURL = getH5LoginURL();
            String loginKey = ADLoginManager.getInstance().getLoginKey();
            String timestamp = System.currentTimeMillis() + "";
            // appId is used for both appId and mamcAppId, and registerURL is always empty.
            Map<String, String> map = getMap(anydoorInfoInternal.appId, anydoorInfoInternal.appId, url, "", timestamp);
            StringBuffer str2Sig = getStringBuffer(map);
            // Without a login key the signature is the empty string, and the query still carries
            // signature= with nothing after it.
            String signature = !TextUtils.isEmpty(loginKey) ? SHACoder.encodeHmacSHA1toString(str2Sig.toString(), loginKey) : "";
            // With appId A, timestamp 1700 and url r, this yields the login page followed by
            // ?signType=SHA1&signature=<encoded
            // signature>&appId=A&timestamp=1700&mamcAppId=A&returnURL=r&registerURL=.
            String url1 = splicingOfURL(h5LoginURL, "signType=SHA1&signature=" + encode(signature) + "&" + getEncodeStringBuffer(map));
            retpi = pluginInfo.clone();
            retpi.url = url1;
            retpi.setUrl4BadNetwork(url1);
        }
        return retpi;
    }

    /**
     * Joins the two parts with a single '?' and treats null as empty; it does not check whether
     * url already has a query.
     */
    private static String splicingOfURL(String url, String parame) {
        String begin = "";
        String end = "";
        begin = url == null ? "" : url;
        end = parame == null ? "" : parame;
        return begin + "?" + end;
    }

    /**
     * Builds the unencoded text that gets signed, with keys in the order appId, timestamp,
     * mamcAppId, returnURL, registerURL to match getEncodeStringBuffer. An empty map yields an
     * empty buffer.
     */
    private static StringBuffer getStringBuffer(Map<String, String> map) {
        StringBuffer strbuf = new StringBuffer();
        if (!map.isEmpty()) {
            strbuf.append(KEY_APPID + "=")
                    .append(map.get(KEY_APPID) + "&")
                    .append(KEY_TIMES_TAMP + "=")
                    .append(map.get(KEY_TIMES_TAMP) + "&")
                    .append(KEY_MAMC_APPID + "=")
                    .append(map.get(KEY_MAMC_APPID) + "&")
                    .append(KEY_RETURN_URL + "=")
                    .append(map.get(KEY_RETURN_URL) + "&")
                    .append(KEY_REGISTER_URL + "=")
                    .append(map.get(KEY_REGISTER_URL));
        }
        return strbuf;
    }

    private static String encode(String parameters) {
        // The one-argument URLEncoder.encode uses the platform default charset; null becomes the
        // empty string.
        return URLEncoder.encode(parameters == null ? "" : parameters);
    }

    /**
     * Turns null or empty inputs into "", so the builders never append the text null.
     */
    private static Map<String, String> getMap(String appId, String mamcAppId, String returnURL, String registerURL, String timestamp) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_APPID, TextUtils.isEmpty(appId) ? "" : appId);
        map.put(KEY_MAMC_APPID, TextUtils.isEmpty(mamcAppId) ? "" : mamcAppId);
        map.put(KEY_RETURN_URL, TextUtils.isEmpty(returnURL) ? "" : returnURL);
        map.put(KEY_REGISTER_URL, TextUtils.isEmpty(registerURL) ? "" : registerURL);
        map.put(KEY_TIMES_TAMP, TextUtils.isEmpty(timestamp) ? "" : timestamp);
        return map;
    }

    /**
     * Same layout as getStringBuffer, but each value is URL-encoded so that a returnURL containing
     * & or = does not split the query, while the signature covers the raw values.
     */
    private static StringBuffer getEncodeStringBuffer(Map<String, String> maps) {
        StringBuffer strbuf = new StringBuffer();

        if (!maps.isEmpty()) {
            strbuf.append(KEY_APPID + "=")
                    .append(encode(maps.get(KEY_APPID)) + "&")
                    .append(KEY_TIMES_TAMP + "=")
                    .append(encode(maps.get(KEY_TIMES_TAMP)) + "&")
                    .append(KEY_MAMC_APPID + "=")
                    .append(encode(maps.get(KEY_MAMC_APPID)) + "&")
                    .append(KEY_RETURN_URL + "=")
                    .append(encode(maps.get(KEY_RETURN_URL)) + "&")
                    .append(KEY_REGISTER_URL + "=")
                    .append(encode(maps.get(KEY_REGISTER_URL)));
        }
        return strbuf;
    }

    /**
     * Picks the production page only when environment equals "prd" exactly; any other value,
     * including null, selects the staging page.
     */
    public static String getH5LoginURL() {
        String url;
        String env = AnydoorInfoInternal.getInstance().environment;
        if ("prd".equals(env)) {
            url = "https://member.example/login/toaLogin.html";
        } else {
            url = "https://member-stg.example:43443/login/toaLogin.html";
        }
        return url;
    }
}
