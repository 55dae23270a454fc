package com.pingan.anydoor.hybird.utils;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.pingan.anydoor.hybird.activity.CacheWebViewClient;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.activity.view.RYMManifestWebView;
import com.pingan.anydoor.library.hfcache.HFCache;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;
import com.pingan.anydoor.sdk.common.utils.MFileProvider;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Sets up the web view of a plugin page: its client (with the page as context and the offline
 * cache), the file downloads the page starts, and its entry in CurrentPluginManager.
 */
public class WebViewHelper {

    private static final String TAG = "WebViewHelper";

    private final RYMManifestWebView webView;
    private final CacheableWebViewActivity activity;
    private File downloadFile;

    public WebViewHelper(RYMManifestWebView webView, CacheableWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void initWebview() {
        CacheWebViewClient client = new CacheWebViewClient();
        client.setContext(activity);
        HFCache cache = ADWebCacheManager.getInstance().getCache();
        client.setHFCache(cache);
        webView.setHFCache(cache);
        webView.setHFWebViewClient(client);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
                download(url, URLUtil.guessFileName(url, contentDisposition, mimetype), mimetype);
            }
        });
        CurrentPluginManager.register(webView, activity);
    }

    /**
     * Downloads the file into the app's download folder and opens it with the app that shows its
     * type; the file is deleted when the page comes back (delDownloadFile).
     */
    private void download(String url, String name, final String mimetype) {
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        downloadFile = file;
        DowanloadNetManager.download(url, file, new DownloadProgressListener() {
            @Override
            public void onProgress(long currentData, long totalData, boolean done) {
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(MFileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".anydoor.fileProvider", file), mimetype);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                Logger.e(TAG, "download failed " + statusCode + " " + errorMessage);
            }
        });
    }

    public void delDownloadFile() {
        if (downloadFile != null && downloadFile.exists() && downloadFile.delete()) {
            downloadFile = null;
        }
    }

    public boolean webviewGoBack(CacheableWebViewActivity activity) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void releaseWebView() {
        CurrentPluginManager.unregister(webView);
        webView.setDownloadListener(null);
        webView.stopLoading();
    }

    /**
     * Before Android 4.1 the web view's static config callback kept the first window manager (and
     * its activity) alive; it is pointed at the application's window manager, or cleared.
     */
    public static void setConfigCallback(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT >= 16) {
            return;
        }
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback != null) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(configCallback, windowManager);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
