/*
 * Shows one plugin entry as a fixed-size icon above a single-line title, with an optional red dot
 * over the icon's top-right corner. setPluginInfo stores the plugin, shortens and sets its title,
 * and loads its icon from a URL; if that load fails, a bundled message drawable is used.
 * showRedDot and hideRedDot toggle a flag and request a redraw, and dispatchDraw paints the dot
 * after the children so it sits on top. The PluginIconProvider getters report the icon's window
 * position and measured width.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.pcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.PluginIconProvider;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.hfbitmapfun.FailReason;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.ImageLoadingListener;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.FileInputStream;

public class PluginEntryView extends LinearLayout implements PluginIconProvider {
    private TextView titleView;
    private ImageView iconView;
    private PluginInfo pluginInfo;
    private boolean showRedDot = false;
    private Paint redDotPaint = new Paint();

    public PluginEntryView(Context context, Drawable icon, String name) {
        super(context);
        initView(icon, name);
    }

    /**
     * A null or empty name leaves the current title. Otherwise processLength shortens it to fit
     * rym_pcenter_title_max for titleView.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            ADPersonalCenterManager adPersonalCenterManager = ADPersonalCenterManager.getInstance();
            int dimen = PluginFitUtils.getInstance().getDimen(R.dimen.rym_pcenter_title_max);
            name = adPersonalCenterManager.
                    processLength(false, name, titleView, dimen);
            titleView.setText(name);
        }
    }

    private void initView(Drawable icon, String name) {
        // The background has an alpha of 1 out of 255, so it is all but invisible while the view
        // still has a background.
        setBackgroundColor(Color.parseColor("#01000000"));
        setOrientation(VERTICAL);
        redDotPaint.setColor(getContext().getResources().getColor(R.color.rym_pcenter_redpot));
        redDotPaint.setStyle(Paint.Style.FILL);

        PluginFitUtils pluginFitUtils = PluginFitUtils.getInstance();
        // This dimension is used as the gap below the icon.
        int defaultContainerWidth = (int) getContext().getResources().getDimension(R.dimen.rym_default_rightmargin);

        int textSize = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_title);
        int imagewidth = PluginFitUtils.getInstance().getDimen(R.dimen.rym_icon_imagewidth);
        int imageheight = pluginFitUtils.getDimen(R.dimen.rym_icon_imageheight);
        // The icon box is a fixed imagewidth by imageheight, and FIT_XY stretches any drawable or
        // bitmap to fill it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imagewidth, imageheight);

        layoutParams.bottomMargin = defaultContainerWidth;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;


        iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        addView(iconView, layoutParams);

        titleView = new TextView(getContext());
        titleView.setText(name);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The title is kept to one line and passed through the substring filter with a limit of 9,
        // one more than the header title.
        titleView.setFilters(new InputFilter[]{PluginFitUtils.getInstance().substringFilter(9)});
        addView(titleView, layoutParams2);

    }

    private void loadIcon(String imgurl, final Drawable icon) {
        // An empty URL or a missing fetcher leaves the icon unchanged. A failed load swaps in the
        // given fallback drawable on the main thread.
        if (!TextUtils.isEmpty(imgurl)) {
            ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
            if (imageFetcher != null) {
                imageFetcher.loadImage(imgurl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, FailReason failReason) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iconView.setImageDrawable(icon);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri) {

                    }

                    @Override
                    public void onLoadingCompleteWithStream(String imageUri, Bitmap x, FileInputStream fileInputStream) {

                    }

                    @Override
                    public void onLoadingComplete(String s, final Bitmap bitmap) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap is skipped, so the current icon stays.
                                if (bitmap != null) {
                                    iconView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });
            }
        }
    }


    public void setPluginInfo(PluginInfo pluginInfo) {
        if (pluginInfo != null) {
            this.pluginInfo = pluginInfo;
            String name = this.pluginInfo.getTitle();
            String iconImg = this.pluginInfo.getIconImg();
            setName(name);
            // The message drawable is only the fallback for a failed load. Before a load finishes,
            // the icon passed to the constructor stays shown.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.rym_pcenter_message);
            loadIcon(iconImg, drawable);
        }
    }

    /**
     * postInvalidate can be called from any thread. The shown state is also saved as "Y" under
     * request_reddot_display_result in the SDK's preferences; hideRedDot does not change that
     * entry.
     */
    public void showRedDot() {
        showRedDot = true;
        postInvalidate();
        PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "request_reddot_display_result", "Y");
    }

    public void hideRedDot() {
        showRedDot = false;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The radius is 13.1% of the icon width, and the center sits one radius in from the icon's
        // right edge, at y equal to the radius. For example, a 100px icon at x 20 gives radius
        // 13.1 and center (106.9, 13.1), so the dot touches the icon's right edge and the top of
        // this view.
        if (showRedDot) {
            float ratio = 0.131f;

            float radius = iconView.getMeasuredWidth() * ratio;
            float center = iconView.getX() + iconView.getMeasuredWidth() - radius;
            canvas.drawCircle(center, radius, radius, redDotPaint);
        }
    }

    @Override
    public int getIconTop() {
        // This uses the same window-coordinate lookup as the header view, with index 1 as top and
        // index 0 as left.
        int[] location = new int[2];
        iconView.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public int getIconLeft() {
        int[] location = new int[2];
        iconView.getLocationInWindow(location);
        return location[0];
    }

    @Override
    public PluginInfo getPluginId() {
        return pluginInfo != null ? pluginInfo : null;
    }

    @Override
    public int getIconWidth() {
        // The measured width is 0 before the first measure pass.
        return iconView.getMeasuredWidth();
    }
}
