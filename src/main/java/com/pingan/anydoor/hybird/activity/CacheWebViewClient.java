/*
 * WebViewClient for the cached H5 container. It hands resource loads to an injected HFCache when
 * one is set, routes "anydoorsdk" links to the module route and passes other non-http schemes to
 * the system. It posts WebViewBusEvents tagged with the WebView's hash code at page start, page
 * finish, load error and a cancelled SSL prompt. onPageStarted records the time that classifyError
 * compares against, and the context from setContext is used for intents, dialogs and the network
 * check.
 */
package com.pingan.anydoor.hybird.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.anydoor.hybird.H5ContainerModule;
import com.pingan.anydoor.hybird.utils.WebViewHelper2;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfcache.HFCache;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheWebViewClientInterface;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFWebView;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.utils.Tools;

public class CacheWebViewClient extends WebViewClient implements HFCacheWebViewClientInterface {

    private static String TAG = "RYMWebViewClient";

    /**
     * Stays null until setContext is called; non-http links then fall back to the default
     * handling.
     */
    private Context context = null;

    private HFCache hfCache;

    private long loadStartTime;
    public void setContext(Context context) {
        this.context = context;
    }


    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        Logger.d(TAG, "拦截到 uri：" + url);

        if (hfCache != null) {
            // When a cache is injected its answer is returned unchanged; otherwise the default
            // lets the WebView fetch the resource itself.
            return hfCache.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean result = true;
        Logger.i(TAG, "url===>>" + url);
        if (url == null) {
            url = "";
        }

        if (isPdfUrl(url)){
            // PDF links are loaded into the same view explicitly, and true is returned so the
            // WebView does not load them a second time.
            view.loadUrl(url);
        }else {
            // The https test is already covered by the http prefix; web links go to the base
            // class, which returns false so the WebView loads them.
            if (url.startsWith("http") || url.startsWith("https")) {
                result = super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("anydoorsdk") && H5ContainerModule.getInstance().getRoute() != null) {
                // The whole URL string goes to the route with no callback, so the outcome is not
                // reported back to the page.
                H5ContainerModule.getInstance().getRoute().postEvent(url, context, null);
                result = true;
            } else {
                // Any other scheme, for example tel: or mailto:, is offered to the system; if no
                // activity can take it, the exception is logged and result stays true.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (null != context) {
                    try {
                        context.startActivity(intent);
                        result = true;
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }

            }
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.i(TAG, "onPageFinished====》");

        // The hash code string lets listeners match the event to their own WebView.
        WebViewBusEvent event = new WebViewBusEvent(28, url);
        event.setmWebview("" + view.hashCode());
        EventBus.getDefault().post(event);

        // The cast expects this client to be attached only to an HFWebView; JavaScript is injected
        // after every finished page.
        if(((HFWebView) view).getMChromeClient() !=null){
        	((HFWebView) view).getMChromeClient().injectJs(view);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset on each page start so that classifyError can measure how long the current load has
        // been running.
        loadStartTime = System.currentTimeMillis();
        Logger.i(TAG, "onPageStarted====》" + url);
        WebViewHelper2.prepareWebView(view);
        WebViewBusEvent event = new WebViewBusEvent(27, url);
        event.setmWebview("" + view.hashCode());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebViewBusEvent event = new WebViewBusEvent(29, failingUrl, classifyError(errorCode));
        event.setmWebview("" + view.hashCode());
        EventBus.getDefault().post(event);
        Logger.i(TAG, "onReceivedError====》code=" + errorCode);
    }

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Logger.i(TAG,"onReceivedSslError");
		// Only the production environment asks the user; every other environment proceeds without
		// a prompt.
		if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
			showSslWarning(view, handler);
		} else {
			// 本地不弹框
			handler.proceed();
		}
	}

    @Override
    public void setHFCache(HFCache hfCache) {
        this.hfCache = hfCache;
    }

    @Override
    public HFCache getHFCache() {
        return hfCache;
    }
	
	private void showSslWarning(final WebView webView, final SslErrorHandler handler) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("继续浏览可能存在风险，是否需要继续？");
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				handler.proceed();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				handler.cancel();
				// Choosing cancel stops the load and also posts event type 30 with value 3 for the
				// same WebView.
				WebViewBusEvent event = new WebViewBusEvent(30, Integer.valueOf(3));
				event.setmWebview("" + webView.hashCode());
				EventBus.getDefault().post(event);
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 判断url是否是pdf文件
	 */
	private boolean isPdfUrl(String url){
		boolean isPdf = false;
		if (url != null){
			// Only a literal ".pdf" suffix counts, so a URL with a query string after the
			// extension is not treated as a PDF.
			isPdf = url.endsWith(".pdf");
		}

		return isPdf;
	}

    private int classifyError(int errorCode) {

        // Returns 5 when there is no network, 1 for a timeout or for a host-lookup failure more
        // than 2000 ms after onPageStarted, and 2 otherwise. For example, a host-lookup error 500
        // ms into the load gives 2, and the same error 3000 ms in gives 1.
        int type = 2;
        if (!Tools.isNetworkAvailable(context)) {
            type = 5;
            return type;
        }

        // 超时，或加载超过2秒后才出现的域名解析失败
        if (errorCode == ERROR_TIMEOUT
                || (errorCode == ERROR_HOST_LOOKUP && System.currentTimeMillis() - loadStartTime > 2000)) {
            type = 1;
        }
        return type;
    }
}
