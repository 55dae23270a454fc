package com.pingan.anydoor.hybird.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Hardens a web view again each time a page starts: the system's injected script interfaces
 * are removed, and script and DOM storage stay on for the bridge.
 */
public class WebViewHelper2 {

    public static void prepareWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
