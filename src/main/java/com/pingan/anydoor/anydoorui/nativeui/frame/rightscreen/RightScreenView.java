/*
 * Hosts the right-screen panel: a plugin container plus an optional row-title column, slid
 * horizontally by scrolling this view and dimmed by a black shade drawn beneath the children.
 * Horizontal scroll is clamped to the range from -width to 0, where 0 is fully in place and -width
 * pushes the content fully off to the right. Every scroll, whether from snapTo or from the
 * Scroller animation that computeScroll advances, goes through the overridden scrollTo, which
 * updates shade opacity and notifies ScrollListener. Drag and fling calls from outside are
 * forwarded to RightPluginView and trigger posted exposure analytics. The row-title column is
 * added, refreshed or removed from RightScreenDTO, shifting the plugin container right while it is
 * shown.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.ADRightScreenCfg;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightScreenDTO;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

import java.util.List;

public class RightScreenView extends FrameLayout {
    /**
     * Animates scrollX for smoothScrollTo; computeScroll reads it on every frame.
     */
    private Scroller scroller;

    /**
     * Shade opacity from 0 to 2/3, recomputed by scrollTo; onDraw scales it to an alpha byte.
     */
    private float backgroundAlpha;

    /**
     * Set while the Scroller animation is still running, as observed in computeScroll.
     */
    private boolean scrolling = false;

    /**
     * Time of the last analytics report sent from smoothScrollTo, used to limit those reports to
     * one per 30 minutes.
     */
    private long lastTalkingTime;
    private ScrollListener scrollListener = null;

    /**
     * Clamped x from the latest scrollTo; onDraw uses it as the left edge of the shade.
     */
    private int scrollOffset;

    private RightPluginView pluginHolder;

    private Paint shadePaint;

    private RectF shadeRect;

    /**
     * Top and bottom coordinates of the shade, recomputed on each onDraw; viewHeight is used as
     * the bottom edge, not as a height.
     */
    private int viewTop;

    private int viewHeight;

    private RightScreenTitleView rowTitleView;
    /**
     * Title column width plus gap, given to pluginHolder as left margin while the title column is
     * shown.
     */
    private int partMargin;

    /**
     * Read once at construction; a null config is treated as no full-screen shade.
     */
    private AnyDoorViewConfig viewConfig = ViewConfig.getInstance().getAnyDoorViewConfig();


    public RightScreenView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True only strictly between the two ends; e.g. with width 1000, scrollX from -999 to -1
     * counts as mid-slide.
     */
    public boolean isScrolling() {
        int scrollX = getScrollX();
        int w = getWidth();
        Logger.d("ADRightScreenView", "isScrolling(): scrollX = " + scrollX + ", width = " + w);
        return scrollX > -w && scrollX < 0;
    }

    public boolean isAtStart() {
        return getScrollX() == 0;
    }

    /**
     * The next scrollTo overwrites this value.
     */
    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    public void setContentVisible(boolean visible) {
        if (pluginHolder != null) {
            pluginHolder.animatePluginRotation(visible);
        }
    }

    /**
     * True while the plugin container is rotating or the slide animation is still running.
     */
    public boolean isContentShown() {
        boolean shown = (pluginHolder != null && pluginHolder.isRotating()) || scrolling;
        return shown;
    }

    /**
     * Drags the plugin container and posts an exposure report of type 1 on every call.
     */
    public void scrollContentBy(int dx, int dy) {
        if (pluginHolder != null) {
            pluginHolder.scrollBy(dx, dy);
            setTalkingData(1);
        }
    }

    /**
     * Despite the name, this flings the plugin container with the given velocity and posts an
     * exposure report of type 2.
     */
    public void setContentAlpha(float velocityY) {
        if (pluginHolder != null) {
            pluginHolder.fling(velocityY);
            setTalkingData(2);
        }
    }

    /**
     * Always true with full-screen shade or no container; otherwise x is compared to the
     * container's left and right directly, while y is shifted by this view's top.
     */
    public boolean isPointInContent(float x, float y) {
        final int topOffset = getTop();
        boolean withInContent = true;

        if ((viewConfig == null || !viewConfig.isFullScreenShade()) && pluginHolder != null) {
            withInContent = x <= pluginHolder.getRight() && x >= pluginHolder.getLeft()
                    && y <= (topOffset + pluginHolder.getBottom()) && y >= (topOffset + pluginHolder
                    .getTop());
        }

        return withInContent;
    }

    /**
     * Stops any running slide and plugin fling first, so a new call always starts from the current
     * scrollX.
     */
    public void smoothScrollTo(int finalX, int duration, boolean resetPlugin, boolean reportTalkData) {
        if (scroller != null) {
            scroller.forceFinished(true);
        }

        if (pluginHolder != null) {
            pluginHolder.stopFling();
            if (resetPlugin) {
                pluginHolder.scrollTo(0, 0);
                pluginHolder.stopFling();
            }
        }

        final int scrollX = getScrollX();
        int delta = finalX - scrollX;
        if (delta != 0) {
            // A negative duration selects 300 ms; zero or positive values pass through, e.g.
            // scrollX -1000 to finalX 0 with -1 slides 1000 px over 300 ms.
            if (duration < 0) {
                duration = 300;
            }
            if (scroller != null) {
                scroller.startScroll(scrollX, 0, delta, 0, duration);
            }
            invalidate();
            if (reportTalkData) {
                long time = System.currentTimeMillis();
                // 30 * 60 * 1000 = 1,800,000 ms; the absolute value also lets a clock moving
                // backwards by that much trigger a report.
                if (Math.abs(time - lastTalkingTime) >= 30 * 60 * 1000) {
                    setTalkingData(1);
                    lastTalkingTime = time;
                }
            }
        }
    }

    /**
     * Zeroing the timestamp makes the next reporting smoothScrollTo send its event.
     */
    public void resetTalkingTime() {
        lastTalkingTime = 0;
    }

    public boolean isHalfVisible() {
        // With width 1000 the threshold is -500: -400 is true, while -500 and -600 are false.
        return getScrollX() > -getWidth() / 2;
    }

    public boolean isFullyScrolledOut() {
        return getScrollX() <= -getWidth();
    }

    /**
     * Jumps without animation and resets the plugin container's scroll; x is clamped by scrollTo.
     */
    public void snapTo(int x) {
        if (scroller != null) {
            scroller.forceFinished(true);
        }

        if (pluginHolder != null) {
            pluginHolder.stopFling();
            pluginHolder.scrollTo(0, 0);
            pluginHolder.stopFling();
        }

        scrollTo(x, 0);
        invalidate();
    }

    public boolean hasScrolledContent() {
        return pluginHolder != null && pluginHolder.getScrollX() != 0;
    }

    /**
     * 根据右屏配置添加、刷新或移除行分类标题
     */
    public void updateRowTitleView() {
        if (getContext() == null) {
            return;
        }
        RightScreenDTO screenDTO = ADRightScreenCfg.getRightScreenCfg(getContext());
        // The title column exists only when classifyType is "row" and all three titles are
        // non-empty; otherwise any existing column is removed.
        if ("row".equals(screenDTO.getClassifyType()) && !TextUtils.isEmpty(screenDTO.getRowTitle1()) && !TextUtils.isEmpty(screenDTO.getRowTitle2()) && !TextUtils.isEmpty(screenDTO.getRowTitle3())) {
            if (rowTitleView == null) {
                rowTitleView = new RightScreenTitleView(getContext());
                LayoutParams layoutparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int bottomMargin = (int) getContext().getResources().getDimension(R.dimen.rym_layout_margin);
                rowTitleView.setPadding(0, bottomMargin, 0, 0);
                layoutparams.gravity = Gravity.BOTTOM;
                addView(rowTitleView, layoutparams);
                // The cast holds because initView added pluginHolder to a FrameLayout with
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams params = (LayoutParams) pluginHolder.getLayoutParams();
                params.leftMargin = partMargin;
                pluginHolder.setLayoutParams(params);
            } else {
                // An existing column is updated in place rather than recreated.
                rowTitleView.refresh();
            }

        } else {
            // 删除
            if (rowTitleView != null) {
                removeView(rowTitleView);
                rowTitleView = null;
                FrameLayout.LayoutParams params = (LayoutParams) pluginHolder.getLayoutParams();
                params.leftMargin = 0;
                pluginHolder.setLayoutParams(params);
            }
        }

    }

    public void updatePluginViews(List<PluginItemView> pluginItems) {
        Logger.d("ADRightScreenView",
                "updatePluginView()  pluginItems size ="
                        + (pluginItems == null ? "null" : pluginItems.size()));
        // A null or empty list leaves the current plugin views untouched.
        if (pluginItems == null || pluginItems.size() == 0) {
            return;
        }


        if (pluginHolder != null) {
            pluginHolder.removeAllViews();
        } else {
            Logger.d("ADRightScreenView", "mPluginView is null. Cann't add any view!");
            return;
        }
        for (final PluginItemView pluginItem : pluginItems) {
            // Null entries are skipped, so the container may end up with fewer views than the list
            // size.
            if (pluginItem == null) {
                Logger.d("ADRightScreenView", "pluginItem is null!");
                continue;
            }
            pluginHolder.addView(pluginItem);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamp example with width 1000: x -1500 becomes -1000 and x 200 becomes 0.
        int[] scrlim = new int[]{-getWidth(), 0};
        if (x < scrlim[0]) {
            x = scrlim[0];
        }
        if (x > scrlim[1]) {
            x = scrlim[1];
        }

        final int w = getWidth();
        if (w > 0) {
            // fx maps the clamped x to 0 to 1; e.g. width 1000 and x -500 give fx 0.5 and alpha
            // 0.5 / 3 * 2 ≈ 0.33, while x 0 gives 2/3.
            float fx = (x * 1.0f / w) + 1;
            backgroundAlpha = Math.max(0, Math.min(1, fx) / 3 * 2);
        } else {
            // Before layout the width is 0, so opacity becomes 1 and the shade is drawn fully
            // opaque.
            backgroundAlpha = 1;
        }

        scrollOffset = x;
        Logger.d("ADRightScreenView", "before scrollTo(): getScrollX() = " + getScrollX() + ", x = "
                + x);
        super.scrollTo(x, y);
        Logger.d("ADRightScreenView", "after scrollTo(): getScrollX() = " + getScrollX());
        if (scrollListener != null) {
            // The listener receives the clamped x, not the requested one.
            scrollListener.onScrolled(x);
        }
    }

    public interface ScrollListener {
        void onScrolled(int offset);
    }

    /**
     * 由scroller来控制scrollTo，未到最终效果前，不断invalidate，保证scroller.computeScrollOffset不断执行 computeScroll：ViewTree的遍历机制
     * 在draw前，都会调用computeScroll
     */
    @Override
    public void computeScroll() {
        // Routing through this.scrollTo applies clamping, opacity and listener updates on every
        // frame; postInvalidate keeps frames coming until the Scroller finishes.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrolling = true;
                this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            } else {
                scrolling = false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full-screen shade covers the whole height; otherwise the shade spans only the plugin
        // container's vertical extent.
        if (viewConfig != null && viewConfig.isFullScreenShade()) {
            viewHeight = getHeight();
            viewTop = 0;
        } else if (pluginHolder != null) {
            viewHeight = pluginHolder.getBottom();
            viewTop = pluginHolder.getTop();
        }
        if (shadeRect == null) {
            // The rectangle is created once and reused on later draws.
            shadeRect = new RectF(scrollOffset, viewTop, getRight(), viewHeight);
        } else {
            shadeRect.set(scrollOffset, viewTop, getRight(), viewHeight);
        }

        // Opacity 2/3 gives Math.round(0.667 * 255) = 170, i.e. black at alpha 170.
        shadePaint.setColor(Color.argb(Math.round(backgroundAlpha * 255), 0, 0, 0));
        shadePaint.setAntiAlias(true);
        canvas.drawRect(shadeRect, shadePaint);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only direct children are visited: the container wrapper and the title column if present.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            childView.clearAnimation();
            childView.clearFocus();
            childView.setOnClickListener(null);
            childView.removeCallbacks(null);
        }
    }

    /**
     * The report is posted to the view's message queue, so it runs after the current drag or fling
     * call has returned.
     */
    private synchronized void setTalkingData(final int talkingType) {
        post(new Runnable() {
            @Override
            public void run() {
                if (pluginHolder != null) {
                    pluginHolder.reportExposedPlugins(talkingType);
                }
            }
        });
    }

    /**
     * Same add step as updateRowTitleView, but it never refreshes or removes an existing column.
     */
    private void addRowTitleIfNeeded() {
        RightScreenDTO screenDTO = ADRightScreenCfg.getRightScreenCfg(getContext());
        if ("row".equals(screenDTO.getClassifyType()) && !TextUtils.isEmpty(screenDTO.getRowTitle1()) && !TextUtils.isEmpty(screenDTO.getRowTitle2()) && !TextUtils.isEmpty(screenDTO.getRowTitle3()) && rowTitleView == null) {
            rowTitleView = new RightScreenTitleView(getContext());
            LayoutParams layoutparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int bottomMargin = (int) getContext().getResources().getDimension(R.dimen.rym_layout_margin);
            rowTitleView.setPadding(0, bottomMargin, 0, 0);
            layoutparams.gravity = Gravity.BOTTOM;
            addView(rowTitleView, layoutparams);
            FrameLayout.LayoutParams params = (LayoutParams) pluginHolder.getLayoutParams();
            params.leftMargin = partMargin;
            pluginHolder.setLayoutParams(params);
        }

    }

    private void initView(Context context) {
        // FrameLayout skips onDraw unless this flag is cleared, and without onDraw the shade would
        // never be drawn.
        setWillNotDraw(false);
        setClipToPadding(false);
        setClipChildren(false);
        shadePaint = new Paint();
        // Matches the title column's width plus gap; e.g. part width 80 and gap 10 give a left
        // margin of 90 px.
        partMargin = PluginFitUtils.getInstance().getPartWidthPx() + PluginFitUtils.getInstance().getPluginGapPx();

        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        setChildrenDrawingOrderEnabled(true);

        int layoutMargin = (int) context.getResources().getDimension(R.dimen.rym_layout_margin);
        ViewConfig.getInstance().isPostionTop();

        if (pluginHolder == null) {
            pluginHolder = new RightPluginView(context);
        }

        // pluginHolder sits inside this wrapper, which is added before any title column, so the
        // title column is drawn above it.
        FrameLayout llContet = new FrameLayout(getContext());
        LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLayoutParams.leftMargin = 0;

        leftLayoutParams.gravity = Gravity.BOTTOM;

        FrameLayout.LayoutParams leftheadLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        leftheadLayoutParams.gravity = Gravity.BOTTOM;
        pluginHolder.setPadding(0, layoutMargin, 0, 0);
        llContet.addView(pluginHolder, leftheadLayoutParams);
        addView(llContet, leftLayoutParams);
        // Must run after pluginHolder has layout params, since adding the column rewrites its left
        // margin.
        addRowTitleIfNeeded();
    }
}
