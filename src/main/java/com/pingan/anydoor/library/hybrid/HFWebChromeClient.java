/*
 * Injects the native-function bridge scripts into HFCacheWebView pages as loading progresses, and
 * answers page prompt() calls as native calls. onJsPrompt passes the message, the page host and
 * the web view's hashCode string to HFNativeFunManager.doNativeCall, then returns its result to
 * the page. Progress and title events also go to an optional HFWebChromeClientInterface.
 */
package com.pingan.anydoor.library.hybrid;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.HFCacheWebView;
import com.pingan.anydoor.library.hflog.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class HFWebChromeClient extends WebChromeClient {

    private boolean mIsInjectedJSA = false;
    private boolean mIsInjectedJSB = false;
    private HFWebChromeClientInterface mHFWebChromeClientInterface;

    private static final String TAG = "HFWebChromeClient";

    // 我们可以通过onProgressChanged来监听网页注入JS的时机
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any failure from injection or the listener, Errors included, is only logged, so it never
        // propagates back into the WebView callback.
        try {
            if (view instanceof HFCacheWebView) {
                HFCacheWebView hfView = (HFCacheWebView) view;
                // Progress of 25 or less re-arms both injections; the first report above 25
                // injects, and the next report of 90 or more injects again. E.g. reports 10, 30,
                // 60, 95, 100 inject at 30 and 95 only.
                if (newProgress <= 25) {
                    mIsInjectedJSA = false;
                    mIsInjectedJSB = false;
                } else if (!mIsInjectedJSA) {
                    hfView.superLoadUrl(HFNativeFunManager.getInjectedJSString());
                    hfView.superLoadUrl(HFNativeFunManager.getCommonInjectedJS());
                    mIsInjectedJSA = true;
                    mIsInjectedJSB = false;
                } else if (newProgress >= 90 && !mIsInjectedJSB) {
                    hfView.superLoadUrl(HFNativeFunManager.getInjectedJSString());
                    hfView.superLoadUrl(HFNativeFunManager.getCommonInjectedJS());
                    mIsInjectedJSB = true;
                }
            }
            if (mHFWebChromeClientInterface != null) {
                mHFWebChromeClientInterface.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        } catch (Throwable e) {
            Logger.d(TAG, e.toString());
        }
    }

    /**
     * Unlike the progress path, this calls plain loadUrl on any WebView and leaves the injection
     * flags untouched.
     */
    public void injectJs(WebView view) {
        view.loadUrl(HFNativeFunManager.getInjectedJSString());
        view.loadUrl(HFNativeFunManager.getCommonInjectedJS());
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.d(TAG, "onJsPrompt : " + message);
        String domain = getDomain(url);
        // This id has the same form as HFWebView.toString and as the web view id that HFWebView
        // checks on incoming events.
        String webviewId = "" + view.hashCode();
        String cbRet = HFNativeFunManager.doNativeCall(message, domain, webviewId);
        // Returning true after confirm tells WebView the prompt is handled, so no dialog is shown
        // and cbRet is what prompt() returns in the page.
        result.confirm(cbRet);
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants geolocation to every requesting origin without retaining the decision, since
        // retain is false.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    private String getDomain(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL javaUrl = new URL(url);
                result = javaUrl.getHost();
            } catch (MalformedURLException e) {
                Logger.e(e);
            }
        }
        return result;
    }

    public void setHFWebCharomClient(HFWebChromeClientInterface param) {
        mHFWebChromeClientInterface = param;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            if (mHFWebChromeClientInterface != null) {
                mHFWebChromeClientInterface.receiveTitle(title);
            }
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        } catch (Throwable e) {
            Logger.d(TAG, e.toString());
        }
    }
}
