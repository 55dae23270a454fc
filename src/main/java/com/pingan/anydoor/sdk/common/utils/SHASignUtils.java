/*
 * Builds request signature parameters. Each method returns a fresh map holding an HMAC-SHA1 string
 * from SHACoder plus the values that were signed, or an empty signature when the key is null or
 * empty. Null inputs are turned into empty strings first, so neither method throws on them.
 */
package com.pingan.anydoor.sdk.common.utils;

import android.text.TextUtils;

import com.pingan.anydoor.library.hfendecrypt.SHACoder;

import java.util.HashMap;

public class SHASignUtils {
    /**
     * Last timestamp handed out, shared by all callers so that two calls in the same millisecond
     * still get different timestamps.
     */
    private static long			mTime	= 0;

    /**
     * 生成SSO票据的HMAC-SHA1签名，签名内容为票据加时间戳
     *
     * @param ssoticket
     * @param signKey
     * @return
     */
    public static HashMap<String, String> getSSOSHA1(String ssoticket, String signKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        ssoticket = ssoticket == null ? "" : ssoticket;
        signKey = signKey == null ? "" : signKey;
        long currentTime = System.currentTimeMillis();
        // Bumps a repeated millisecond: calls at 1000 and 1000 give 1000 and 1001, and a third
        // call at 1001 then gives 1002.
        if (currentTime == mTime) {
            currentTime++;
        }
        mTime = currentTime;
        if (TextUtils.isEmpty(signKey)) {
            params.put("SHA1Value", "");
            params.put("timestamp", mTime + "");
            params.put("ssoTicket", ssoticket);
        } else {
            String timestampStr = String.valueOf(mTime);
            String value = ssoticket + timestampStr;
            params.put("SHA1Value", SHACoder.encodeHmacSHA1toString(value, signKey));
            params.put("timestamp", timestampStr);
            params.put("ssoTicket", ssoticket);
        }

        return params;
    }

    /**
     * 生成访问鉴权签名，签名内容为 appid + "," + method
     *
     * @param appid
     * @param method
     * @param requestkey
     * @return
     */
    public static HashMap<String, String> getAccessSign(String appid, String method, String requestkey) {
        HashMap<String, String> params = new HashMap<String, String>();
        method = method == null ? "" : method;
        requestkey = requestkey == null ? "" : requestkey;
        appid = appid == null ? "" : appid;
        if (TextUtils.isEmpty(requestkey)) {
            params.put("accessSign", "");
            params.put("appName", appid);
        } else {
            // The signed text is the app ID, a comma and the method name; for example, appid A and
            // method m sign "A,m".
            String requestParam = appid + "," + method;
            params.put("accessSign",
                    SHACoder.encodeHmacSHA1toString(requestParam, requestkey));
            params.put("appName", appid);
        }
        return params;
    }
}
