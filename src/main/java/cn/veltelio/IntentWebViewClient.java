/*
 * WebViewClient that hands every link to another activity through an ACTION_VIEW intent and always
 * reports the load as handled, so the WebView navigates only through the fallback below.
 */
package cn.veltelio;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntentWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    IntentWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String unsafeString = "unsafe:";
        // A leading unsafe: prefix is stripped before parsing, e.g. unsafe:tel:123 becomes
        // tel:123, but its presence is remembered so the in-WebView fallback is skipped for that
        // link.
        boolean markedUnsafe = url.startsWith(unsafeString);
        if (markedUnsafe) {
            url = url.substring(unsafeString.length());
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.context.startActivity(intent);
        } catch (Exception e) {
            // no activity can open the link: load the decoded URL in the WebView instead,
            // unless the front-end marked it unsafe
            if (!markedUnsafe) {
                view.loadUrl(Uri.decode(url));
            }
        }

        return true;
    }
}
