/*
 * Abstract tile for one downloadable app in the left screen list; subclasses create the child
 * views in initLayout and report the column layout through isThreeColumn. setViewData binds an
 * AppInfo, requests icon and background images through ImageFetcher and posts each result to the
 * main looper, then applies either the launch look (state 0) or the download look (state 1), each
 * with its own click listener. The look last shown for each package is stored under the package
 * name plus "_isLight". LeftScreenEvents update progress, start installs and flip the tile with a
 * rotation when the stored and actual availability differ, and the tile listens only while
 * attached.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.AnyDoorDownloadManager;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.SimpleImageLoadingListener;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ClickTimeSpanUtil;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class AppItemView extends RelativeLayout {
    private static final String TAG = AppItemView.class.getSimpleName();
    private AppInfo appInfo;
    // 0: 可启动状态, 1: 待下载状态
    private int state;
    /**
     * Width used to size the description text; the constructor picks it from the screen width.
     */
    private int itemWidth = 0;

    /**
     * Package-visible so subclass initLayout can assign them. progressBar, nameView,
     * descriptionView and downloadIcon are used without null checks, so initLayout must create
     * them.
     */
    RoundProgressBar progressBar;
    TextView nameView;
    TextView descriptionView;
    ImageView iconView;
    ImageView bgView;
    ImageView downloadIcon;

    public AppItemView(Context context) {
        super(context);
        // 720 px threshold: a 1080 px wide screen uses rym_middle_size, while a 540 px screen uses
        // the three-column size.
        if (Tools.getScrenWidth(getContext()) >= 720) {
            itemWidth = (int) getContext().getResources().getDimension(R.dimen.rym_middle_size);
        } else {
            itemWidth = (int) getContext().getResources().getDimension(R.dimen.rym_middle_size_three_col);
        }
        initLayout();
    }

    protected abstract void initLayout();

    protected abstract boolean isThreeColumn();

    public void setViewData(AppInfo appInfo) {
        // Returns early for null, or for data equal to what is already bound, so rebinding the
        // same app does not reload images or reset state.
        if (appInfo == null || (this.appInfo != null) && this.appInfo.equals(appInfo)) {
            return;
        }

        this.appInfo = appInfo;
        progressBar.setAppInfo(appInfo);

        nameView.setText(appInfo.appName);

        float gap = this.getContext().getResources().getDimension(R.dimen.rym_appname_to_left);
        // Text width is the item width minus the gap on each side, e.g. 300 - 2 * 12 = 276 px;
        // ellipsizeText also gets 2.32 or 1.32 depending on the column mode.
        float actualDesTextViewWidth = (itemWidth - 2 * gap);
        float dipWidth = (float) ((isThreeColumn()) ? 2.32 : 1.32);
        String text = AppUiUtils
                .ellipsizeText(dipWidth, descriptionView,
                        appInfo.description, actualDesTextViewWidth);
        descriptionView.setText(text);

        final ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
        // The icon is requested only when there is a picSrc and a fetcher; otherwise the current
        // icon stays.
        if (!TextUtils.isEmpty(appInfo.picSrc)
                && ImageFetcherUtil.getImageFetcher() != null) {

            imageFetcher
                    .loadImage(
                            appInfo.picSrc,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingCompleteWithStream(
                                        String imageUri, final Bitmap bitmap,
                                        FileInputStream inputStream) {
                                    super.onLoadingCompleteWithStream(imageUri,
                                            bitmap, inputStream);
                                    if (iconView == null) {
                                        return;
                                    }
                                    // Posting to the main looper keeps the ImageView update on the
                                    // UI thread, whatever thread delivers the callback.
                                    Handler uiHandler = new Handler(
                                            Looper.getMainLooper());
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            iconView.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            });
        }

        // The background colour is set at once; then, if bgImgs has entries, only the first image
        // is loaded into bgView.
        int defaultBgColor = AppUiUtils.parseColor(appInfo.bgColor);
        this.setBackgroundColor(defaultBgColor);

        if (ImageFetcherUtil.getImageFetcher() != null) {
            if (appInfo.bgImgs != null && appInfo.bgImgs.size() > 0) {

                imageFetcher.loadImage(
                        appInfo.bgImgs.get(0).imgUrl,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingCompleteWithStream(
                                    String imageUri, final Bitmap bitmap,
                                    FileInputStream inputStream) {
                                super.onLoadingCompleteWithStream(imageUri,
                                        bitmap, inputStream);

                                if (bgView == null) {
                                    return;
                                }

                                Handler uiHandler = new Handler(
                                        Looper.getMainLooper());
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bgView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
            }
        }

        // On first install the current availability is shown and stored. Later, when stored and
        // current availability differ and the tile is off screen, the stored look is kept so a
        // type 6 event can flip it visibly. For example, stored false and now installed, off
        // screen: the download look stays until the tile is visible when a type 6 event arrives.
        boolean localState = AppUiUtils.isAppAvailable(appInfo);

        if (PreferencesUtils.getBoolean(getContext(),
                "sdk_first_install", true)) {
            setState(localState);
            PreferencesUtils.putBoolean(getContext(), appInfo.androidPkg
                    + "_isLight", localState);
        } else {
            boolean lastState = PreferencesUtils.getBoolean(getContext(),
                    appInfo.androidPkg + "_isLight", false);
            boolean needFlip = lastState ^ localState;
            if (needFlip && !isVisibleOnScreen()) {
                setState(!localState);
            } else {
                setState(localState);
            }
        }
    }

    /**
     * true applies the launch look (state 0); false applies the download look (state 1).
     */
    private void setState(boolean state) {

        if (state) {
            applyLaunchState();
        } else {
            applyDownloadState();
        }
    }

    private void applyLaunchState() {
        state = 0;
        downloadIcon.setVisibility(View.INVISIBLE);
        nameView.setTextColor(Color.WHITE);
        descriptionView.setTextColor(Color.WHITE);
        // On click: launch if installed; otherwise install the downloaded APK if it is present and
        // its MD5 matches; otherwise fall back to the download look with a toast.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every exit path of this listener, including the early return below, calls
                // onClickEventExit to close this trace.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HashMap<String, String> events = new HashMap<String, String>();
                events.put("TgtAppid", appInfo.appId);
                events.put("Loc", appInfo.displayIndex);
                TDManager.setSDKLinkTalkData("下载中心",
                        "已下载点击", events);
                if (OpenAppUtil.isAppInstalled(appInfo.androidPkg)) {
                    AnyDoorDownloadManager.getInstance().startLaunch(
                            appInfo.androidPkg);
                } else if (AnyDoorDownloadManager.getInstance().apkAvailabe(
                        AnyDoorDownloadManager.getInstance().apkFilePath(
                                appInfo.androidPkg))) {

                    // The expected hash is stored under the package name plus "md5". On a mismatch
                    // the file is deleted, the tile flips to the download look and the stored flag
                    // becomes false.
                    String client_md5 = PreferencesUtils.getString(PAAnydoorInternal.getInstance()
                                    .getContext(), appInfo.androidPkg + "md5",
                            "");
                    File file = new File(AnyDoorDownloadManager.getInstance().apkFilePath(appInfo.androidPkg));
                    String server_md5 = MD5Coder.getFileMD5(file);
                    if (!client_md5.equals(server_md5)) {
                        Toast.makeText(PAAnydoorInternal.getInstance()
                                        .getContext(), "文件可能已经被修改,无法安装",
                                Toast.LENGTH_SHORT).show();
                        file.delete();
                        FlipAnimator
                                .create(AppItemView.this)
                                .setFirstEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyDownloadState();
                                        PreferencesUtils
                                                .putBoolean(
                                                        getContext(),
                                                        appInfo.androidPkg
                                                                + "_isLight",
                                                        false);
                                    }
                                }).start();
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The hashes match, so installation starts from the stored APK path.
                    AnyDoorDownloadManager.getInstance().startInstall(appInfo.androidPkg);
                } else {
                    Logger.i(TAG, "出错");
                    // Neither installed nor a usable APK: switches straight to the download look
                    // without any flip.
                    applyDownloadState();
                    Toast.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    R.string.rym_packge_is_not_found),
                            Toast.LENGTH_LONG).show();
                }

                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void applyDownloadState() {
        state = 1;
        progressBar.setVisibilityAnimated(View.INVISIBLE, false);
        downloadIcon.setVisibility(View.VISIBLE);
        // Alpha 0x99 dims the name and description to about 60 percent opaque white.
        nameView.setTextColor(0x99ffffff);
        descriptionView.setTextColor(0x99ffffff);
        // On click: a second click within 1000 ms is ignored. A non-empty download URL opens as a
        // plugin page; otherwise the progress bar is shown after a delay. The analytics event is
        // recorded in both cases.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSEventTraceEngine.onClickEventEnter(v, this);

                if (ClickTimeSpanUtil.isFastDoubleClick(1000)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (appInfo.getDownloadUrl() != null
                        && !"".equals(appInfo.getDownloadUrl())) {
                    Logger.d(TAG, appInfo.downloadUrl);
                    openDownloadPage(appInfo.downloadUrl, appInfo.displayIndex,
                            appInfo.appId);
                } else {
                    progressBar.showWithDelay();
                }
                HashMap<String, String> events = new HashMap<String, String>();
                events.put("TgtAppid", appInfo.appId);
                events.put("Loc", appInfo.displayIndex);
                TDManager.setSDKLinkTalkData("下载中心",
                        "未下载点击", events);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Every tile receives every event and filters for its own app: by frontDisplayIndex for types
     * 1 to 3 and by appId for type 4. Types not listed are ignored.
     */
    public void onEventMainThread(LeftScreenEvent event) {
        switch (event.getType()) {
            case 1: // 更新下载进度
                AppInfo info = (AppInfo) event.getParam();
                int progress = event.getIntParam();
                // Progress is applied only within 0 to 100 inclusive, so -1 or 101 is dropped.
                if (appInfo != null && info != null && appInfo.frontDisplayIndex.equals(info.frontDisplayIndex) && progress >= 0 && progress <= 100) {
                    this.progressBar.setProgress(progress);
                }
                break;

            case 2:
                AppInfo installedApp = (AppInfo) event.getParam();
                if (appInfo != null && installedApp != null && appInfo.frontDisplayIndex.equals(installedApp.frontDisplayIndex)) {
                    startInstallFlow();
                }
                break;

            case 3: {
                // 开始翻转
                AppInfo launchedApp = (AppInfo) event.getParam();
                if (appInfo != null && launchedApp != null && appInfo.frontDisplayIndex.equals(launchedApp.frontDisplayIndex)) {
                    playFlipAnimation();
                }

                break;
            }

            case 4: {
                String downloadApk = (String) event.getParam();
                // For this app, the bar is hidden only while the tile shows the download look and
                // the bar reports no download in progress.
                if (appInfo != null && !TextUtils.isEmpty(downloadApk) && downloadApk.equals(appInfo.appId)) {
                    if (state == 1
                            && this.progressBar != null
                            && !this.progressBar.isDownloading()) {
                        this.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }

            case 9: {
                String failedApk = (String) event.getParam();

                if (appInfo != null && !TextUtils.isEmpty(failedApk) && !failedApk.equals(appInfo.appId)) {
                    if (state == 1 && this.progressBar != null && !this.progressBar.isDownloading()) {
                        this.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }

            // Type 6, posted by ADLeftScreenView after the intro delay: rechecks availability and,
            // only when it differs from the stored flag and the tile is visible, flips and stores
            // the new state at the halfway point. Off-screen tiles keep their old look.
            case 6: {
                if (null != appInfo) {
                    boolean lastState = PreferencesUtils.getBoolean(getContext(),
                            appInfo.androidPkg + "_isLight", false);
                    boolean localState = AppUiUtils.isAppAvailable(appInfo);
                    boolean needFlip = lastState ^ localState;
                    if (needFlip && isVisibleOnScreen()) {
                        FlipAnimator
                                .create(AppItemView.this)
                                .setFirstEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        setState(localState);
                                        PreferencesUtils
                                                .putBoolean(
                                                        getContext(),
                                                        appInfo.androidPkg
                                                                + "_isLight",
                                                        localState);
                                    }
                                }).start();
                    }

                }
                break;
            }
        }
    }

    private void playFlipAnimation() {
        // Two halves, 0 to -90 degrees then 90 to 0; the set's 500 ms duration applies to each
        // half, so the flip takes 1000 ms, linear.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator firstPart = ObjectAnimator.ofFloat(this, "rotationY",
                0, -90);
        firstPart.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The download look is applied while the tile is edge-on, so the change is not
                // seen.
                applyDownloadState();
            }
        });

        ObjectAnimator secondPart = ObjectAnimator.ofFloat(this, "rotationY",
                90, 0);

        set.setDuration(500);

        set.setInterpolator(new LinearInterpolator());
        set.play(secondPart).after(firstPart);
        set.start();
    }

    private void startInstallFlow() {

        // On screen, the tile flips to the launch look, stores true at the midpoint and starts
        // installing after the second half. Off screen, installing starts at once and neither the
        // look nor the stored flag changes.
        progressBar.setVisibilityAnimated(View.INVISIBLE, false);

        if (isVisibleOnScreen()) {
            FlipAnimator.create(this)
                    .setFirstEndAction(new Runnable() {
                        @Override
                        public void run() {
                            applyLaunchState();
                            PreferencesUtils.putBoolean(getContext(),
                                    appInfo.androidPkg + "_isLight",
                                    true);
                        }
                    }).setSecondEndAction(new Runnable() {
                        @Override
                        public void run() {
                            AnyDoorDownloadManager.getInstance().startInstall(
                                    appInfo.androidPkg);
                        }
                    }).start();
        } else {
            AnyDoorDownloadManager.getInstance().startInstall(appInfo.androidPkg);
        }
    }

    /** 当前view是否显示在屏幕中 */
    private boolean isVisibleOnScreen() {
        // A tile counts as on screen only when it is shown and its left edge in the window is
        // strictly positive, so x 0 or a tile moved off to the left counts as off screen.
        boolean isOnScreen = false;
        if (this.isShown()) {
            int[] position = new int[2];
            getLocationInWindow(position);
            if (position[0] > 0) {
                isOnScreen = true;
            }
        }
        return isOnScreen;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Opens the URL as a plugin, switches the main view to the plugin screen and records an
     * exposure event. Any exception is logged and swallowed, so the click cannot crash.
     */
    protected void openDownloadPage(String url, String seq, String appid) {
        try {
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setUrl(url);

            ADOpenPluginManager.getInstance().openPlugin(pluginInfo);

            UIManager.getInstance().getAnydoorView()
                    .showMainScreenPluginView(-1, true);

            Map<String, String> events = new HashMap<String, String>();
            events.put("URL", url);
            events.put("TgtAppId", appid);
            events.put("Loc", seq);
            TDManager.setSDKLinkTalkData("下载中心",
                    "下载页面曝光", events);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach this tile only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
