/*
 * Hosts a plugin page in a WebView and drives the chrome around it: title bar, floating close
 * button, progress bar, error frame, loading spinner, a top or bottom plugin ad and a floating
 * buoy button. The presenter loads URLs and reports page events back through onPageStart,
 * onPageFinish and onPageError. Those callbacks update the progress animation, the title text and
 * the ad's visibility. Commands from the page arrive as WebViewBusEvent objects on the main thread
 * and are dispatched by type in onEventMainThread. Shared fields link these paths: the title
 * priority, the active ad container, the close button offset and the pending JS callback
 * parameter. The lifecycle methods report timing, restore screen brightness and tear down the
 * WebView.
 */
package com.pingan.anydoor.hybird.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.view.RYMManifestWebView;
import com.pingan.anydoor.hybird.activity.view.RYMProgressBar;
import com.pingan.anydoor.hybird.activity.view.title.PAKitchenTitle;
import com.pingan.anydoor.hybird.activity.view.tucao.TuCaoView;
import com.pingan.anydoor.hybird.bridge.ADH5IfCommon;
import com.pingan.anydoor.hybird.bridge.ADH5IfManager;
import com.pingan.anydoor.hybird.bridge.ADH5IfShare;
import com.pingan.anydoor.hybird.bridge.ADH5Interface;
import com.pingan.anydoor.hybird.model.CloseBtnInfo;
import com.pingan.anydoor.hybird.model.NavigationBarInfo;
import com.pingan.anydoor.hybird.model.pluginad.PluginAdInfo;
import com.pingan.anydoor.hybird.model.pluginad.TuchaoInfo;
import com.pingan.anydoor.hybird.presenter.CacheWebViewPresenter;
import com.pingan.anydoor.hybird.utils.AdDisplayTracker;
import com.pingan.anydoor.hybird.utils.PageNavigator;
import com.pingan.anydoor.hybird.utils.PluginAdManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.SimpleImageLoadingListener;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.library.hfutils.RequestResult;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.library.hybrid.HFWebChromeClientInterface;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.BrightnessUtil;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.common.utils.ContactsLoaderCallbacks;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.extramodule.share.listener.IShareH5DataListener;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareEntity;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * createView must run before initView and initEvent, because both dereference the views that
 * createView looks up. EventBus registration in createView is paired with unregistration at the
 * start of onDestroy.
 */
@NBSInstrumented
public class CacheableWebViewActivity extends BaseMvpActivity<CacheWebViewPresenter> {
    /**
     * Screen width in pixels, set in enterAnim and overwritten by getScreenWidth;
     * setWebCloseButton uses it to turn a percentage position into pixels.
     */
    protected int mScreenWidth;
    /**
     * Right margin of the close button in pixels, read from resources only in initCloseBtn; until
     * then it is 0. setWebCloseButton uses it both as the minimum gap from the right edge and as
     * the resting position baseline.
     */
    protected int closeRight;
    /**
     * Last page error code; 0 means no error. onPageStart clears it and onPageFinish refreshes the
     * share menu only while it is 0.
     */
    private int mErrCode;
    /**
     * Only "Y" (any case) lets scrolling move the close button; "N" returns early and any other
     * value matches neither branch, so it also does nothing. Type 31 events set it.
     */
    protected String canMove = "N";
    /**
     * Current title priority, compared against DEFAULT/LOW/HIGH. It starts at LOW, so page-finish
     * updates (priority 1) apply at first, while a navigation-bar title (priority 2) then blocks
     * them until defaultKitchenTitlePriority resets it.
     */
    int curPriority = 1;
    /**
     * Request code for the QR scan; onActivityResult matches it, while the contacts flow uses the
     * literal 102 for both the permission request and the picker.
     */
    private final int START_ACTIVITY_REQUEST_CODE = 101;
    private ShareEntity mShareEntity;
    /**
     * Title priority levels used by setKitchenTitleText; a higher or equal priority replaces the
     * title, a lower one is ignored.
     */
    public static final int DEFAULT = 0;
    public static final int LOW = 1;
    public static final int HIGH = 2;
    private RYMProgressBar mProgressBar;
    private RYMManifestWebView mWebview;
    int moveOffset, boundMargin;
    private View mCloseBtn;
    private TuCaoView mTucaoBtn;
    private View mErrorFrame;
    private ImageView mErrImage;
    private TextView mErrText;
    private View mCircleLoadingView;
    private PAKitchenTitle mTitle;
    /**
     * URL seen by the previous delayed ad check in onPageStart; a later page re-queries the ad
     * only when its URL differs from this one.
     */
    private String lastUrlPath = "";
    boolean isOpenByHost = false;
    /**
     * True while the close button sits at its configured offset (or has not moved yet); false
     * after scrolling has animated it back to translation 0.
     */
    private boolean ismove = true;
    /**
     * Side the close button is measured from, "right" or "left", copied from a CloseBtnInfo; other
     * values leave the target x at 0.
     */
    private String mDirection = "right";
    /**
     * Percentage of screen width as a string, parsed and clamped to 0..100 in setWebCloseButton.
     */
    private String mPosition = "0";
    /**
     * translationX that moves the close button from its layout position to the configured
     * position; computed in setWebCloseButton and reused by startCloseBtnAnim(false).
     */
    private float mOffset = (float) 0.0;
    private ObjectAnimator mInitProgressAnim;
    /**
     * Static and therefore shared by every instance; it must be set through setProgressBarColor
     * before initView reads it, or the bar gets color 0.
     */
    private static int PROGRESS_COLOR;
    /**
     * End value of the initial fake progress animation and the threshold above which real WebView
     * progress is shown.
     */
    private static final int PROGRESS_FIX_NUM = 50;
    /**
     * Brightness state captured by a type 85 event so that type 86 or onDestroy can restore it;
     * mBrightness 0 means nothing was captured.
     */
    private boolean isScreenBrightnessAuto = false;
    private int mBrightness = 0;
    private ObjectAnimator finishProgressAnim;
    /**
     * Guards finish() so that its animation and presenter work run only once, even though back,
     * close button and events can each call it.
     */
    private boolean isFinished = false;
    private FrameLayout mWebViewADcontainerTop;// 悬浮框提示广告的container
    private TextView mCacheWebViewTxtADTop;// 广告文字
    private ImageView mCacheWebViewCloseTop;// 关闭图标
    private FrameLayout mWebViewADcontainerBottom;
    private TextView mCacheWebViewTxtADBottom;
    private ImageView mCacheWebViewCloseBottom;
    /**
     * These three point at either the top or the bottom ad views; updateViews chooses which, and
     * every other ad method works through these aliases.
     */
    private FrameLayout mAdContainer;
    private TextView mTvAd;
    private ImageView mCaheWebViewClose;
    /**
     * Built in code rather than taken from the layout; showADImage adds it to the ad container at
     * most once.
     */
    private GifImageView mIvAd;
    private static final String TAG = "CacheableWebViewActivity";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once the user closes an ad; from then on onPageStart skips all ad checks until
     * onNewIntent clears it.
     */
    private boolean hasClickCloseAd = false;
    /**
     * False until the first delayed ad check runs, so the first page always queries an ad and
     * later pages do so only on URL changes.
     */
    private boolean hasInvokeOnPageStart = false;
    private IShareH5DataListener mH5ShareDataListener;
    /**
     * JS callback target of the latest contacts (151) or open-plugin (152) request;
     * onActivityResult posts the contacts result to it after the picker returns.
     */
    private HFJsCallbackParam concactParam;
    /**
     * isInit makes onResume report the startup time only once; initTime, set in createPresenter,
     * is the base for both the startup and the dwell-time reports.
     */
    private boolean isInit = false;
    private Long initTime;
    /**
     * Ensures the buoy exposure is tracked once per activity even though showTucao can run again
     * on type 153 events.
     */
    private boolean isShowTalkingToCao = false;
    /**
     * Height-to-width ratio of the image ad; on a 1080-pixel-wide screen the image is 1080 ×
     * (int)(1080 × 4/15) = 1080 × 288.
     */
    private static final float ratio = 4 / 15f;
    /**
     * Set after mIvAd has been added to the container; adding the same view again would fail
     * because it already has a parent.
     */
    private boolean hasShowADImage = false;

    @Override
    public CacheWebViewPresenter createPresenter() {
        // Start of the timing window; onResume reports now minus this once, and onDestroy reports
        // it again as time spent in the plugin.
        initTime = System.currentTimeMillis();
        isInit = false;
        return new CacheWebViewPresenter(this);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_cacheable_webview);

        mWebViewADcontainerTop = (FrameLayout) findViewById(R.id.webview_ad_container_top);
        mCacheWebViewTxtADTop = (TextView) findViewById(R.id.cache_webview_txt_ad_top);
        mCacheWebViewCloseTop = (ImageView) findViewById(R.id.cache_webview_close_top);

        mWebview = (RYMManifestWebView) findViewById(R.id.webview_webview);

        mWebViewADcontainerBottom = (FrameLayout) findViewById(R.id.webview_ad_container_bottom);
        mCacheWebViewTxtADBottom = (TextView) findViewById(R.id.cache_webview_txt_ad_bottom);
        mCacheWebViewCloseBottom = (ImageView) findViewById(R.id.cache_webview_close_bottom);

        mTitle = (PAKitchenTitle) findViewById(R.id.webview_title);

        mCloseBtn = findViewById(R.id.webview_close);
        mProgressBar = (RYMProgressBar) findViewById(R.id.webview_pro);

        mErrorFrame = findViewById(R.id.webview_error);
        mErrImage = (ImageView) findViewById(R.id.webview_err_img);
        mErrText = (TextView) findViewById(R.id.webview_err_txt);

        mCircleLoadingView = findViewById(R.id.webview_circle_loading);
        // mIvAd is built in code rather than inflated; showADImage adds it to whichever container
        // is active.
        mIvAd = new GifImageView(this);
        mTucaoBtn = (TuCaoView) findViewById(R.id.float_btn);
        // Registration lets onEventMainThread receive page commands; onDestroy unregisters first
        // thing.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Binds the top ad views as the active container before any ad exists, because
        // showPluginAD(null) and type 153 events dereference mAdContainer.
        updateViews(null, false);
        if (null != mPresenter.getPluginInfo()) {
            mTitle.setPluginInfo(mPresenter.getPluginInfo());
            // The legacy navigation shows the title bar and hides the floating close button;
            // otherwise the reverse happens (see showNavigationBar and hideNavigationBar).
            if (mPresenter.isLegacyNavigation()) {
                showNavigationBar();
            } else {
                hideNavigationBar();
            }
            mProgressBar.setForColor(PROGRESS_COLOR);
            mTitle.setTitleText(mPresenter.getPluginInfo().title);
            mTitle.showMenu();
        }
    }

    /**
     * Fills the active container with image or text content, then sets its click handler. A click
     * within 1500 ms of the previous one is dropped. A click opens the ad only when it has a
     * non-empty open type.
     */
    private void showPluginAd(final PluginAdInfo info) {
        if ("img".equals(info.getType())) {
            showADImage(info);
        } else {
            showADText(info);
        }
        mAdContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickTimeSpanUtil.isFastDoubleClick(1500)) {
                    return;
                }
                if (info != null && !TextUtils.isEmpty(info.getOpenType())) {
                    mPresenter.openPluginAd(info);
                }
            }
        });
    }

    /**
     * Text ads are rendered from HTML and shown at once, with the blue close icon. Image ads stay
     * hidden until the image has loaded.
     */
    private void showADText(PluginAdInfo info) {
        mTvAd.setText(Html.fromHtml(info.getContext()));
        mAdContainer.setVisibility(View.VISIBLE);
        mCaheWebViewClose.setImageDrawable(getResources().getDrawable(R.drawable.chahao_blue));
    }

    /**
     * On later calls the image view is already in the container, so this only shows the container.
     * The first time, it adds mIvAd at child index 1, sized full width by width × ratio, and
     * starts loading the first URL. With no image URLs nothing is added and the flag stays false.
     */
    private void showADImage(PluginAdInfo info) {
        if (hasShowADImage) {
            mAdContainer.setVisibility(View.VISIBLE);// 显示广告
            return;
        }
        if (info.getImgUrl() != null && info.getImgUrl().length > 0) {
            int width = HFDeviceUtils.getScreenWidth(getApplicationContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * ratio));
            params.bottomMargin = 1;
            mIvAd.setScaleType(ScaleType.FIT_XY);// 重要
            mAdContainer.addView(mIvAd, 1, params);
            imageLoader(info.getImgUrl()[0], mIvAd);
            hasShowADImage = true;
        }

    }

    /**
     * Writes a static presenter field, so it affects every CacheableWebViewActivity opened
     * afterwards, not just one instance.
     */
    public static void setNavigationBarVisible(boolean visible) {
        CacheWebViewPresenter.navigationBarVisible = visible;
    }

    /**
     * Static setter read in initView; call it before the activity is created for the color to take
     * effect.
     */
    public static void setProgressBarColor(int color) {
        PROGRESS_COLOR = color;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hasClickCloseAd = false;
        if (intent != null) {
            mPresenter.readIntentExtras(intent);
            mPresenter.loadPluginUrl();
        }
    }

    @Override
    protected void enterAnim() {
        // "isFromHost" selects the side-slide transitions configured in AnydoorInfoInternal;
        // otherwise the page slides up from the bottom. finish() mirrors this choice on exit.
        isOpenByHost = getIntent().getBooleanExtra("isFromHost", false);
        mScreenWidth = HFDeviceUtils.getScreenWidth(getApplicationContext());

        if (isOpenByHost) {
            if ("RIGHT_LEFT".equals(AnydoorInfoInternal.getInstance().openPluginAnim)) {
                // 设置从右侧欢动进入动画方式
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);

            } else if ("LEFT_RIGHT".equals(AnydoorInfoInternal.getInstance().openPluginAnim)) {
                // 设置从左侧欢动进入动画方式
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_left);
            }
        } else {
            // 设置从底部进入动画方式
            overridePendingTransition(R.anim.in_from_bottom, 0);
        }
        // The first page load starts here, paired with the fake 0→50 progress animation so the bar
        // moves before the WebView reports progress.
        mPresenter.loadPluginUrl();
        startProgress();
    }

    public void finishActivty() {
        finish();
    }

    public WebView getWebview() {
        return mWebview;
    }

    public boolean getIsOpenByHost() {
        return isOpenByHost;
    }

    /**
     * webPage加载完毕页面回调
     */
    public void onPageFinish() {
        setKitchenTitleText(1);
        startFinishProgress();
        if (mErrCode == 0) {
            mTitle.refreshShareMenu();
        }
        hideCircleProgressBar();
    }

    /**
     * Runs for every page load. It clears the error state and hands the URL to the title bar, then
     * checks ads after a 200 ms delay on the main thread. Nothing is checked once the user has
     * closed an ad.
     */
    public void onPageStart(final String url) {
        mErrCode = 0;
        mErrorFrame.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTitle.setCurUrl(url);// 设置url给navbar；
        if (hasClickCloseAd) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first check always queries an ad. Later checks re-query only when the
                // presenter has an ad display URL and the page URL changed; for example, a reload
                // of the same URL skips the query.
                if (!hasInvokeOnPageStart) {//首次加载时，不需要重复加载广告

                    Logger.i("yztest", "第一次加载检查是否需要显示广告");
                    PluginAdInfo pAdInfo = mPresenter.findPluginAd();

                    showPluginAD(pAdInfo);
                    hasInvokeOnPageStart = true;
                    Logger.i("yztest", "lastUrl = " + lastUrlPath);
                    Logger.i("yztest", "url = " + url);
                    lastUrlPath = url;
                } else {//具体跳转页面时，需要重新查询广告并根据url隐藏显示广告
                    Logger.i("yztest", "lastUrl = " + lastUrlPath);
                    Logger.i("yztest", "url = " + url);
                    if (!TextUtils.isEmpty(mPresenter.getAdDisplayUrl()) && !TextUtils.isEmpty(lastUrlPath)
                            && !lastUrlPath.equals(url)) {
                        Logger.i("yztest", "检查是否需要显示广告");
                        PluginAdInfo pAdInfo = mPresenter.findPluginAd();

                        showPluginAD(pAdInfo);
                    }
                    lastUrlPath = url;
                }
            }
        }, 200);
    }


    /**
     * The failing URL is kept in the WebView tag before the view is blanked with an empty HTML
     * document, so the error frame is not covered by partial content.
     */
    public void onPageError(int errCode) {
        mErrorFrame.setVisibility(View.VISIBLE);
        setErrImg(errCode);
        mErrCode = errCode;
        mWebview.setTag(mWebview.getUrl());// 记录当前加载失败的Url
        mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.cleanupDownload();
        }
        // The share listener is registered on every resume and unregistered in onDestroy.
        ADH5IfShare.regH5ShareDataListener(mH5ShareDataListener);

        if (!isInit) {
            Map<String, String> datas = new HashMap<>();
            datas.put("TimeConsume", "" + (System.currentTimeMillis() - initTime));
            if (mPresenter.pluginInfo != null) {
                datas.put("PluginId", mPresenter.pluginInfo.pluginUid);
                datas.put("Category", AnydoorConfigConstants.getClassTypeStr());
            } else {
                datas.put("PluginId", "");
                datas.put("Category", AnydoorConfigConstants.getClassTypeStr());
            }

            TDManager.setTalkingData("插件耗时", "WebView组件初始化", datas);
            isInit = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("CacheableWebViewActivity", "onKeyDown");
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the presenter handles the back press, the page stays open: the close button in the
     * title appears, the title refreshes at priority 1 and any buoy share parameters are dropped.
     * Otherwise the close is reported and the activity finishes.
     */
    private void backPress() {
        if (mPresenter.handleBackPress()) {
            setKitchenTitleCloseBtnVisible();
            setKitchenTitleText(1);

            if (mPresenter.mTuchaoParams != null) {
                mPresenter.mTuchaoParams.clear();
                mPresenter.mTuchaoParams = null;
            }
        } else {
            mPresenter.reportCloseClick();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (mPresenter != null) {
            // Only the plugin with uid "PAAdrProtocolView" reports a close event here, with its
            // plugin id and idea id.
            if (null != mPresenter.getPluginInfo() && "PAAdrProtocolView".equals(mPresenter.getPluginInfo().getPluginUid())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PluginId", mPresenter.getPluginInfo().getPluginUid());
                map.put("IdeaId", mPresenter.getPluginInfo().getIdeaId());
                map.put("Category", AnydoorConfigConstants.getClassTypeStr());

                TDManager.setPluginLinkTalkingData("插件内容页", "协议关闭", map);
            }
            mPresenter.releaseResources();
        }

        // Restores what a type 85 event changed: automatic brightness is turned back on, or a
        // captured manual value is written back. Values below 80 are raised to 100, so a captured
        // 60 becomes 100 and 150 stays 150.
        if (isScreenBrightnessAuto) {
            // 启动屏幕自动亮度
            BrightnessUtil.startAutoBrightness(CacheableWebViewActivity.this);
        } else {
            if (mBrightness != 0) {
                mBrightness = mBrightness < 80 ? 100 : mBrightness;
                BrightnessUtil.setBrightness(CacheableWebViewActivity.this, mBrightness);
            }
        }

        ADH5IfShare.unregH5ShareDataListener(mH5ShareDataListener);
        PermissionUtil.clearRequestResultListener();
        mH5ShareDataListener = null;

        if (mTucaoBtn != null) {
            mTucaoBtn.setImageDrawable(null);
            mTucaoBtn = null;
        }
        if (null != mTitle) {
            // 解注册share
            mTitle.destroySharePopup();
            mTitle = null;
        }
        if (null != mIvAd){
            mIvAd.setImageDrawable(null);
        }
        mShareEntity = null;
        // The WebView is detached from its parent and its children are removed before destroy(),
        // so the destroyed view is no longer in the window's hierarchy.
        if (mWebview != null) {
            ViewGroup parent = ((ViewGroup) mWebview.getParent());
            if (parent != null) {
                parent.removeView(mWebview);
            }
            mWebview.removeAllViews();
            mWebview.destroy();
        }
        isShowTalkingToCao = false;
        super.onDestroy();

        // Dwell-time report: milliseconds since createPresenter, sent after super.onDestroy.
        Map<String, String> datas = new HashMap<>();
        datas.put("TimeConsume", "" + (System.currentTimeMillis() - initTime));
        if (mPresenter.pluginInfo != null) {
            datas.put("PluginId", mPresenter.pluginInfo.pluginUid);
            datas.put("Category", AnydoorConfigConstants.getClassTypeStr());
        } else {
            datas.put("PluginId", "");
            datas.put("Category", AnydoorConfigConstants.getClassTypeStr());
        }

        TDManager.setTalkingData("插件耗时", "插件停留", datas);
    }

    @Override
    public void finish() {
        Logger.i("ADShakeManager", "走到了CacheableViewActivity的finish方法");
        // Only the first call does the work; the local isOpenByHost re-reads the intent and hides
        // the field of the same name. The running finish animation is cancelled so it no longer
        // drives the progress bar after the activity closes.
        if (!isFinished) {
            boolean isOpenByHost = getIntent().getBooleanExtra("isFromHost", false);
            isFinished = true;
            mProgressBar.clearAnimation(); // 消除动画
            if (finishProgressAnim != null && finishProgressAnim.isRunning()) {
                finishProgressAnim.cancel();
                finishProgressAnim = null;
            }
            super.finish();
            if (mPresenter != null) {
                mPresenter.enableShake();
            }
            // overridePendingTransition has to follow super.finish() directly to replace the exit
            // animation; the choice mirrors enterAnim.
            if (isOpenByHost) {
                if ("RIGHT_LEFT".equals(AnydoorInfoInternal.getInstance().openPluginAnim)) {
                    // 设置从右侧欢动关闭动画方式
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("LEFT_RIGHT".equals(AnydoorInfoInternal.getInstance().openPluginAnim)) {
                    // 设置从左侧欢动关闭动画方式
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            } else {
                // 设置从底部消失动画方式
                overridePendingTransition(0, R.anim.out_to_bottom);
            }
        }
    }

    /**
     * Decides which of the two ad slots is active. Position "plugin_down" makes the bottom slot
     * active and visible and hides the top. Any other position, or no item, makes the top slot
     * active, and shows it and hides the bottom only when hasPluginAd is true. With a non-null
     * item the ad content and close button layout follow.
     */
    private void updateViews(PluginAdInfo item, boolean hasPluginAd) {
        if (item != null && item.getPosition() != null) {
            if ("plugin_down".equals(item.getPosition())) {
                mWebViewADcontainerTop.setVisibility(View.GONE);
                mWebViewADcontainerBottom.setVisibility(View.VISIBLE);
                mAdContainer = mWebViewADcontainerBottom;
                mTvAd = mCacheWebViewTxtADBottom;
                mCaheWebViewClose = mCacheWebViewCloseBottom;
            } else {
                if (hasPluginAd) {
                    mWebViewADcontainerTop.setVisibility(View.VISIBLE);
                    mWebViewADcontainerBottom.setVisibility(View.GONE);

                }
                mAdContainer = mWebViewADcontainerTop;
                mTvAd = mCacheWebViewTxtADTop;
                mCaheWebViewClose = mCacheWebViewCloseTop;
            }
        } else {
            if (hasPluginAd) {
                mWebViewADcontainerTop.setVisibility(View.VISIBLE);
                mWebViewADcontainerBottom.setVisibility(View.GONE);
            }
            mAdContainer = mWebViewADcontainerTop;
            mTvAd = mCacheWebViewTxtADTop;
            mCaheWebViewClose = mCacheWebViewCloseTop;
        }

        if (item != null) {

            showPluginAd(item);
            initCloseBtn();
        }
    }

    /**
     * A found ad records its display time and is shown with a close handler, and an exposure is
     * tracked. A null ad hides whatever container is active.
     */
    public void showPluginAD(final PluginAdInfo pAdInfo) {
        if (pAdInfo != null) {
            Logger.i("yztest", "显示广告");
            AdDisplayTracker.saveDisplayTime(this, pAdInfo.getAdCode(), System.currentTimeMillis());
            updateViews(pAdInfo, true);
            mCaheWebViewClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing hides the container and, through hasClickCloseAd, suppresses later
                    // ad checks in onPageStart until onNewIntent.
                    hasClickCloseAd = true;// 只要点击了都不显示广告
                    mAdContainer.setVisibility(View.GONE);
                    PluginAdManager.getInstance().pluginAdATD(getIntent(), pAdInfo, "关闭广告点击", mPresenter.getCurrentUrl());
                }

            });
            PluginAdManager.getInstance().pluginAdATD(getIntent(), pAdInfo, "广告曝光", mPresenter.getCurrentUrl());
        } else {
            Logger.i("yztest", "不显示广告");
            mAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // The title bar drives back, close, share, menu and tracking through this listener; back
        // shares backPress with the hardware key and the type 93 event.
        mTitle.setPAKitchenTitleListener(new PAKitchenTitle.PAKitchenTitleListener() {

            @Override
            public void onBackClicked() {
                backPress();
            }

            @Override
            public void onCloseClicked() {
                mPresenter.reportCloseClick();
                finish();
            }

            @Override
            public ShareEntity getShareEntity() {
                // The share content is chosen in order: data pushed by the page (only while the
                // title is in page-controlled mode), then valid buoy share parameters, then the
                // page's own title and URL. Every URL passes through adUrl.
                if (mTitle.isShowByH5() && mShareEntity != null) {
                    return mShareEntity;
                }
                if (mPresenter.isValidShareMessage(mPresenter.mTuchaoParams)) {
                    return new ShareEntity(mPresenter.mTuchaoParams.get("title"),
                            mPresenter.mTuchaoParams.get("content"),
                            adUrl(mPresenter.mTuchaoParams.get("url")),
                            mPresenter.mTuchaoParams.get("imageUrl"));
                } else {
                    return new ShareEntity(mPresenter.getShortTitle(),
                            mPresenter.getPageTitle(),
                            adUrl(mWebview.getUrl()),
                            mPresenter.getOriginalUrlTitle());
                }
            }

            @Override
            public void onShareClicked() {
                mPresenter.retryLoad();
                startProgress();
            }

            @Override
            public void onPopupDismissed() {
                mPresenter.openPersonalCenter();
            }

            @Override
            public boolean isShareEnabled() {
                return mPresenter.shouldInterceptLogin(mTitle.isShowByH5());
            }

            @Override
            public void onTrack(String category, String actionDesc) {
                // Nothing is reported without resources or a presenter. For the image button
                // exposure label, an empty navigation URL is first replaced by the fixed default;
                // ClickURL is added to the map only after that report has been sent.
                if (getResources() == null || mPresenter == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("PluginId", mPresenter.getPluginInfo().pluginUid);
                map.put("IdeaId", mPresenter.getPluginInfo().getIdeaId());
                map.put("Category", AnydoorConfigConstants.getClassTypeStr());
                map.put("PageURL", mWebview.getUrl() != null ? mWebview.getUrl() : mPresenter.getPluginInfo().getUrl());
                if ("图片按钮曝光".equals(actionDesc)) {
                    if (TextUtils.isEmpty(mPresenter.getPluginInfo().navigationUrl)) {
                        mPresenter.getPluginInfo().navigationUrl = "https://members.example/userCenter/index.html";
                    }
                    TDManager.setTalkingData(category, actionDesc, map);
                    map.put("ClickURL", mPresenter.getPluginInfo().navigationUrl);
                } else {
                    TDManager.setPluginLinkTalkingData(category, actionDesc, map);
                }
            }
        });

        // 配置新导航图片跟点击事件
        if ("Y".equalsIgnoreCase(mPresenter.getPluginInfo().isShowIcon)) {
            mTitle.setRightImage(mPresenter.getPluginInfo().navigationImg, new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (TextUtils.isEmpty(mPresenter.getPluginInfo().navigationUrl)) {
                        mPresenter.getPluginInfo().navigationUrl = "https://members.example/userCenter/index.html";
                    }
                    PluginInfo plug = new PluginInfo();
                    plug.setUrl(mPresenter.getPluginInfo().navigationUrl);
                    ADOpenPluginManager.getInstance().openPlugin(plug);
                    // 埋点
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(mPresenter.getPluginInfo().pluginUid)) {
                        map.put("PluginId", mPresenter.getPluginInfo().pluginUid);
                    } else {
                        map.put("PluginId", "");
                    }

                    map.put("IdeaId", mPresenter.getPluginInfo().getIdeaId());
                    map.put("Category", mPresenter.getPluginInfo().getCategory());
                    map.put("PageURL", mPresenter.getPluginInfo().getUrl());
                    map.put("ClickURL", plug.getUrl());
                    TDManager.setPluginLinkTalkingData("新导航", "图片按钮", map);
                }
            });
        }

        // Scroll events move the close button according to canMove; see
        // webViewScroolChangeListener.
        webViewScroolChangeListener(mWebview);
        mWebview.setHFWebCharomClient(new HFWebChromeClientInterface() {

            @Override
            public void receiveTitle(String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int progressChanged) {

                // 假如刷新时间到达progressBar的“进度”，当前使用animation解决，当使用setProgress抛异常。加上该判断
                if (progressChanged > PROGRESS_FIX_NUM) {
                    try {
                        if (mInitProgressAnim != null && mInitProgressAnim.isRunning()) {
                            mInitProgressAnim.cancel();
                        }
                        mProgressBar.setProgress(progressChanged);
                    } catch (Exception e) {
                        Logger.d("CacheableWebView", e.toString());
                    } catch (Throwable e) {
                        Logger.d("CacheableWebView", e.toString());
                    }
                }
            }

        });
        // Tapping the error frame reloads the page and restarts the fake progress animation.
        mErrorFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.retryLoad();
                startProgress();
            }
        });


        // The close button gets a handler only when the presenter has a plugin; otherwise taps on
        // it do nothing.
        if (mPresenter.hasPlugin()) {
            mCloseBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.reportCloseClick();
                    finish();
                }
            });
        }

        ADH5IfCommon.setLoadingControlListener(new ADH5IfCommon.LoadingControlListener() {

            @Override
            public void onLoadingControl(String result) {
                // The page sends JSON; showOrNot 0 shows the spinner and 1 hides it. optInt
                // returns 0 for a missing key, so {} shows it. Any other value changes nothing,
                // and unparsable input is logged.
                JSONObject json = null;
                try {
                    json = NBSJSONObjectInstrumentation.init(result);
                    Logger.i("zl5711", "setLoadingControlListener====》" + json);
                    int showOrNot = json.optInt("showOrNot");
                    if (showOrNot == 0) {
                        showCircleProgressBar();
                        Logger.i("showOrNot", "showOrNot=>" + showOrNot);
                    } else if (showOrNot == 1) {
                        hideCircleProgressBar();
                        Logger.i("showOrNot", "showOrNot=>" + showOrNot);
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });
        // Returning true consumes every touch on the spinner overlay, so the page beneath cannot
        // be used while it is visible.
        mCircleLoadingView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
        // Receives share data pushed from the page. The URL gets the plugin uid appended, the
        // bundle becomes mShareEntity and the share UI opens. Runtime failures are only logged.
        mH5ShareDataListener = new IShareH5DataListener() {
            //客户端提供接口接收H5分享数据
            @Override
            public void onUpdate(Bundle data) {
                try {
                    data.putString("url", adUrl(data.getString("url")));
                    mShareEntity = new ShareEntity(data);
                    mTitle.showShare(getWebview(), false);
                } catch (RuntimeException e) {
                    Logger.e("CacheableWebViewActivity", e.toString());
                }
            }
        };

        mWebview.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both down and up so the activity does not also handle it,
                // but backPress runs only on ACTION_UP, so one press triggers one back.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    flag = true;
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Logger.d("CacheableWebViewActivity", "WEBVIEW ONKEY");
                        backPress();
                    }
                }

                return flag;
            }
        });

        // 悬浮框按钮
        showTucao();
    }

    /**
     * Without buoy info the button is left untouched. Otherwise it shows the default drawable
     * until the icon loads, reports exposure only on the first call and forwards clicks to the
     * presenter.
     */
    private void showTucao() {
        TuchaoInfo item = mPresenter.findTuchaoInfo();
        if (item != null) {
            mTucaoBtn.initData(item);
            mTucaoBtn.setImageDrawable(getResources().getDrawable(R.drawable.ad_default));
            imageLoader(item.getIconImg(), mTucaoBtn);

            //触发过第一次就不再上报
            if (!isShowTalkingToCao) {
                mPresenter.trackBuoyExposure(item);
                isShowTalkingToCao = true;
            }

            mTucaoBtn.setTuCaoListener(new TuCaoView.TuCaoClickListener() {

                @Override
                public void onTuCaoClick(TuchaoInfo info) {
                    mPresenter.onBuoyClick(info);
                }
            });

        }
    }

    /**
     * Appends the plugin uid as a bare query token: "a.html" becomes "a.html?" + uid and
     * "a.html?x=1" becomes "a.html?x=1&" + uid. A null URL or missing plugin info gives an empty
     * string.
     */
    private String adUrl(String mWebViewUrl) {
        if (mWebViewUrl != null && mPresenter != null && mPresenter.getPluginInfo() != null) {
            return mWebViewUrl.contains("?")
                    ? mWebViewUrl + "&" + mPresenter.getPluginInfo().pluginUid
                    : mWebViewUrl + "?" + mPresenter.getPluginInfo().pluginUid;
        } else {
            return "";
        }
    }

    public void onEventMainThread(WebViewBusEvent event) {
        // An event naming a WebView is handled only when the name matches this WebView's hashCode
        // as a string; an event with no WebView reaches every instance.
        if(event.getmWebview() != null && !event.getmWebview().equals("" + mWebview.hashCode())){
            return;
        }
        switch (event.getType()) {
            case 93:
                backPress();
                break;

            case 80:
                showCircleProgressBar();
                break;
            case 81:
                hideCircleProgressBar();
                break;
            case 94:
                // The visibility check ignores case, but the custom-title check compares with
                // lowercase "y" exactly: "Y" shows the title bar yet clears the custom title. The
                // text is then set at priority 2.
                if (null != event.getParam()) {
                    String isVisible = (String) event.getParam();
                    if (!TextUtils.isEmpty(isVisible)) {
                        if (isVisible.equalsIgnoreCase("y")) {
                            mTitle.setVisibility(View.VISIBLE);
                        } else if (isVisible.equalsIgnoreCase("n")) {
                            mTitle.setVisibility(View.GONE);
                        }
                    }
                    if ("y".equals(event.getParam())) {
                        if (event.getStrParam() != null && !event.getStrParam().equals("")) {
                            mPresenter.setCustomTitle(event.getStrParam());
                        }
                    } else {
                        mPresenter.setCustomTitle("");
                    }

                    setKitchenTitleText(2);
                }
                break;
            case 85:
                // The current auto mode and brightness are saved before the screen is forced to
                // stay on at full brightness (255), so a type 86 event or onDestroy can restore
                // them.
                isScreenBrightnessAuto = BrightnessUtil.isAutoBrightness(getContentResolver());
                mBrightness = BrightnessUtil.getScreenBrightness(this);
                if (isScreenBrightnessAuto) {
                    BrightnessUtil.stopAutoBrightness(CacheableWebViewActivity.this);
                }
                // 保持屏幕高亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // 设置当前activity的屏幕亮度值，0-255
                BrightnessUtil.setBrightness(this, 255);
                break;

            case 86:
                // Reverses a type 85 event: the saved brightness is written back, with values
                // below 80 raised to 100, the keep-screen-on flag is cleared and auto brightness
                // resumes if it was on.
                if (mBrightness != 0) {
                    mBrightness = mBrightness < 80 ? 100 : mBrightness;
                    BrightnessUtil.setBrightness(CacheableWebViewActivity.this, mBrightness);
                }
                // 取消VIEW保持高亮，一直亮屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (isScreenBrightnessAuto) {
                    BrightnessUtil.startAutoBrightness(CacheableWebViewActivity.this);
                }
                break;
            case 97:
                NavigationBarInfo navigationBarInfo = (NavigationBarInfo) event.getParam();
                setNavigationBar(navigationBarInfo);
                break;
            case 55:
                setCloseButtonIsShow((String) event.getParam());
                break;
            case 31:
                // A parameter that is not a CloseBtnInfo is ignored; otherwise its movement,
                // position and direction are copied and the button is animated to the new spot.
                Object closeParam = event.getParam();
                if (closeParam instanceof CloseBtnInfo) {
                    CloseBtnInfo closeBtnInfo = (CloseBtnInfo) closeParam;
                    canMove = closeBtnInfo.canMove;
                    mPosition = closeBtnInfo.position;
                    mDirection = closeBtnInfo.direction;
                    setWebCloseButton();
                }
                break;
            case 98:

                // The scanner is not started for a finishing activity; its result comes back to
                // onActivityResult under START_ACTIVITY_REQUEST_CODE.
                if (!isFinishing()) {
                    PageNavigator.startScanQRCode(START_ACTIVITY_REQUEST_CODE, this, (IModuleCallback) event.getParam());
                }
                break;

            case 100:
                String isShowClose = event.getStrParam();
                // This event can only show the title's close button, for "y" in any case; other
                // values leave it as is.
                if ("y".equalsIgnoreCase(isShowClose)) {
                    setKitchenTitleCloseBtnVisible();
                }
                break;

            // 获取通讯录信息
            case 151:
                // The callback target is stored before the permission check so that
                // onActivityResult can answer the page after the contact picker returns.
                concactParam = (HFJsCallbackParam) event.getParam();
                if (!isFinishing()) {
                    final int requestCode = 102;
                    String[] permissions = {
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS
                    };
                    // Both listeners open the phone contact picker with request code 102. The
                    // second opens it only for code 102, and on denial shows the dialog that
                    // explains where to grant the permission.
                    PermissionUtil.ResultSuccessListener resultSuccessListener = new PermissionUtil.ResultSuccessListener() {
                        @Override
                        public void success(int requestCode, String[] permissions) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            startActivityForResult(intent, 102);
                        }
                    };
                    PermissionUtil.ResultListener resultListener = new PermissionUtil.ResultListener() {

                        @Override
                        public void success(int requestCode, String[] permissions) {
                            if (requestCode == 102) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                startActivityForResult(intent, requestCode);
                            }
                        }

                        @Override
                        public void failed(int requestCode, String[] permissions) {
                            if (requestCode == 102) {
                                askPermissionDialog();
                            }
                        }
                    };
                    PermissionUtil.checkPermission(this, permissions, requestCode, null, resultSuccessListener, new RequestResult(resultListener));
                }

                break;

            // 打开外部插件
            case 152:
                // Reuses the current plugin info or builds a new one with navigationVersion "2". A
                // non-empty pluginUrl replaces its URL. Success or failure is posted back to the
                // page as JSON, and parse errors count as failure. With isCloseCurPlugin "Y" this
                // page closes after a successful open.
                concactParam = (HFJsCallbackParam) event.getParam();
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(event.getStrParam());
                    String pluginUrl = object.optString("pluginUrl");
                    PluginInfo pluginInfo = mPresenter.getPluginInfo();
                    // 当pluginInfo为空的时候；构造新的plugin，以pluginUrl打开
                    if (pluginInfo == null) {
                        pluginInfo = new PluginInfo();
                        pluginInfo.navigationVersion = "2";
                    }
                    // 打开指定的url页面
                    if (!TextUtils.isEmpty(pluginUrl)) {
                        pluginInfo.url = pluginUrl;
                    }
                    String isCloseCurPlugin = object.optString("isCloseCurPlugin");
                    boolean isSucc = ADOpenPluginManager.getInstance().openPlugin(pluginInfo, pluginUrl);
                    if (isSucc) {
                        ADH5IfManager.postEventJson(concactParam, HFHybridStatus.STATUS_SUCCESS, "{\"success\":\"open plugin successfully\"}");
                        if ("Y".equalsIgnoreCase(isCloseCurPlugin)) {
                            finishActivty();
                        }
                    } else {
                        ADH5IfManager.postEventJson(concactParam, HFHybridStatus.STATUS_FAILED, "{\"fail\":\"open plugin failed\"}");
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    ADH5IfManager.postEventJson(concactParam, HFHybridStatus.STATUS_FAILED, "{\"fail\":\"open plugin failed\"}");
                }
                break;

            // 显示tucaoView
            case 153:
                // Re-checks the ad only when the active container is not visible, so an ad already
                // on screen is neither re-added nor tracked twice.
                if (mAdContainer.getVisibility() != View.VISIBLE) {
                    showPluginAD(mPresenter.findPluginAd());
                }
                showTucao();
                break;


            case 105:
                String jsonData = (String) event.getParam();
                try {
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(jsonData);
                    // getString throws when "title" or "webview" is missing, so such events are
                    // only logged and nothing is reported.
                    String title = jsonObj.getString("title");
                    String webView = jsonObj.getString("webview");
                    // 接口4：插件页面获取和 设置NavigationBar标题
                    if (mWebview.toString().equals(webView) && !TextUtils.isEmpty(title)) {
                        mPresenter.setCustomTitle(title);
                        setKitchenTitleText(1);
                    }
                    defaultKitchenTitlePriority();
                    Map<String, String> map = new HashMap<>();
                    map.put("URL", mWebview.getUrl());
                    if (null != mPresenter.getPluginInfo()) {
                        map.put("PluginId", mPresenter.getPluginInfo().pluginUid);
                        map.put("IdeaId", mPresenter.getPluginInfo().getIdeaId());
                        map.put("Category", mPresenter.getPluginInfo().getCategory());
                    } else {
                        map.put("PluginId", "");
                        map.put("IdeaId", "");
                    }

                    map.put("PageTitle", title);
                    TDManager.setPluginLinkTalkingData("插件内容页", "插件页面访问", map);
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown when the contacts permission is refused; one button only dismisses, the other opens
     * the app's settings page through PermissionUtil.
     */
    private void askPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("未获得授权获取通讯录")
                .setMessage("请在手机\"设置\"-\"应用程序管理\"-\"应用\"-\"权限管理\"-\"获取联系人\"中打开")
                .setNegativeButton("好", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.openSettingActivity(CacheableWebViewActivity.this);
                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Each "Y" flag (any case) turns on its title bar part and any other value turns it off; a
     * null info changes nothing. A non-empty title is set at priority 2, so page-finish updates
     * cannot override it.
     */
    private void setNavigationBar(NavigationBarInfo navigationBarInfo) {

        if (navigationBarInfo != null) {
            if ("Y".equalsIgnoreCase(navigationBarInfo.getIsShowMore())) {
                // 显示右边分享菜单
                mTitle.showMenu();
            } else {
                // 隐藏右边分享菜单
                mTitle.hideMenu();
            }
            if ("Y".equalsIgnoreCase(navigationBarInfo.getIsShowPersonal())) {
                mTitle.setShareStatusBar(true);
            } else {
                mTitle.setShareStatusBar(false);
            }
            if ("Y".equalsIgnoreCase(navigationBarInfo.getIsShowShare())) {
                mTitle.setShareNavBar(true);
            } else {
                mTitle.setShareNavBar(false);
            }
            if (navigationBarInfo.getTitle() != null && !"".equals(navigationBarInfo.getTitle())) {
                mPresenter.setCustomTitle(navigationBarInfo.getTitle());
                setKitchenTitleText(2);
            }
        }

    }

    /**
     * The show check ignores case but the hide check matches only lowercase "n"; an empty value
     * changes nothing.
     */
    protected void setNaviBarIsShow(String isVisible) {
        if (!TextUtils.isEmpty(isVisible)) {
            if (isVisible.equalsIgnoreCase("y")) {
                showNavigationBar();

            } else if (isVisible.equals("n")) {
                hideNavigationBar();
            }
        }
    }

    /**
     * The title bar and the floating close button are kept mutually exclusive: showing the bar
     * hides the button and hiding the bar shows it.
     */
    private void showNavigationBar() {
        if (null != mTitle) {
            mTitle.setVisibility(View.VISIBLE);

            setCloseButtonIsShow("n");

        }
    }

    private void hideNavigationBar() {
        if (null != mTitle) {
            mTitle.setVisibility(View.GONE);

            setCloseButtonIsShow("y");
        }
    }

    /**
     * 设置关闭按钮可见
     */
    private void setKitchenTitleCloseBtnVisible() {
        // The close button in the title bar is only ever turned on here, after the first in-page
        // back step.
        if (null != mWebview && null != mTitle) {
            if (mTitle.getLeftCloseBtnVisible() != View.VISIBLE) {
                mTitle.setLeftCloseBtnVisible(View.VISIBLE);
            }
        }
    }

    /**
     * 重置标题优先级
     */
    private void defaultKitchenTitlePriority() {
        // Dropping to DEFAULT (0) means any later setKitchenTitleText call, even at priority 1,
        // replaces the title.
        curPriority = DEFAULT;
        mPresenter.setCustomTitle("");
    }


    /**
     * 设置标题文字，会受到优先级控制
     *
     * @param priority 优先级，如果优先级小于，当前，则不更新数据
     */
    private void setKitchenTitleText(int priority) {
        // For example, with curPriority 2 a call with priority 1 is ignored, while a call with
        // priority 2 updates the text and keeps the priority at 2.
        if (null != mWebview && null != mTitle) {
            if (priority >= curPriority) {
                curPriority = priority;
                mTitle.setTitleText(mPresenter.getShortTitle());
            }
        }
    }

    /**
     * Moves the close button horizontally. For example, position "30" on a 1080-pixel screen with
     * closeRight 30 and a 60-pixel button gives target 324. "right" gives toX = 1080 − 324 − 60 =
     * 696, so mOffset = 696 − (1080 − 30 − 60) = −294. "left" gives toX 324 and mOffset −666. A
     * position that does not parse is only logged.
     */
    protected void setWebCloseButton() {

        try {
            double position = Double.parseDouble(mPosition);
            if (position < 0) {
                position = 0;
            }
            if (position > 100) {
                position = 100;
            }
            double target = position * mScreenWidth / 100;
            int toX = 0;
            if (mDirection.equals("right")) {
                // On the right side the target never comes closer to the edge than closeRight, so
                // positions near 0 keep the layout margin.
                if (target < closeRight) {
                    target = closeRight;
                }
                toX = (int) (mScreenWidth - target - mCloseBtn.getWidth());
            } else if (mDirection.equals("left")) {
                toX = (int) target;
            }
            mOffset = toX - (mScreenWidth - closeRight - mCloseBtn.getWidth());

            ObjectAnimator closeAnim = ObjectAnimator.ofFloat(mCloseBtn, "translationX",
                    mCloseBtn.getTranslationX(), mOffset);
            closeAnim.setInterpolator(new AccelerateInterpolator());
            closeAnim.setDuration(300);
            closeAnim.start();

        } catch (NumberFormatException e) {
            Logger.e("adrWebview", e);
        }
    }

    /**
     * Only "y" makes the button visible. Any other non-empty value uses INVISIBLE, which keeps its
     * layout space, and a null or empty value changes nothing.
     */
    private void setCloseButtonIsShow(String isShow) {
        if (mCloseBtn != null && !TextUtils.isEmpty(isShow)) {
            if (isShow.equals("y")) {
                int totalShow = View.VISIBLE;
                if (mCloseBtn.getVisibility() != totalShow) {
                    mCloseBtn.setVisibility(totalShow);
                }
            } else {
                int totalHidden = View.INVISIBLE;
                if (mCloseBtn.getVisibility() != totalHidden) {
                    mCloseBtn.setVisibility(totalHidden);
                }
            }
        }
    }

    /**
     * Runs after each ad is shown. It reads closeRight (needed by setWebCloseButton), sets the top
     * margin to the resource margin plus the measured height the ad container reports after the
     * measure call, and applies the close drawable. With a plugin it also refreshes mScreenWidth.
     */
    private void initCloseBtn() {
        Resources resources = getResources();
        closeRight = (int) resources.getDimension(R.dimen.rym_webview_closebtn_marginRight);
        int closeTop = (int) resources.getDimension(R.dimen.rym_webview_closebtn_marginTop);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCloseBtn.getLayoutParams();
        mAdContainer.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
        params.topMargin = closeTop + mAdContainer.getMeasuredHeight();
        params.rightMargin = closeRight;
        mCloseBtn.setLayoutParams(params);
        mCloseBtn.setContentDescription("closeButton");
        mCloseBtn.setBackgroundDrawable(resources.getDrawable(R.drawable.rym_anydoor_webview_close_btn));

        if (mPresenter.hasPlugin()) {
            getScreenWidth();
        }
    }

    /**
     * Takes the width from the default display's metrics; if the window manager or display is
     * null, the earlier value is kept.
     */
    private void getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        if (getWindowManager() != null) {
            Display display = getWindowManager().getDefaultDisplay();
            if (display != null) {
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mScreenWidth = dm.widthPixels;
            }
        }
    }

    //webview滚动监听
    protected void webViewScroolChangeListener(RYMManifestWebView webView) {
        if (null != webView) {
            // With canMove "Y", leaving the top of the page animates the button to translation 0
            // once, and returning to y == 0 animates it back to mOffset once. ismove prevents
            // repeating the animation on every scroll event.
            webView.setOnCustomScroolChangeListener(new RYMManifestWebView.ScrollChangeListener() {

                @Override
                public void onScrolled(int x, int y, int oldX, int oldY) {

                    if (canMove.equalsIgnoreCase("N")) {// 不允许移动
                        return;
                    }
                    // 允许移动时
                    if (canMove.equalsIgnoreCase("Y")) {
                        // 滚动到顶部，位置回复
                        if (y == 0) {
                            // 如果上次发生移动
                            if (!ismove) {
                                ismove = true;
                                startCloseBtnAnim(false);

                            }
                        } else if (ismove) {
                            startCloseBtnAnim(true);
                            ismove = false;
                        }

                    }

                }
            });
        }
    }

    /**
     * false animates to the configured mOffset and true animates to 0, in both cases from the
     * current translation over 300 ms.
     */
    protected void startCloseBtnAnim(boolean purpose) {

        ObjectAnimator anim;
        if (!purpose) {
            anim = ObjectAnimator.ofFloat(mCloseBtn, "translationX", mCloseBtn.getTranslationX(), mOffset);
        } else {
            anim = ObjectAnimator.ofFloat(mCloseBtn, "translationX", mCloseBtn.getTranslationX(), 0);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Code 1 shows the timeout image and is reported; code 5 shows the no-network image and is not
     * reported. Every other code shows the server error image and is reported with the page URL
     * and the error source from ADH5IfCommon.
     */
    private void setErrImg(int errCode) {
        Resources resources = getResources();
        Map<String, String> map = new HashMap<>();
        map.put("PluginId", mPresenter.pluginInfo.pluginUid);
        map.put("Category", AnydoorConfigConstants.getClassTypeStr());
        map.put("PageURL", mWebview.getUrl());
        map.put("ErrorSource", ADH5IfCommon.getPluginError());
        if (errCode == 1) {// 网络超时
            mErrImage.setImageDrawable(resources.getDrawable(R.drawable.rym_timeout));
            mErrText.setText(resources.getString(R.string.rym_web_time_out));
            TDManager.setTalkingData("插件异常", "网络超时", map);
        } else if (errCode == 5) {// 无网络
            mErrImage.setImageDrawable(resources.getDrawable(R.drawable.icon_no_net));
            mErrText.setText(resources.getString(R.string.rym_webview_no_net));
        } else {// 其他异常
            mErrImage.setImageDrawable(resources.getDrawable(R.drawable.rym_server_exception));
            mErrText.setText(resources.getString(R.string.rym_web_server_error));
            TDManager.setTalkingData("插件异常", "服务器异常", map);

        }
    }

    /**
     * ObjectAnimator drives the "progressValue" property through the public setProgressValue
     * method, so renaming that method would stop the animation. It moves the bar from 0 to 50 in
     * 400 ms before real progress arrives.
     */
    private void startProgress() {
        mInitProgressAnim = ObjectAnimator.ofInt(this, "progressValue", 0, PROGRESS_FIX_NUM);
        mInitProgressAnim.setDuration(400);
        mInitProgressAnim.start();
    }

    private void startFinishProgress() {
        // Below 100 the start animation is cancelled, the bar animates from its current value to
        // 100 in 200 ms and hides when the animation ends. At 100 or more it hides at once.
        if (mProgressBar.getProgress() < 100) {
            if (mInitProgressAnim != null && mInitProgressAnim.isRunning()) {
                mInitProgressAnim.cancel();
            }
            finishProgressAnim = ObjectAnimator.ofInt(this, "progressValue", mProgressBar.getProgress(), 100);
            finishProgressAnim.setDuration(200);
            finishProgressAnim.start();
            finishProgressAnim.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Setter target of the progress animations in startProgress and startFinishProgress; it must
     * stay public under this name.
     */
    public void setProgressValue(int value) {
        mProgressBar.setProgress(value);
    }

    private void showCircleProgressBar() {
        mCircleLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideCircleProgressBar() {
        mCircleLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult=" + requestCode + ";data=" + data);
        // The scan result is read from the "result" extra and passed to the registered scan
        // listener. A missing result passes an empty string, so the listener always gets an
        // answer.
        if (requestCode == START_ACTIVITY_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                String mPhone = data.getExtras().getString("result");
                if (ADH5Interface.getScanQRCodeListener() != null) {
                    ADH5Interface.getScanQRCodeListener().scanQRCode(mPhone);
                }

            } else {
                if (ADH5Interface.getScanQRCodeListener() != null) {
                    ADH5Interface.getScanQRCodeListener().scanQRCode("");
                }
            }
        } else if (102 == requestCode && resultCode == RESULT_OK && data != null && concactParam != null) {
            ContactsLoaderCallbacks contactsLoaderCallbacks = new ContactsLoaderCallbacks(new IModuleCallback() {

                @Override
                public void callback(boolean success, String result) {
                    if (success) {
                        ADH5IfManager.postEventJson(concactParam, HFHybridStatus.STATUS_SUCCESS, result);
                    } else {
                        ADH5IfManager.postEventJson(concactParam, HFHybridStatus.STATUS_FAILED, result);
                    }
                }
            }, CacheableWebViewActivity.this, data.getData());
            getLoaderManager().restartLoader(0, null, contactsLoaderCallbacks);
            getLoaderManager().initLoader(0, null, contactsLoaderCallbacks);
        }
    }

    /**
     * An empty URL or missing fetcher means no load. The completion callback posts to the main
     * thread. For the ad image it shows the container and the image view first. The bitmap is set
     * only when isGifView returns true, that is when the file was not shown as a GIF.
     */
    private void imageLoader(final String url, final GifImageView iv) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
        if (imageFetcher != null) {
            imageFetcher.loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCompleteWithStream(String imageUri, Bitmap loadedImage, FileInputStream fileInputStream) {
                    super.onLoadingCompleteWithStream(imageUri, loadedImage, fileInputStream);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (iv != null) {
                                if (iv == mIvAd && mAdContainer != null) {
                                    mAdContainer.setVisibility(View.VISIBLE);// 显示广告
                                    mIvAd.setVisibility(View.VISIBLE);
                                }
                                if (isGifView(iv, fileInputStream)) {
                                    iv.setImageBitmap(loadedImage);
                                }

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Tries to decode the cached file as a GIF and, if that works, sets it as the view's
     * background and returns false. With no stream or an IOException it returns true, so the
     * caller falls back to the static bitmap.
     */
    private boolean isGifView(ImageView iv, FileInputStream fileInputStream) {
        boolean isGifView = true;
        if (fileInputStream != null) {
            try {
                GifDrawable gifDrawable = new GifDrawable(fileInputStream.getFD());
                iv.setBackgroundDrawable(gifDrawable);
                isGifView = false;
            } catch (IOException e) {
                Logger.i(TAG, e.toString());
            }
        }
        return isGifView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtil, which calls the listeners registered by the contacts
        // request (type 151 event).
        PermissionUtil.handlePermissions(requestCode, permissions, grantResults);
    }

}
