/*
 * Shows the page named in the "url" intent extra in a full-screen WebView that slides in, with no
 * cache, password saving off and some JavaScript interfaces removed. A Handler watches each load:
 * onPageStarted schedules a 15-second timeout that onPageFinished cancels. On the first timeout,
 * an unfinished load is stopped and the no-network layout is shown. WebViewBusEvents from the
 * EventBus close the screen or reload the page, and both opening and closing are reported through
 * TDManager with the current plugin's ids.
 */
package com.pingan.anydoor.hybird.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ProtocolWebViewActivity extends BaseActivity {

    /**
     * Delay in milliseconds between a page start and the timeout check.
     */
    private long timeoutMillis = 15000;
    private String url;
    /**
     * webView and closeButton are static, so all instances share them; onDestroy sets webView to
     * null after destroying it.
     */
    private static WebView webView;
    private static ImageButton closeButton;
    private FrameLayout mainLayout;
    private RelativeLayout noWifiLayout;
    /**
     * Cleared by the first timeout that stops a load, so later timeouts leave the page alone.
     */
    private boolean firstLoad = true;
    private static final int WHAT_TIMEOUT = 1;
    private static final int WHAT_TIMER = 2;
    private static final String TAG = "adrWebview";
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * messages are handled on that thread.
     */
    private Handler handler=new WebViewHandler(this);

    /**
     * 记录页面加载是否完成
     */
    private boolean pageFinished = false;
    /**
     * 当没有网络的时候停止加载，有网之后需要再次load同一个页面
     */
    private boolean reloadPending = false;

    private static class WebViewHandler extends Handler {

        /**
         * Held weakly so that a pending delayed message does not keep a finished activity alive;
         * messages that arrive after it is collected are dropped.
         */
        private final WeakReference<Activity> activityRef;

        public WebViewHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_TIMEOUT:
                    ((ProtocolWebViewActivity) activityRef.get()).onLoadTimeout();

                    break;
                // Timer messages come from onPageStarted and restart the timeout from zero.
                case WHAT_TIMER:
                    ((ProtocolWebViewActivity) activityRef.get()).startTimeout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开启webview定时器，倒计时还未加载完时，要显示无网页面
     */
    private void startTimeout() {
        // Removing first keeps only one pending timeout, so a new page start within 15 s pushes
        // the deadline back instead of adding a second check.
        handler.removeMessages(WHAT_TIMEOUT);
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, timeoutMillis);
    }

    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancelling here means the timeout acts only on loads that have not finished within
            // timeoutMillis.
            if (handler != null) {
                handler.removeMessages(WHAT_TIMEOUT);
            }
            // After a reload triggered by the bus, the first finished page only clears
            // reloadPending, and pageFinished becomes true on the page after that.
            if (!reloadPending) {
                pageFinished = true;
            } else {
                reloadPending = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The timeout is started through a message rather than directly, so it runs from the
            // Handler's queue.
            Message msg = new Message();
            msg.what = WHAT_TIMER;
            handler.sendMessage(msg);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.i(TAG, "无Internet服务，显示无网络连接");
            // The check is posted to the view's queue, and the no-network layout appears only when
            // the device is offline, not on every resource error.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!Tools.isNetworkAvailable(ProtocolWebViewActivity.this)) {
                        noWifiLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// The base class cancels the request, and loading is also stopped explicitly.
			webView.stopLoading();
		}
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rym_prowebview_layout);
        
        // Registration is what lets onEventMainThread receive WebViewBusEvents; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        
        //使用协议时的打点
        Map<String, String> pageProperty = new HashMap<>();
        PluginInfo pluginInfo = CurrentPluginManager.getCurrentPlugin();
        // Missing plugin data is reported as null values rather than skipping the event.
        pageProperty.put("PluginId",  pluginInfo != null ? pluginInfo.getPluginUid():null);
        pageProperty.put("IdeaId", pluginInfo != null ? pluginInfo.getIdeaId():null);
        pageProperty.put("Category", AnydoorConfigConstants.getClassTypeStr());
        TDManager.setPluginLinkTalkingData("插件内容页", "协议打开", pageProperty);

        // 获取要加载的url
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // url stays null when the intent carries no extras.
                url = intent.getExtras().getString("url");
            }
        } catch (Exception e) {
            Logger.e(e);
            Logger.e(TAG, "从intent获取url失败");
        }
        // bindViews must run first because slideInAnimation and setupWebView use the views it
        // looks up.
        bindViews();
        slideInAnimation();
        setupWebView();
    }

    private void setupWebView() {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);// 支持HTML5新增的api
            webView.getSettings().setUseWideViewPort(true);// 使用弹性策略
            webView.getSettings().setSavePassword(false);// 保存密码存在安全风险
            if (!url.startsWith("file://")) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 处理Webview有关事件
     */
    public void onEventMainThread (WebViewBusEvent wEvent){
	// Other event types, including those that CacheWebViewClient posts, are ignored here.
	switch (wEvent.getType()) {
	case 2:
            closeActivity();
	break;
	case 16:
            pageFinished = false;
            reloadPending = true;
            reloadPage();
            break;
	default:
            break;
	}
    }

    private void bindViews() {

        webView = (WebView) findViewById(R.id.main_web_view);
        // Runs right after the lookup and before any page is loaded, so no page ever sees these
        // interfaces.
        removeUnsafeJsInterfaces();
        closeButton = (ImageButton) findViewById(R.id.webview_close);
        if (null != closeButton) {
        	closeButton.setContentDescription("closeButton");
        }
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        noWifiLayout = (RelativeLayout) findViewById(R.id.rl_nowifi);
        if (noWifiLayout != null) {
            if (Tools.isNetworkAvailable(ProtocolWebViewActivity.this)) {
                noWifiLayout.setVisibility(View.GONE);
            } else {
                noWifiLayout.setVisibility(View.VISIBLE);
            }
        }
        View retryButton=findViewById(R.id.btn_retry);
        if(retryButton!=null){
        	retryButton.setOnClickListener(clickListener);
        }
        View settingButton=findViewById(R.id.btn_setting);
        if(settingButton!=null){
        	settingButton.setOnClickListener(clickListener);
        }
        if(null!=closeButton){
        	this.closeButton.setOnClickListener(clickListener);
        }
        
    }

    /**
     * webview加载时间超过若干秒之后回调函数，显示没有网络界面
     */
    private void onLoadTimeout() {
        // A progress below 100 means the page is still loading; a page that has finished ignores
        // the timeout.
        if (webView != null && webView.getProgress() < 100) {
            // Only the first timeout acts; later slow loads continue with no change to the layout.
            if (firstLoad) {
                firstLoad = false;
                webView.stopLoading();
                if (noWifiLayout != null) {
                    noWifiLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Unlike onDestroy, this does not destroy the WebView; it clears drawing state and finishes,
     * which then leads to onDestroy.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.removeAllViews();
        }
        finish();
        Logger.i(TAG, "webview closed");
    }

    /**
     * 刷新web页面
     */
    private void reloadPage() {
        // When offline, nothing is loaded and only a toast appears, so a reloadPending set by the
        // bus event stays true until some later page finishes.
        if (Tools.isNetworkAvailable(ProtocolWebViewActivity.this)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            if (noWifiLayout != null) {
                noWifiLayout.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(ProtocolWebViewActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
    	 EventBus.getDefault().unregister(this);

        //使用协议时的页面关闭打点
        Map<String, String> pageProperty = new HashMap<>();
        PluginInfo pluginInfo = CurrentPluginManager.getCurrentPlugin();
        pageProperty.put("PluginId",  pluginInfo != null ? pluginInfo.getPluginUid():null);
        pageProperty.put("IdeaId", pluginInfo != null ? pluginInfo.getIdeaId():null);
        pageProperty.put("Category", AnydoorConfigConstants.getClassTypeStr());
        TDManager.setPluginLinkTalkingData("插件内容页", "协议关闭", pageProperty);

        // Form data, history and cache, including disk files because of the true argument, are
        // cleared before super.onDestroy; destroy and the null reset follow it.
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
        }
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
            // Nulling the static field drops the last reference this class holds to the destroyed
            // view.
            webView = null;
        }
    }

    /**
     * 页面跳转动画
     */
    private void slideInAnimation() {
        // Slides the layout in from one full width to the right into place over 300 ms, with no
        // vertical movement.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF,0f,TranslateAnimation.RELATIVE_TO_SELF,0f);
        animation.setDuration(300);
        if (null != mainLayout) {
            mainLayout.startAnimation(animation);
        }
    }
    /**
     * 关闭页面：先隐藏layout，再销毁webview
     */
    private void closeWithAnimation() {
        Logger.i("webview", "start closing webview");
        if (null != mainLayout) {
            mainLayout.setVisibility(View.GONE);
        }
        destroyWebView();
    }

    @Override
    public void onBackPressed() {
        // Back hides the layout and finishes at once, with no exit animation and without stepping
        // back through the page history.
        closeWithAnimation();
    }

    /**
     * 删除不安全的JavaScript接口。
     */
    private void removeUnsafeJsInterfaces() {
        // removeJavascriptInterface exists only from API level 11, hence the guard.
        if (Build.VERSION.SDK_INT >= 11) {
            Logger.i("webview", "fixLoopHole");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_"); 
        }
    }
    private View.OnClickListener clickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the click handling for instrumentation, so any new
            // branch must sit between them.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.btn_retry) {
                // 无网情况下的重新加载页面
                reloadPage();
            } else if (id == R.id.btn_setting) {
                // 点击跳转到系统页面
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Opens the system wireless settings so the user can connect and then retry.
                startActivity(intent);
            } else if (id == R.id.webview_close) {
                closeActivity();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
