/*
 * Hosts the center-screen plugin strip: a gap/holder view wrapping a CenterPluginView, plus a
 * bottom-aligned panel that switches the UI to the left screen when clicked. Horizontal position
 * is driven two ways. The overridden scrollTo clamps the offset and folds plugins directly.
 * snapTo2 instead starts a Scroller, and each frame computeScroll feeds its offset into
 * scrollCenterTo, which clamps, folds plugins and resizes the holder's gap. Exposure reports for
 * visible plugins are posted to the UI queue after drags and after throttled snaps. Event-bus
 * registration is made during construction and dropped on detach, so onEventMainThread receives
 * updates only in between.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.configure.InitialConfig;
import com.pingan.anydoor.anydoorui.module.reddotmsg.ADPluginRedPointManager;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.PluginItemView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

import java.util.Iterator;
import java.util.List;

public class ADCenterScreenView extends FrameLayout {

    private RedIconGapView holderView;
    private int leftGap = 0;
    private int pluginViewWidth = 0;
    /**
     * Last holder color applied through this class; -1 means none is saved, which
     * setCenterHolderBg checks before restoring.
     */
    private int holderBgColor = -1;
    private CenterPluginView pluginView;
    private Scroller scroller;
    private com.pingan.anydoor.anydoorui.nativeui.maskview.RedDotArcView maskView;
    /**
     * Time in ms of the last exposure report from snapTo2; resetting it to 0 lets the next allowed
     * snap report at once.
     */
    private long lastTalkingTime;

    public ADCenterScreenView(Context context, com.pingan.anydoor.anydoorui.nativeui.maskview.RedDotArcView maskView) {
        super(context);
        this.maskView = maskView;
        this.initView(context);
    }

    /**
     * Scrolls the inner plugin view itself, not this container; this method adds no clamping,
     * folding or gap update of its own.
     */
    public void scrollPluginView(int xPos) {
        if(this.pluginView != null) {
            this.pluginView.scrollTo(xPos, 0);
        }

    }

    public boolean hasPluginChildren() {
        return this.pluginView != null && this.pluginView.getChildCount() > 0;
    }

    //滚动到某一位置
    public void scrollCenterTo(int newScrollX, int y) {

        // Clamps the fold position to [-width, width - leftGap]; e.g. width 1080 and leftGap 180
        // give [-1080, 900], so a target of 1000 becomes 900.
        int defaultScrollRange = this.getWidth() - this.getLeftGap4Center();

        int range[] = new int[] {defaultScrollRange, -1 * getWidth()};
        if(newScrollX > range[0]) {
            newScrollX = range[0];
        } else if(newScrollX < range[1]) {
            newScrollX = range[1];
        }

        //折叠计算
        this.pluginView.foldPlugins(newScrollX, y);
        if(this.holderView != null) {
            this.holderView.resetGap(newScrollX);
        }
    }

    /**
     * Dereferences pluginView without a null check, relying on initView having created it during
     * construction.
     */
    public boolean isPluginScrolled() {
        int scrollX = this.pluginView.getScrollX();
        return scrollX != 0;
    }

    /**
     * Drags the inner plugin view by a delta, sizes the holder gap from the resulting offset and
     * queues an exposure report on every call, without the throttle snapTo2 uses.
     */
    public void scrollPluginBy(int x, int y) {
        if(this.pluginView != null) {
            this.pluginView.scrollBy(x, y);
            int pluginViewScrollX = this.pluginView.getScrollX();
            Logger.d("ADCenterScrennView", "pluginViewScrollX = " + pluginViewScrollX);
            if(this.holderView != null) {
                this.holderView.resetGap(pluginViewScrollX);
            }

            this.setTalkingData(1);
        }
    }

    /**
     * The color is remembered only when the holder exists, so setCenterHolderBg(true) restores the
     * last color actually applied.
     */
    public void setPluginViewHolderBgcolor(int color) {
        if(this.holderView != null) {
            this.holderView.setBackgroundColor(color);
            this.holderBgColor = color;
        }
    }

    /**
     * Enables or disables each item's own click handling; the loop breaks after index 6, so at
     * most the first seven children change, each cast to PluginItemView.
     */
    public void setPluginClickListener(boolean isTrue) {
        int len;
        if(this.getPluginView() != null) {
            len = this.getPluginView().getChildCount();

            for(int i = 0; i < len; ++i) {
                PluginItemView pluginItement = (PluginItemView)this.getPluginView().getChildAt(i);
                if(isTrue) {
                    pluginItement.setOnClickListener(pluginItement);
                } else {
                    pluginItement.setOnClickListener(null);
                }

                if(i > 5) {
                    break;
                }
            }
        }

    }

    /**
     * true restores the saved holder color unless none was saved (-1); false makes the holder
     * transparent with color 0.
     */
    public void setCenterHolderBg(boolean isTrue) {
        if(isTrue) {
            if(this.holderView != null && this.holderBgColor != -1) {
                this.holderView.setBackgroundColor(this.holderBgColor);
            }
        } else if(this.holderView != null) {
            this.holderView.setBackgroundColor(0);
        }

    }

    /**
     * Flings only when the strip is overflowing; the holder gap is set at once from the fling's
     * returned end X rather than tracked per frame.
     */
    public void flingPluginView(float vX, float vY) {
        if(this.pluginView != null && this.pluginView.isOverflowing()) {
            int finalX = this.pluginView.fling(vX, vY);
            Logger.d("ADCenterScrennView", "finalX = " + finalX);
            if(this.holderView != null) {
                this.holderView.resetGap(finalX);
            }
        }

    }

    /**
     * Near start means a plugin scroll offset from 0 to 10 px inclusive; a negative offset or a
     * null plugin view gives false.
     */
    public boolean isPluginNearStart() {
        if(this.pluginView != null) {
            int scrollX = this.pluginView.getScrollX();
            Logger.d("ADCenterScrennView", "mPluginView.getScrollX() = " + scrollX);
            if(scrollX < 11 && scrollX >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Width left beside the plugin area, set in onMeasure as measured width minus pluginViewWidth.
     */
    public int getLeftGap4Center() {
        return this.leftGap;
    }

    public boolean isPluginEmpty() {
        return this.pluginView == null || this.pluginView.abortScroll();
    }

    /**
     * x is compared with the holder's edges in this view's coordinates, while y is shifted by this
     * view's top, so y is taken in the parent's coordinates; both this view and the holder must be
     * VISIBLE.
     */
    public boolean isTouchInHolder(float x, float y) {
        int top = this.getTop();
        return this.getVisibility() == VISIBLE && this.holderView != null && this.holderView.getVisibility() == VISIBLE && x <= (float)this.holderView.getRight() && x >= (float)this.holderView.getLeft() && y <= (float)(this.holderView.getBottom() + top) && y >= (float)(top + this.holderView.getTop());
    }

    /**
     * Pausing and resuming the spring apply only while the strip is overflowing; otherwise both
     * calls do nothing.
     */
    public void pauseScrollText() {
        if(this.pluginView != null && this.pluginView.isOverflowing()) {
            this.pluginView.pauseSpring();
        }

    }

    public void resumeScrollText() {
        if(this.pluginView != null && this.pluginView.isOverflowing()) {
            this.pluginView.resumeSpring();
        }

    }

    public void setPluginViewOnScrollListener(CenterPluginView.ScrollListener scrollListener) {
        if(this.pluginView != null) {
            this.pluginView.setOnScrollListener(scrollListener);
        }

    }

    public void setPluginHolderGapListener(RedIconGapView.GapDisplayListener gapListener) {
        if(this.holderView != null) {
            this.holderView.setOnGapDisplayListener(gapListener);
        }

    }

    public void collapseHolder() {
        if(this.holderView != null) {
            this.holderView.shakeGap();
        }

    }

    /**
     * Reads the plugin view back as the holder's first child, the position initView adds it at.
     */
    private CenterPluginView getPluginView() {
        return this.holderView != null?(CenterPluginView)this.holderView.getChildAt(0):null;
    }


    /**
     * Animates the fold from its current position to x: the scroller starts at the negated fold X,
     * and y serves as the duration in ms, or 300 when negative. E.g. fold X -200 and x 500 start
     * at 200 with dX 300. shouldReset first stops the spring and zeros the plugin view's own
     * scroll.
     */
    public void snapTo2(int x, int y, boolean shouldReset, boolean allowScrollText) {
        if(this.pluginView != null) {
            if(shouldReset) {
                this.pluginView.forceStopSpring();
                this.pluginView.scrollTo(0, 0);
            }

            Logger.d("ADCenterScrennView", "after snapTo, mPluginView.getScrollX() = " + this.pluginView.getScrollX());
            int scrollX = -this.pluginView.getFoldX();
            int dX = x - scrollX;
            // When already at x, no scroller starts and the scroll-text state is left unchanged.
            if(dX == 0) {
                Logger.d("ADCenterScrennView", "No need to snapTo()!");
            } else {
                int duration = y < 0 ? 300 : y;
                if(this.scroller != null) {
                    this.scroller.startScroll(scrollX, 0, dX, 0, duration);
                }

                // invalidate leads to computeScroll, which advances the scroller and posts another
                // invalidate until it finishes.
                this.invalidate();
                if(allowScrollText) {
                    this.pluginView.setScrollTextViewStop(false);
                    long currentTime = System.currentTimeMillis();
                    // Reports at most once per 1,800,000 ms (30 minutes); abs keeps the check
                    // working if the clock moves backwards.
                    if(Math.abs(currentTime - this.lastTalkingTime) >= 1800000L) {
                        this.setTalkingData(1);
                        this.lastTalkingTime = currentTime;
                    }
                } else {
                    this.pluginView.setScrollTextViewStop(true);
                }
            }
        }
    }

    /**
     * Clearing the timestamp makes the next snapTo2 that allows scroll text report exposure at
     * once.
     */
    public void resetTalkingTimer() {
        this.lastTalkingTime = 0L;
    }

    /**
     * Replaces all plugin items, while a null or empty list leaves the current children untouched.
     * Each item is first detached from any previous parent, because a View can have only one
     * parent and addView would throw otherwise. On an exception, items added before it stay and
     * the rest are skipped.
     */
    public void updatePluginView2(List<PluginItemView> pluginItems){


        Logger.d("ADCenterScrennView", "updatePluginView()  pluginItems=" + (pluginItems == null?"null":Integer.valueOf(pluginItems.size())));
        if(pluginItems != null && pluginItems.size() != 0) {
            if(this.pluginView == null) {
                Logger.d("ADCenterScrennView", "mPluginView is null. Cann\'t add any view!");
            } else {
                this.pluginView.removeAllViews();
                Logger.d("ADCenterScrennView", "mPluginView get childViewCount = " + this.pluginView.getChildCount());

                try {
                    Iterator<PluginItemView> iterator = pluginItems.iterator();

                    while(iterator.hasNext()) {
                        PluginItemView itemView = iterator.next();
                        if(itemView.getParent() != null) {
                            ((ViewGroup)itemView.getParent()).removeView(itemView);
                        }

                        this.pluginView.addView(itemView);
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }

            }
        } else {
            Logger.d("ADCenterScrennView", "No pluginItem to add!");
        }
    }

    /**
     * Only the undisplayed message-center update is handled, by recomputing the holder gap; other
     * event types are ignored.
     */
    public void onEventMainThread(PluginBusEvent event) {
        switch (event.getType()) {
            case PluginBusEvent.EVENT_MSG_CENTER_UNDISPLAYED_MSG_UPDATE:
                if(this.holderView != null) {
                    this.holderView.resetGap();
                }
                break;
        }

    }

    //滚动范围判断
    public void scrollTo(int x, int y) {
        // Clamps x to [-width, width], or [-width, 0] in single-line mode; plugins then fold by
        // the negated x, skipped only in single-line mode with a positive scroll offset.
        int range[] = this.getScrollRange();
        if(x < range[0]) {
            x = range[0];
        }

        if(x > range[1]) {
            x = range[1];
        }

        super.scrollTo(x, y);
        if(this.pluginView != null) {
            if(!ViewConfig.getInstance().getSingleLine() || this.getScrollX() <= 0) {
                //折叠计算
                this.pluginView.foldPlugins(-x, y);
            }
        }
    }

    /**
     * Each frame passes the negated scroller X to scrollCenterTo; this view's own scroll offset is
     * not changed here.
     */
    public void computeScroll() {
        if(this.scroller != null &&  this.scroller.computeScrollOffset()) {
            this.scrollCenterTo(-this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

    }

    /**
     * leftGap uses the width super.onMeasure chose before the final size is replaced by the spec
     * defaults; e.g. 1080 measured and pluginViewWidth 900 give leftGap 180.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int resultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int resultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.leftGap = this.getMeasuredWidth() - this.pluginViewWidth;
        this.setMeasuredDimension(resultWidth, resultHeight);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Registration is made only once, in initView, so after a detach this view gets no bus events
     * even if it is reattached.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posting moves the report onto a later UI-thread pass instead of running it inside the
     * current scroll call; the flag is passed to reportVisiblePlugins as is.
     */
    private synchronized void setTalkingData(final int istVisible) {
        this.post(new Runnable() {
            public void run() {
                if(ADCenterScreenView.this.pluginView != null) {
                    ADCenterScreenView.this.pluginView.reportVisiblePlugins(istVisible);
                }

            }
        });
    }

    /**
     * [-width, width], with the upper bound cut to 0 in single-line mode.
     */
    private int[] getScrollRange() {

        int range[] = new int[]{-getWidth(),getWidth()};
        if (ViewConfig.getInstance().getSingleLine()) {
            range[1] = 0;
        }
        return range;
    }


    private void initView(Context context) {
        this.scroller = new Scroller(this.getContext(), new AccelerateDecelerateInterpolator());
        boolean isTop = ViewConfig.getInstance().isPostionTop();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 48 and 80 are Gravity.TOP and Gravity.BOTTOM, chosen by the configured position.
        layoutParams.gravity = isTop?48:80;

        // One device model gets its own plugin width dimension; pluginViewWidth later feeds
        // leftGap in onMeasure.
        if (Build.MODEL.equals("MI NOTE Pro")) {
            this.pluginViewWidth = (int) context.getResources().getDimension(R.dimen.rym_pcenter_width_for_xiaomi);
        }else {
            this.pluginViewWidth = (int) context.getResources().getDimension(R.dimen.rym_pcenter_width);
        }

        if(this.pluginView == null) {
            this.pluginView = new CenterPluginView(context);
        }

        this.pluginView.setClipToPadding(false);
        this.pluginView.setClipChildren(false);
        if(this.holderView == null) {
            this.holderView = new RedIconGapView(context);
        }

        this.holderBgColor = InitialConfig.getInstance().getShadeColor();
        this.holderView.setBackgroundColor(this.holderBgColor);
        this.holderView.setClipToPadding(false);
        this.holderView.setClipChildren(false);
        // pluginView must be the holder's first child, since getPluginView reads it back at index
        // 0.
        this.holderView.addView(this.pluginView);
        this.addView(this.holderView, layoutParams);
        // Registration here lets onEventMainThread receive events posted after construction.
        EventBus.getDefault().register(this);
        this.holderView.resetGap();
        // Bottom-aligned panel as wide as the mask's real width and one plugin width tall;
        // clicking it switches to the left screen.
        View leftPanel = new View(this.getContext());
        LayoutParams divParams = new LayoutParams(this.maskView.getRealWidth(), PluginFitUtils.getInstance().getPluginWidthPx());
        divParams.gravity = 80;
        this.addView(leftPanel, divParams);
        leftPanel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UIManager.getInstance().switchToScreen("left");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The preference defaults to N, so the red-dot update runs on every construction until Y
        // is stored.
        if (!PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(),"request_reddot_display_result","N").equalsIgnoreCase("Y")) {// 未记录红点展示结果时更新中屏红点
            ADPluginRedPointManager.getInstance().updateRedPointMsg("center");
        }
    }
}
