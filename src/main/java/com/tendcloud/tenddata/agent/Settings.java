package com.tendcloud.tenddata.agent;

import android.content.Context;

/**
 * 上传设置：服务器地址与数据异或密钥.
 * 地址依次取 Java 系统属性 skyeye.server.url、manifest meta-data RYM_SERVER_URL；都没有则不上传.
 */
final class Settings {
    static final String SERVER_URL_PROPERTY = "skyeye.server.url";
    static final String SERVER_URL_META = SdkConfig.sdkName + "_SERVER_URL";

    // 上传数据的异或密钥，发送前设为应用 ID
    static String xorKey = null;

    // 带 appId 参数的上传地址；服务器打开 https 后改用 https
    static String serverUrl(Context context) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (StringUtils.isEmpty(url)) {
            url = ReportCore.metaData(context, SERVER_URL_META);
        }
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        if (SdkConfig.isHttpsEnabled() && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        return url + (url.contains("?") ? "&" : "?") + "appId=" + StringUtils.encode(SdkConfig.appId);
    }
}
