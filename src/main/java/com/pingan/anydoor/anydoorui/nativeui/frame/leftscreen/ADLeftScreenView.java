/*
 * Builds and drives the left screen panel: a vertical LinearLayout holding an AppMaskView app list
 * and a PCenterView, plus an info bar and a shaded strip when the plugin bar sits at the bottom.
 * Horizontal scrolling is clamped between zero and the view's width, and each scroll position is
 * mirrored onto the PCenterView's RedDotArcView as arc width, red-dot effect and alpha. A Scroller
 * drives smooth scrolls through computeScroll, which feeds back into scrollTo. Arc visibility
 * combines the showArcView flag, the page index and the current screen from ViewConfig. Attaching
 * registers this view on the EventBus and starts download observation, and detaching undoes the
 * registration.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.AnyDoorDownloadManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app.AppMaskView;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.pcenter.PCenterView;
import com.pingan.anydoor.anydoorui.nativeui.maskview.NoFlickAnimtorInfoBar;
import com.pingan.anydoor.anydoorui.nativeui.maskview.RedDotArcView;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

public class ADLeftScreenView extends LinearLayout {
    private AppMaskView appMaskView;
    private PCenterView pCenterView;
    private NoFlickAnimtorInfoBar infoBar;
    private View underView;

    /**
     * Width reserved for the personal-center area, set once in initView from a dimension resource
     * and subtracted from the measured width in onMeasure to give the arc its real width.
     */
    private int centerWidth = 0;
    /**
     * Gate checked first by updateArcVisibility. A type 7 event carrying true sets it, but one
     * carrying false hides the arc directly and leaves this flag as it was, so a later
     * updateArcVisibility call can show the arc again.
     */
    private boolean showArcView = true;

    /**
     * Last index passed to setScreenIndex; the arc is shown only while this is below 11 and the
     * current screen is 2.
     */
    private int pageIndex = 0;

    private Scroller scroller;

    public interface ScrollListener {
    }

    private ScrollListener scrollListener = null;

    public ADLeftScreenView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * True only strictly between the two scroll limits; with width 1080, scrollX 500 counts, while
     * 0 and 1080 do not.
     */
    public boolean isPartlyScrolled() {
        int scrollX = getScrollX();
        return scrollX < getWidth() && scrollX > 0;
    }

    public boolean isAtStart() {
        return getScrollX() == 0;
    }

    /**
     * Integer division: with width 1080, scrollX 539 is in the first half and 540 is not.
     */
    public boolean isInFirstHalf() {
        return getScrollX() < getWidth() / 2;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to [0, width], so 1080 wide: -20 becomes 0 and 1200 becomes 1080. Because
        // computeScroll and smoothScrollTo both land here, animated scrolls stay in range too.
        int[] range = {0, getWidth()};

        if (x < range[0]) {
            x = range[0];
        }

        if (x > range[1]) {
            x = range[1];
        }

        super.scrollTo(x, y);

        RedDotArcView arcView = null;
        if (pCenterView != null) {
            arcView = pCenterView.getArcView();
        }
        if (arcView != null) {
            // Arc width and red-dot effect scale with x/width; at x 540 of 1080 the arc gets half
            // its maximum width and an effect of 0.5.
            arcView.setArcWidth(arcView.getMaxWidth() * ((float) x / getWidth()));
            arcView.setRedDotEffect((float) x / getWidth());

            // Must follow super.scrollTo, because updateArcAlpha reads the scroll position that
            // was just applied.
            updateArcAlpha();
        }

    }

    /**
     * Receives LeftScreenEvent posts while registered, that is between attach and detach; only
     * type 7 is acted on and every other type is ignored.
     */
    public void onEventMainThread(LeftScreenEvent event) {
        switch (event.getType()) {
            case 7:
                // A null parameter counts as false; any other parameter is cast to Boolean.
                boolean show = (event.getParam() == null) ? false : (Boolean) event.getParam();
                if (show) {
                    showArcView = true;
                    updateArcVisibility();
                } else {
                    setArcViewVisible(RelativeLayout.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The arc gets alpha flag true only when scrolled exactly to the full width; zero and every
     * partial position pass false.
     */
    public void updateArcAlpha() {
        int scrollX = getScrollX();

        RedDotArcView arcView = null;
        if (pCenterView != null) {
            arcView = pCenterView.getArcView();
        }
        if (arcView != null) {
            if (scrollX == getWidth() + 0) {
                arcView.setAlpha(true);
            } else {
                arcView.setAlpha(false);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller still runs, jump to its current position and post another invalidate
        // so computeScroll is called again on the next frame; the loop ends once
        // computeScrollOffset returns false.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recomputed on every measure pass, so a resize keeps the arc in step: measured 1080 with
        // centerWidth 200 gives 880.
        if (pCenterView != null) {
            pCenterView.setArcViewRealWidth(getMeasuredWidth() - centerWidth);
        }
    }

    public void smoothScrollTo(int x, int duration) {
        if (scroller != null) {
            // Stops any running animation first, so a new call starts from the current scroll
            // position instead of queueing behind the old one.
            scroller.forceFinished(true);
        }

        int dx = x - getScrollX();
        if (dx != 0) {
            // A negative duration falls back to 300 ms; zero or positive values pass through
            // unchanged. If already at x, nothing starts.
            duration = duration < 0 ? 300 : duration;
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            // The redraw this requests calls computeScroll, which starts the per-frame loop.
            invalidate();
        }
    }

    public void setScreenIndex(int index) {
        // Reacts only to a change, so repeated calls with the same index do no visibility work.
        if (pageIndex != index) {
            pageIndex = index;

            updateArcVisibility();
        }
    }

    /**
     * Hidden when the flag is off; visible when the page index is below 11 and the current screen
     * is 2; otherwise hidden unless the current screen is 1, where visibility is left as it was.
     * For example, flag on, page 12 and screen 1 change nothing.
     */
    public void updateArcVisibility() {
        if (!showArcView) {
            setArcViewVisible(RelativeLayout.INVISIBLE);
        } else if (pageIndex < 11 && 2 == ViewConfig.getInstance().getCurrentScreen()) {
            setArcViewVisible(RelativeLayout.VISIBLE);
        } else if (1 != ViewConfig.getInstance().getCurrentScreen()) {
            setArcViewVisible(RelativeLayout.INVISIBLE);
        }
    }

    private void setArcViewVisible(int visibility) {
        RedDotArcView arcView = null;
        if (pCenterView != null) {
            arcView = pCenterView.getArcView();
        }
        if (arcView != null) {
            // Touches the arc only when its visibility actually differs, and does nothing when
            // PCenterView or its arc is absent.
            if (visibility != arcView.getVisibility()) {
                arcView.setVisibility(visibility);
            }
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        RelativeLayout.LayoutParams arcViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int disImage = (int) getContext().getResources().getDimension(R.dimen.rym_arcview_dis);
        // One specific device model reads a separate personal-center width resource; every other
        // model uses the default width.
        if (Build.MODEL.equals("MI NOTE Pro")) {
            centerWidth = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_width_for_xiaomi);
        } else {
            centerWidth = (int) getContext().getResources().getDimension(R.dimen.rym_pcenter_width);
        }

        // Turning clipping off lets children such as the arc draw outside their own bounds and
        // outside this view's padding.
        setClipChildren(false);
        setClipToPadding(false);

        // ViewGroups skip their own drawing by default; clearing this flag makes the framework
        // draw this layout itself.
        setWillNotDraw(false);

        boolean postionTop = ViewConfig.getInstance().isPostionTop();

        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());

        // Top layout: PCenterView first at its wrapped height, then the app list takes all
        // remaining height through weight 1 and zero height.
        if (postionTop) {
            int pCenterViewWidth = PluginFitUtils.getInstance().getPluginWidthPx();
            pCenterView = new PCenterView(getContext(), pCenterViewWidth);

            pCenterView.setClipChildren(false);
            pCenterView.setClipToPadding(false);

            LayoutParams pcParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Inside this branch postionTop is true, so the gravity is always TOP.
            pcParams.gravity = postionTop ? Gravity.TOP : Gravity.BOTTOM;
            addView(pCenterView, pcParams);

            LayoutParams appParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            appParams.weight = 1.0f;
            appMaskView = new AppMaskView(getContext());
            addView(appMaskView, appParams);

        } else {

            // Bottom layout: the app list is added first, then the info bar, the strip and
            // PCenterView in that vertical order.
            setGravity(Gravity.BOTTOM);

            int pCenterViewWidth = PluginFitUtils.getInstance().getPluginWidthPx();
            pCenterView = new PCenterView(getContext(), pCenterViewWidth);

            pCenterView.setClipChildren(false);
            pCenterView.setClipToPadding(false);

            // PCenterView height here is the plugin width in pixels from PluginFitUtils, the same
            // value that starts the app list's top margin below.
            LayoutParams pcParams = new LayoutParams(LayoutParams.MATCH_PARENT, pCenterViewWidth);

            // 气泡提示
            infoBar = new NoFlickAnimtorInfoBar(getContext(), "left");
            int bubbleHeight = (int) getContext().getResources().getDimension(R.dimen.rym_bule_height);
            LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, bubbleHeight);

            underView = new View(getContext());
            int bubbleUnderHeight = (int) getContext().getResources().getDimension(R.dimen.rym_bule_underview_height);
            LayoutParams underInfoParams = new LayoutParams(LayoutParams.MATCH_PARENT, bubbleUnderHeight);
            // Alpha byte 0xb2 makes this strip roughly 70 percent opaque black.
            underView.setBackgroundColor(0xb2000000);

            LayoutParams appParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The margin is the sum of the three views that follow the list, so with 200, 40 and
            // 10 px it is 250 px.
            appParams.topMargin = pCenterViewWidth + bubbleHeight + bubbleUnderHeight;

            appMaskView = new AppMaskView(getContext());
            addView(appMaskView, appParams);

            infoBar.setVisibility(View.VISIBLE);
            addView(infoBar, infoParams);
            addView(underView, underInfoParams);
            addView(pCenterView, pcParams);

            // Applies the stored switch preference as soon as the bottom layout is built.
            hideSwitchIfDisabled();
        }
    }

    /**
     * Hides the info bar and strip when the "isShowLSwitch" preference is missing or equals "N" in
     * any case. It relies on infoBar and underView, which only the bottom layout creates.
     */
    public void hideSwitchIfDisabled() {
        final String isShow = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(),
                "isShowLSwitch");
        if (null == isShow || isShow.equalsIgnoreCase("N")) {
            infoBar.setVisibility(View.GONE);
            underView.setVisibility(View.GONE);
        }
    }

    public PCenterView getPCenterView() {
        return pCenterView;
    }

    /**
     * Shows the bar and strip only for an explicit "Y" in any case. A null value, or one that is
     * neither Y nor N, is not acted on here, and that other value is not hidden by
     * hideSwitchIfDisabled either.
     */
    public void showSwitchIfEnabled() {
        final String isShow = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(),
                "isShowLSwitch");
        if (null != isShow && isShow.equalsIgnoreCase("Y")) {
            infoBar.setVisibility(View.VISIBLE);
            underView.setVisibility(View.VISIBLE);
        }
    }

    public NoFlickAnimtorInfoBar getInfoBar() {
        return infoBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnyDoorDownloadManager.getInstance().initDownloadJob();
        AnyDoorDownloadManager.getInstance().registerDownloadObserver();
        // Paired with the unregister in onDetachedFromWindow, so events reach this view only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnyDoorDownloadManager.getInstance().unRegisterDownloadObserver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 延迟发送引导事件（首次安装时除外），并将应用列表滚动到边缘
     */
    public void playIntroAndScroll() {
        // After 500 ms, the first run only clears the first-install flag. Later runs post a type 6
        // event, which each AppItemView handles by rechecking app availability and flipping
        // changed tiles.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PreferencesUtils.getBoolean(getContext(), "sdk_first_install", true)) {
                    PreferencesUtils.putBoolean(getContext(), "sdk_first_install", false);
                } else {
                    EventBus.getDefault().post(new LeftScreenEvent(6, false));
                }
            }
        }, 500);

        // Runs at once, not after the delay, and scrolls the app list to the edge next to
        // PCenterView: up for the top layout, down for the bottom layout.
        if (ViewConfig.getInstance().isPostionTop()) {
            appMaskView.fullScroll(View.FOCUS_UP);
        } else {
            appMaskView.fullScroll(View.FOCUS_DOWN);
        }

    }

    public void collapsePCenter() {
        if (pCenterView != null) {
            pCenterView.showBubble();
        }
    }

    public void expandPCenter() {
        // Reports visible plugins only while PCenterView itself is visible.
        if (pCenterView != null && pCenterView.getVisibility() == View.VISIBLE) {
            pCenterView.reportVisiblePlugins();
        }
    }

    public RedDotArcView getArcView() {
        return pCenterView.getArcView();
    }
}
