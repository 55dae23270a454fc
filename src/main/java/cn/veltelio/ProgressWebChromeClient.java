/*
 * Drives the web view's progress bar from page-load progress, hiding it at 100 and showing and
 * updating it for any lower value.
 */
package cn.veltelio;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    final ProgressWebView webView;

    public ProgressWebChromeClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView wbView, int progress) {
        // For example, 40 makes a GONE bar visible and sets it to 40, while 100 sets it to GONE
        // until the next load reports progress.
        if (progress == 100) {
            this.webView.progressBar.setVisibility(8);
        } else {
            if (this.webView.progressBar.getVisibility() == 8) {
                this.webView.progressBar.setVisibility(0);
            }
            this.webView.progressBar.setProgress(progress);
        }
        super.onProgressChanged(wbView, progress);
    }
}
