/*
 * WebViewClient that keeps http and https links inside the WebView, passes every other scheme to
 * MLinkIntentBuilder, and tells the activity when a page finishes loading.
 */
package cn.veltelio;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.veltelio.mlink.MLinkIntentBuilder;

class UrlOverrideWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    UrlOverrideWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The result is false for web links after they are loaded and true for all others; a build
        // failure is only logged, so a bad link still counts as handled.
        boolean result = false;
        String unsafeString = "unsafe:";
        // Stripping the unsafe: prefix first means a prefixed web link is loaded like any other
        // web link.
        if (url.startsWith(unsafeString)) {
            url = url.substring(unsafeString.length());
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                MLinkIntentBuilder.buildIntent(activity.context, Uri.parse(url));
            } catch (Exception e) {
                cn.veltelio.common.log.Logger.error(e.getLocalizedMessage());
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // onPageLoaded runs after the superclass handling, on every onPageFinished callback.
        activity.onPageLoaded();
    }
}
