/*
 * Listener through which HFWebChromeClient forwards page progress and titles.
 */
package com.pingan.anydoor.library.hybrid;

import android.webkit.WebView;

public interface HFWebChromeClientInterface {

    void onProgressChanged(WebView view, int newProgress);

    void receiveTitle(String title);

}
