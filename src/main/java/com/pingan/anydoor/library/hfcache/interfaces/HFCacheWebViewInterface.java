/*
 * Declares the loading, posting, stopping and reloading calls a WebView exposes to callers, plus a
 * setter and getter that pair it with an HFCache instance.
 */
package com.pingan.anydoor.library.hfcache.interfaces;

import com.pingan.anydoor.library.hfcache.HFCache;

/**
 * WebView 对外开放的接口
 *
 */
public interface HFCacheWebViewInterface {

    void loadUrl( String url );

    void superLoadUrl( String url );

    void loadData( String data, String mimeType, String encoding );

    void loadDataWithBaseURL( String baseUrl, String data, String mimeType, String encoding,
                              String historyUrl );

    void postUrl( String url, byte[] postData );

    void superPostUrl( String url, byte[] postData );

    void stopLoading();

    void reload();

    void setHFCache( HFCache hfcache );

    HFCache getHFCache();

}
