package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.anydoorui.module.banner.model.BannerContent;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

/**
 * The operation banner over the bar: it fades in, stays for the banner's display duration (in
 * seconds) and goes; a click opens the banner's page. While it shows, the bar keeps its
 * plugins still.
 */
public class GifBannerView extends RelativeLayout {
    /**
     * Seconds a banner stays when its display duration is not set.
     */
    private static final int DEFAULT_DURATION = 5;
    private final ImageView imageView;

    public GifBannerView(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ADBannerManager.getInstance().openWebView();
                hideBanner();
            }
        });
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void startBannerAnimation() {
        ADBannerManager manager = ADBannerManager.getInstance();
        manager.bannerShow();
        BannerContent content = manager.getBannerContent();
        int duration = DEFAULT_DURATION;
        if (content != null && content.getBody() != null && content.getBody().getData() != null) {
            PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), ADBannerManager.BANNER_LAST_SHOW_DATE,
                    content.getBody().getData().getBannerCode() + ",," + System.currentTimeMillis());
            if (content.getBody().getData().getDisplayDuration() > 0) {
                duration = content.getBody().getData().getDisplayDuration();
            }
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        startAnimation(fadeIn);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBanner();
            }
        }, duration * 1000L);
    }

    private void hideBanner() {
        if (getParent() == null) {
            return;
        }
        ADBannerManager.getInstance().bannerHide();
        ((ViewGroup) getParent()).removeView(this);
    }
}
