/*
 * Runnable that loads the activity's url into its WebView, and does nothing when the webView field
 * is null.
 */
package cn.veltelio;

class ReloadRunnable implements Runnable {
    final WebViewActivity activity;

    ReloadRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView != null) {
            activity.webView.loadUrl(activity.url);
        }
    }
}
