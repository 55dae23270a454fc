/*
 * Builds the hybrid page's title bar from a layout and relays its back, close and more clicks,
 * plus the share popup's actions, to one PAKitchenTitleListener. The bar owns a SharePopupWindow.
 * It is made at construction, made again on demand after destroySharePopup, and each time it is
 * shown it receives the title text, its layout and the static colors. Background and text colors
 * are static and read during construction, so setBgColor and setTxtColor must run before a bar is
 * built to affect its views. setTitleText places the title by measuring the left and right
 * controls against the screen width.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.library.hfbitmapfun.FailReason;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.ImageLoadingListener;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareEntity;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class PAKitchenTitle extends RelativeLayout {

    public static final String TAG = PAKitchenTitle.class.getSimpleName();
    /**
     * Shared by all bars; 0 means unset, which leaves the layout's background and the popup's
     * default title bar color.
     */
    private static int bgColor;
    private static int txtColor = Color.parseColor("#333333");
    private View backLayout, menuLayout;
    private TextView closeBtn, titleView;
    /**
     * Stay -1 until first measured; each getter measures again and overwrites them.
     */
    private int backViewWidth = -1, closeViewWidth = -1, rightViewWidth = -1;
    private PAKitchenTitleListener listener;
    private Activity activity;
    private SharePopupWindow sharePopup;
    // Hands the popup's actions to the title listener; set on every popup, also one rebuilt after
    // destroySharePopup.
    private final SharePopupWindow.ShareActionListener shareActionListener = new SharePopupWindow.ShareActionListener() {
        @Override
        public void onRefresh() {
            if (null != listener) {
                listener.onShareClicked();
            }
        }

        @Override
        public void onUserCenter() {
            if (null != listener) {
                listener.onPopupDismissed();
            }
        }

        @Override
        public void onTrack(String event1, String event2) {
            if (null != listener) {
                listener.onTrack(event1, event2);
            }
        }
    };
    /**
     * True when the last popup was opened by the page through showShare, false when it was opened
     * from the more menu.
     */
    private boolean showByH5;
    private String curUrl = "";
    private ImageView shareIcon;

    public PAKitchenTitle(Context context) {
        super(context);
        initView(context);
    }

    public PAKitchenTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PAKitchenTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static void setBgColor(int color) {
        bgColor = color;
    }

    /**
     * Also pushes the color to the three drawn icon classes, which copy it only when constructed.
     */
    public static void setTxtColor(int pTxtColor){
        txtColor = pTxtColor;
        PaKitchenBackMenu.setColor(pTxtColor);
        PAKitchenCloseMenu.setColor(pTxtColor);
        PAKitchenMoreMenu.setColor(pTxtColor);
    }

    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * The url is kept even without a popup; a popup that exists now gets it right away.
     */
    public void setCurUrl(String url) {
        curUrl = url;
        if (sharePopup != null) {
            sharePopup.setPageUrl(url);
        }
    }

    /**
     * This and the next two setters require a popup, which is null after destroySharePopup until
     * showSharePopup builds one; refreshShareMenu also needs a listener.
     */
    public void setShareStatusBar(boolean enabled) {
        sharePopup.setPersonalEnabled(enabled);
    }

    public void setShareNavBar(boolean enabled) {
        sharePopup.setShareLayoutVisible(enabled);
    }

    public void refreshShareMenu() {
        sharePopup.updateShareGrid(listener.isShareEnabled());
    }

    /**
     * Measures the text's bounds with the view's own paint, so it gives the text's pixel width
     * whatever size the view currently has.
     */
    private int getTitleWidth() {
        String text = titleView.getText().toString();
        Rect rect = new Rect();
        titleView.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private void initView(Context context) {
        Logger.e("debug===" , "startcreateTitle=" + System.currentTimeMillis());
        // The context must be an Activity; any other type throws a ClassCastException here.
        activity = (Activity) context;
        View root = inflate(activity, R.layout.rym_title_bar, null);
        if (root != null) {
            int titleHeight = (int)getResources().getDimension(R.dimen.rym_share_title_height);
            // The layout is inflated without a parent, then added spanning the width at the fixed
            // title height dimension.
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
            titleView = (TextView) root.findViewById(R.id.rym_title_textview);
            backLayout = root.findViewById(R.id.rym_kitchen_left_back_layout);
            closeBtn = (TextView) root.findViewById(R.id.rym_left_close_btn);
            menuLayout = root.findViewById(R.id.rym_kitchen_right_menu_layout);
            shareIcon = (ImageView) root.findViewById(R.id.rym_kitchen_right_pingan_is_here);
            // Hidden until setRightImage supplies an image.
            shareIcon.setVisibility(GONE);
            ((TextView)findViewById(R.id.rym_kitchen_back)).setTextColor(txtColor);
            // The more menu stays hidden until showMenu.
            hideMenu();
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onBackClicked();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onCloseClicked();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // share
            if (sharePopup == null) {
                // Always built here, since initView runs from the constructors while the field is
                // still null; the action listener is set before any show.
                sharePopup = new SharePopupWindow(activity);
                sharePopup.setActionListener(shareActionListener);
                if (bgColor != 0) {
                    sharePopup.setTitleBarColor(bgColor);
                }
                closeBtn.setTextColor(txtColor);
                sharePopup.setTitleColor(txtColor);
            }
            // With no color set, the container keeps its layout background.
            if(bgColor != 0){
                findViewById(R.id.rym_kitchen_container).setBackgroundColor(bgColor);
            }
            titleView.setTextColor(txtColor);
            Logger.e("debug===" , "endcreateTitle=" + System.currentTimeMillis());
        }
    }

    public void setPluginInfo(final PluginInfo pluginInfo) {
        // Replaces any earlier click handler on the menu. A null plugin yields empty ids but the
        // same category.
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Map<String, String> param = new HashMap<String, String>();
                if (pluginInfo != null) {
                    param.put("Pluginid", pluginInfo.pluginUid);
                    param.put("IdeaId", pluginInfo.getIdeaId());
                    param.put("Category", AnydoorConfigConstants.getClassTypeStr());
                } else {
                    param.put("Pluginid", "");
                    param.put("IdeaId", "");
                    param.put("Category", AnydoorConfigConstants.getClassTypeStr());
                }
                param.put("PageURL", curUrl == null ? "" : curUrl);
                // Like the other callbacks this checks listener for null.
                if (listener != null) {
                    listener.onTrack("新导航", "更多");
                }
                // Opened from the menu, so it is not a page call; the popup is told the page is
                // H5.
                showSharePopup(v, false, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public boolean isShowByH5() {
        return showByH5;
    }

    public void setShowByH5(boolean showByH5) {
        this.showByH5 = showByH5;
    }

    public void showShare(View v, boolean isH5) {
        // Opened at the page's request, so it is recorded as a page call.
        showSharePopup(v, true, isH5);
    }

    public void showSharePopup(View v, boolean isByH5, boolean isH5) {
        setShowByH5(isByH5);
        if (sharePopup == null){
            sharePopup = new SharePopupWindow(getContext());
            sharePopup.setActionListener(shareActionListener);
        }
        // A static flag, so it holds for every popup until the next show sets it again.
        SharePopupWindow.isPageCall = isByH5;
        // Nothing happens while the popup is open or while no listener is set. Otherwise the grid,
        // share data, title and colors are refreshed before each show.
        if (!sharePopup.isShowing() && null != listener) {
            sharePopup.showShareGrid(listener.isShareEnabled());
            sharePopup.setShareEntity(listener.getShareEntity());
            // Passing the title's layout params and gravity lets the popup's title bar line up
            // with this one.
            sharePopup.setTitle(titleView.getText().toString(), (RelativeLayout.LayoutParams) titleView.getLayoutParams(), titleView.getGravity());
            if(bgColor != 0) {
                sharePopup.setTitleBarColor(bgColor);
            }
            sharePopup.setTitleColor(txtColor);
            // Shown from the bottom of the window's root view, not from the clicked view.
            sharePopup.showFromBottom(v.getRootView());
        }
    }

    public void setLeftCloseBtnVisible(int visibile) {
        closeBtn.setVisibility(visibile);
    }

    public int getLeftCloseBtnVisible() {
        return closeBtn.getVisibility();
    }

    /**
     * Places the title by measuring its neighbours. Only INVISIBLE counts as a hidden close
     * button: then both margins equal the back area's width and the text is centered. Otherwise
     * margin is back plus close width. On a 1080 px screen with 120 and 100 px that is 220, so a
     * 500 px title (below 1080 - 440 = 640) stays centered with 220 px on each side. A 700 px
     * title starts after 220 px and ends before the menu's width, aligned to the start.
     */
    public void setTitleText(String titleText) {
        titleView.setText(titleText);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (closeBtn.getVisibility() == View.INVISIBLE) {
            params.leftMargin = getBackViewWidth();
            params.rightMargin = getBackViewWidth();
            titleView.setGravity(Gravity.CENTER);
        } else {
            int margin = getBackViewWidth() + getCloseViewWidth();
            if (getTitleWidth() < (Tools.getScrenWidth(getContext()) - margin*2)) {
                params.leftMargin = margin;
                params.rightMargin = margin;
                titleView.setGravity(Gravity.CENTER);
            } else {
                params.leftMargin = margin;
                params.rightMargin = getRightViewWidth();
                titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }
        titleView.setLayoutParams(params);
    }

    private int getBackViewWidth() {
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width whatever
        // the current layout; the margins and the gap dimension are then added.
        backLayout.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        int gap = (int)getResources().getDimension(R.dimen.comm_padding_size_2);
        backViewWidth = backLayout.getMeasuredWidth() + params.leftMargin + params.rightMargin + gap;
        return backViewWidth;
    }

    private int getCloseViewWidth() {
        // Measured the same way as the back area but without the extra gap.
        closeBtn.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        closeViewWidth = closeBtn.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        return closeViewWidth;
    }

    private int getRightViewWidth() {
        menuLayout.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        rightViewWidth = menuLayout.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        return rightViewWidth;
    }

    public void setPAKitchenTitleListener(PAKitchenTitleListener l) {
        listener = l;
    }

    /**
     * Releases the popup's back icon and drops the popup; a later showSharePopup builds a new one.
     */
    public void destroySharePopup() {
        if (sharePopup != null) {
            sharePopup.clearBackIcon();
            sharePopup = null;
        }
    }

    /**
     * The listener parameter is the icon's click handler and hides the field; this.listener is the
     * title listener, used here only for tracking.
     */
    public void setRightImage(String url, OnClickListener listener){
        if (shareIcon!=null) {
            if(this.listener != null){
                this.listener.onTrack("新导航", "图片按钮曝光");
            }
            shareIcon.setClickable(true);
            // A bundled drawable shows first and stays if the download fails.
            shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.rym_h5_title_service));
            ImageFetcher fetcher = ImageFetcherUtil.getImageFetcher();
            if (fetcher != null) {
                fetcher.loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s) {

                    }

                    @Override
                    public void onLoadingFailed(String s, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, final Bitmap bitmap) {
                        // The bitmap is posted to the main looper so the view is touched only on
                        // the UI thread, whatever thread the loader calls back on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                shareIcon.setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCompleteWithStream(String s, Bitmap bitmap, FileInputStream fileInputStream) {

                    }

                    @Override
                    public void onLoadingCancelled(String s) {

                    }
                });
                // Visibility and click handling are set only when a fetcher exists. A null handler
                // leaves the icon invisible but still taking its space.
                if(listener == null){
                    shareIcon.setVisibility(INVISIBLE);
                }else{
                    shareIcon.setVisibility(VISIBLE);
                    shareIcon.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Implemented by the bar's owner. The first five methods receive user actions; isShareEnabled
     * and getShareEntity are asked each time the popup is shown.
     */
    public interface PAKitchenTitleListener {

        void onBackClicked();

        void onCloseClicked();

        void onShareClicked();

        void onTrack(String event1, String event2);

        void onPopupDismissed();

        boolean isShareEnabled();

        ShareEntity getShareEntity();

    }

}
