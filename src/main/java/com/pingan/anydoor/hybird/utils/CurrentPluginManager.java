package com.pingan.anydoor.hybird.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Which plugin page is open: each plugin web page registers itself (WebViewHelper) under its web
 * view id, the id the bridge hands in ("" + webView.hashCode()). The plugin is read from the page
 * when asked, so a page reused by onNewIntent answers with its new plugin. The current page is
 * the last one opened that is still open.
 */
public class CurrentPluginManager {

    private static final LinkedHashMap<String, WeakReference<CacheableWebViewActivity>> pages =
            new LinkedHashMap<String, WeakReference<CacheableWebViewActivity>>();

    public static synchronized void register(WebView webView, CacheableWebViewActivity activity) {
        pages.put("" + webView.hashCode(), new WeakReference<CacheableWebViewActivity>(activity));
    }

    public static synchronized void unregister(WebView webView) {
        pages.remove("" + webView.hashCode());
    }

    private static synchronized CacheableWebViewActivity getPage(String webviewId) {
        WeakReference<CacheableWebViewActivity> ref = null;
        if (webviewId == null) {
            for (WeakReference<CacheableWebViewActivity> page : pages.values()) {
                ref = page;
            }
        } else {
            ref = pages.get(webviewId);
        }
        return ref == null ? null : ref.get();
    }

    public static PluginInfo getCurrentPlugin() {
        return getPluginInfo(null);
    }

    public static PluginInfo getPluginInfo(String webviewId) {
        CacheableWebViewActivity page = getPage(webviewId);
        return page == null || page.getPresenter() == null ? null : page.getPresenter().getPluginInfo();
    }

    public static WebView getCurrentWebView(String webviewId) {
        CacheableWebViewActivity page = getPage(webviewId);
        return page == null ? null : page.getWebview();
    }

    public static boolean isPluginWebView(String webviewId) {
        return webviewId != null && getPluginInfo(webviewId) != null;
    }

    public static void openBuoyUrl(String url, String buoyName, String targetId) {
        openUrl(url, buoyName, targetId);
    }

    /**
     * Opens url in a new plugin page titled title, with id as its plugin id; an empty url opens
     * nothing.
     */
    public static void openUrl(String url, String title, String id) {
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        PluginInfo info = new PluginInfo();
        info.url = url;
        info.title = title;
        info.pluginUid = id;
        info.navigationVersion = "2";
        Intent intent = new Intent(context, CacheableWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("plugin", info);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
