/*
 * JavaScript-enabled web view that runs native results back in its page as javascript: URLs. Every
 * constructor calls initWebView, which configures settings, installs an HFWebChromeClient and
 * registers this view with the default EventBus; destroy unregisters it. HFHybridEvents reach
 * every registered view, and each view keeps only events addressed to its own hashCode string or
 * to no view.
 */
package com.pingan.anydoor.library.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfcache.HFCacheWebView;
import com.pingan.anydoor.library.hflog.Logger;

public class HFWebView extends HFCacheWebView {

    private static final String TAG = "HFWebView";

    private WebSettings mWebSettings;
    private HFWebChromeClient mHFWebChromeClient;

    public HFWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public HFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public HFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    public HFWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initWebView(context);
    }

    public void setHFWebViewUserAgent(String userAgent) {
        String newUa = getSettings().getUserAgentString();
        // The suffix is appended directly with no space inserted, e.g. "UA" plus " App/1" gives
        // "UA App/1".
        newUa += userAgent;
        mWebSettings.setUserAgentString(newUa);
    }

    public void setHFWebViewClient(WebViewClient webViewClient) {
        this.setWebViewClient(webViewClient);
    }

    public void onEventMainThread(HFHybridEvent event) {
        if (event != null) {
            // Accepts the event when it names no web view or names this one by hashCode string,
            // the same id onJsPrompt passes to native code.
            if (event.getJsParam() == null || event.getJsParam().getmWebview() == null
                    || event.getJsParam().getmWebview().equals("" + this.hashCode())) {
                String s = null;
                // String shape, used when the common-module flag is on or a callback name is set.
                // cb is quoted, but the status string and parameter are pasted in raw, so they
                // must already be JavaScript expressions. E.g. cb f, status 0 and param {"a":1}
                // give javascript:Hyperion._callback('f',0,{"a":1}).
                if (HFNativeFunManager.isCommonModule() || event.getJsCallbackFun() != null) {
                    String cb = event.getJsCallbackFun();
                    String param = event.getJsCallbackParam();
                    s = "javascript:Hyperion._callback('" + cb + "'," + event.getStatusString() + "," + param + ")";
                } else {
                    int status = event.getStatus();
                    HFJsCallbackParam param = event.getJsParam();
                    // Status shape: the chosen callback prefix and the return JSON are joined with
                    // no separator, while STATUS_EXEC_COM loads the return JSON unchanged as the
                    // URL.
                    if (status == HFHybridStatus.STATUS_SUCCESS && param != null) {
                        s = "javascript:" + param.getSuccessCallback() + event.getReturnJson();
                    } else if (status == HFHybridStatus.STATUS_FAILED && param != null) {
                        s = "javascript:" + param.getFailCallback() + event.getReturnJson();
                    } else if (status == HFHybridStatus.STATUS_EXEC_COM) {
                        s = event.getReturnJson();
                    }
                }
                Logger.i(TAG, s);
                loadUrl(s);
            } else {
                Logger.d(TAG, "not samewebview:" + this);
            }
        } else {
            Logger.i(TAG, "call back js error!");
        }
    }

    @Override
    public void destroy() {
        // Unregistering before destroy stops the bus from delivering further events to a torn-down
        // view.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    @Override
    public String toString() {
        // Returns the same hashCode string used as the web view id, so the not-same-webview log
        // shows that id.
        return hashCode() + "";
    }

    private void initWebView(Context context) {
        mWebSettings = getSettings();
        // JavaScript stays on for the injected bridge and prompt calls; pages load without
        // caching, with DOM storage on and with plugins and file access off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.OFF);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccess(false);

        if (mHFWebChromeClient == null) {
            mHFWebChromeClient = new HFWebChromeClient();
        }

        setWebChromeClient(mHFWebChromeClient);

        HFNativeFunManager.initInjectedNatvieFunToJS();

        fixLoopHole();

        EventBus.getDefault().register(this);

        // removeJavascriptInterface exists only from API 11 (Honeycomb), so older releases stop
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("searchBoxJavaBridge_");
    }

    public void setHFWebCharomClient(HFWebChromeClientInterface param) {
        if (mHFWebChromeClient == null) {
            mHFWebChromeClient = new HFWebChromeClient();
        }
        mHFWebChromeClient.setHFWebCharomClient(param);
    }

    public HFWebChromeClient getMChromeClient() {
        return mHFWebChromeClient;
    }

    @Override
    public void fixLoopHole() {
        // Removes the interfaces named accessibility, accessibilityTraversal and
        // searchBoxJavaBridge_ from page JavaScript; initWebView calls this during construction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        super.removeJavascriptInterface("accessibility");
        super.removeJavascriptInterface("accessibilityTraversal");
        super.removeJavascriptInterface("searchBoxJavaBridge_");
    }
}
