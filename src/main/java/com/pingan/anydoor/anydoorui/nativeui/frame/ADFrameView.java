/*
 * Hosts three full-size screens (left, center, right) stacked at the same bounds and switches
 * between them by scrolling each child's content rather than moving the children. Touches pass
 * through onInterceptTouchEvent, which decides whether the gesture belongs to the active screen's
 * touch area, then onTouchEvent, which turns drags into deltas routed by onTouchMove2 to a
 * per-screen scroll helper. On release, flingToScreen picks a target from velocity and child
 * scroll state and calls snapToScreen. snapToScreen animates all three children, mirrors
 * currentScreen into ViewConfig and notifies the OnScrollListener. The view listens on EventBus
 * only while attached to a window.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.anydoorui.module.bulemsgleft.ADLeftBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.reddotmsg.ADPluginRedPointManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.ADCenterScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.CenterPluginView;
import com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen.RedIconGapView;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.ADLeftScreenView;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu.SecondMenu;
import com.pingan.anydoor.anydoorui.nativeui.frame.rightscreen.RightScreenView;
import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

public class ADFrameView extends ViewGroup {

    private static final String TAG = "ADFrameView";

    // 屏幕编号
    private static final int LEFT_SCREEN = 1;
    /**
     * The screen numbers are consecutive, so flingToScreen can move one screen to the right by
     * incrementing the value.
     */
    private static final int MIDDLE_SCREEN = 2;
    private static final int RIGHT_SCREEN = 3;

    /**
     * All three are created in initScreens; the null checks elsewhere make the public methods
     * return early if a screen is missing.
     */
    private ADLeftScreenView leftScreen;
    private ADCenterScreenView centerScreen;
    private RightScreenView rightScreen;

    /**
     * Velocity of the fling event.
     */
    private float velocityX = 0;

    /**
     * Obtained lazily on the first handled touch; it is recycled only on ACTION_CANCEL, so it is
     * reused across gestures otherwise.
     */
    private VelocityTracker velocityTracker;
    /**
     * Starts at 0 and is then loaded from the "rymSnapToLeftTime" preference; it drives the two
     * 10-minute checks in the left-screen branch of snapToScreen.
     */
    private long lastSnapTime; // 记录上次切换到左屏的时间
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent; while it is false, onTouchEvent
     * consumes nothing.
     */
    private boolean touchActive = false;

    /**
     * Every change is copied into ViewConfig by snapToScreen.
     */
    private int currentScreen = MIDDLE_SCREEN;        // 当前所在屏.
    private Scroller scroller;

    /**
     * Caps the velocity computed on release and is also passed to flingPluginView; it stays 0 if
     * ViewConfiguration is unavailable.
     */
    private int maxFlingVelocity;

    /**
     * Horizontal distance in pixels a finger must travel before a move counts as a drag, in both
     * intercept and touch handling.
     */
    private int touchSlop;
    /**
     * Id of the first pointer at ACTION_DOWN; it is reset to -1 once that pointer's release has
     * been handled.
     */
    private int activePointerId;
    /**
     * Device screen width from ViewTools, used for the center screen's snap offsets, while the
     * side screens use getWidth().
     */
    private int screenWidth;
    private float lastMotionX;
    private boolean beingDragged;
    /**
     * Only the first layout moves the side screens off-view and starts plugin display.
     */
    private boolean firstLayout = true;
    private OnScrollListener onScrollListener = null;
    /**
     * Makes the first switch to the left screen refresh the blue operation message even when fewer
     * than 10 minutes have passed.
     */
    private boolean firstShow = true; // 是否是第一次打开左屏


    /**
     * Released and set to null on detach.
     */
    private ADPluginViewPresenter presenter;

    /**
     * onScreenSnap fires after each successful snapToScreen, onCenterPluginViewScroll on each
     * center plugin scroll, and onFoldPluginView on each center-screen drag step with the center
     * offset.
     */
    public interface OnScrollListener {
        public void onScreenSnap(int currentScreen);

        void onCenterPluginViewScroll(int aCurX);

        void onFoldPluginView(int aCurX);
    }

    /**
     * Children are built here, so they exist before the first measure and layout.
     */
    public ADFrameView(Context context) {
        super(context);
        initScreens(context);
    }

    public int getCenterScrollX() {
        return centerScreen != null ? centerScreen.getScrollX() : 0;
    }

    /**
     * Reports INVISIBLE when there is no center screen.
     */
    public int getCenterScreenVisibility() {
        return centerScreen != null ? centerScreen.getVisibility() : INVISIBLE;
    }

    public boolean isCenterScrolling() {
        return centerScreen != null ? centerScreen.hasPluginChildren() : false;
    }

    public void setCenterScreenVisible(boolean visible) {

        if (centerScreen != null) {
            centerScreen.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public void startCenterAnimation(Animation aAnim) {
        if (centerScreen != null) {
            centerScreen.startAnimation(aAnim);
        }

    }

    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }


    /**
     * 切换左右屏.
     *
     * @param screen 1左屏   2默认屏     3右屏
     * @return
     */
    public boolean snapToScreen(int screen, int aDuration) {
        // The left-screen branch reads and writes preferences with the SDK context, so snapping is
        // refused without it.
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            return false;
        }
        if (leftScreen == null || centerScreen == null || rightScreen == null) {
            return false;
        }
        // Side screens are hidden by scrolling them a full view width, taken from the current
        // layout.
        int w = getWidth();
        boolean needReCopyToolbar = false;
        // needReCopyToolbar is true only when the target differs from the current screen, so
        // snapping again to the same screen re-runs the animations but skips analytics, preference
        // writes and click-listener changes.
        if (screen != currentScreen) {
            currentScreen = screen;
            ViewConfig.getInstance().setmCurrentScreen(currentScreen);
            needReCopyToolbar = true;
        }
        switch (screen) {
            case LEFT_SCREEN: {

                // Left content is scrolled to 0 so it is visible; the center moves by -screenWidth
                // plus its left gap; the right screen jumps to -w without animation.
                leftScreen.smoothScrollTo(0, aDuration);
                centerScreen.snapTo2(-screenWidth + centerScreen.getLeftGap4Center(), aDuration, needReCopyToolbar, false);
                rightScreen.snapTo(-w);
                leftScreen.playIntroAndScroll();
                leftScreen.collapsePCenter();
                if (needReCopyToolbar) {

                    // Lazily loads the persisted time of the last left-screen entry once per
                    // instance.
                    if (lastSnapTime == 0) {
                        lastSnapTime = PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(), "rymSnapToLeftTime", 0);
                    }

                    // Elapsed milliseconds since that entry; Math.abs makes a clock set backwards
                    // still count as a gap.
                    long timeGap = System.currentTimeMillis() - lastSnapTime;


                    TDManager.setSDKLinkTalkData("主页面", "显示左屏", null);

                    leftScreen.expandPCenter();

                    centerScreen.setPluginClickListener(false); // 左屏拖放时，拦截插件点击事件

                    // When the stored result is "Y", a red-dot display event is posted; otherwise
                    // the red points refresh only after 600000 ms, e.g. a last entry 12 minutes
                    // ago gives 720000 >= 600000 and refreshes.
                    String param = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "request_reddot_display_result", "N");
                    if (param.equalsIgnoreCase("Y")) {
                        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_REDDOT_DISPLAY_SHOW, false));
                    } else {
                        //红icon是否显示逻辑  上次点击时间超过了10分钟
                        if (Math.abs(timeGap) >= (10 * 60 * 1000)) {
                            ADPluginRedPointManager.getInstance().updateRedPointMsg("left");
                        }
                    }

                    // The preference may be null, which is treated like any value other than "Y"
                    // and hides the switch.
                    String isShowLSwitch = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "isShowLSwitch");
                    if (isShowLSwitch != null && isShowLSwitch.equalsIgnoreCase("Y")) {

                        // The in-memory lastSnapTime only advances here, while the preference
                        // below is written on every entry; once loaded, the field, not the
                        // preference, feeds both 10-minute checks.
                        if (Math.abs(timeGap) >= (10 * 60 * 1000) || firstShow) {
                            lastSnapTime = System.currentTimeMillis();
                            ADLeftBlueOperationMsgManager.getInstance().updateLeftBlueOperationMsg();
                        }
                        leftScreen.showSwitchIfEnabled();
                        TDManager.setSDKLinkTalkData("左屏", "资讯条曝光", null);
                    } else {
                        leftScreen.hideSwitchIfDisabled();
                    }

                    // Persisted so the 10-minute gap survives a new process.
                    PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "rymSnapToLeftTime", System.currentTimeMillis());

                    leftScreen.getPCenterView().getArcView().setRedDotEffect(0);
                    firstShow = false;
                }
                break;
            }
            // Both side screens are scrolled a full width off-view and the center returns to
            // offset 0; plugin clicks are re-enabled only on an actual change.
            case MIDDLE_SCREEN: {

                leftScreen.smoothScrollTo(w, aDuration);
                rightScreen.smoothScrollTo(-w, aDuration, needReCopyToolbar, false);
                centerScreen.snapTo2(0, aDuration, needReCopyToolbar, true);

                if (needReCopyToolbar) {
                    centerScreen.setPluginClickListener(true); // 可点击插件
                }

                centerScreen.setCenterHolderBg(true);

                break;
            }
            // The left stays hidden at w, the center shifts by screenWidth and the right content
            // scrolls to 0 to become visible.
            case RIGHT_SCREEN: {

                leftScreen.smoothScrollTo(w, aDuration);
                centerScreen.snapTo2(screenWidth, aDuration, needReCopyToolbar, false);
                rightScreen.smoothScrollTo(0, aDuration, needReCopyToolbar, true);
                centerScreen.setCenterHolderBg(false);
                TDManager.setSDKLinkTalkData("主页面", "显示右屏", null);
                break;
            }
            default:
                break;
        }
        // The listener is notified even when the screen did not change.
        if (onScrollListener != null) {
            onScrollListener.onScreenSnap(currentScreen);
        }
        if (needReCopyToolbar) {
            leftScreen.updateArcVisibility();
        }
        // Reaching this point means all three screens exist, whatever the requested screen number
        // was.
        return true;
    }

    /**
     * EventBus callback, active between onAttachedToWindow and onDetachedFromWindow; a
     * snap-to-left event uses the same -1 duration as the internal callers.
     */
    public void onEventMainThread(PluginBusEvent event) {
        switch (event.getType()) {
            case PluginBusEvent.EVENT_SHADE_COLOR:
                if (centerScreen != null) {
                    centerScreen.setPluginViewHolderBgcolor((Integer) event.getParam());
                }
                break;
            case PluginBusEvent.EVENT_SNAP_TO_LEFT:
                snapToScreen(LEFT_SCREEN, -1);
                break;
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the right screen's content is shown, the whole gesture is refused, so neither this
        // view nor its children receive it.
        if (rightScreen != null && rightScreen.isContentShown()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While the second menu is showing, the event only dismisses it and is intercepted, so it
        // does not reach the children.
        boolean intercept = true;
        SecondMenu secondMenu = SecondMenu.getInstance();
        if (secondMenu.isShow()) {
            secondMenu.dismiss();

        } else {
            // Once this method returns true, later events of the gesture go straight to
            // onTouchEvent, so touchActive keeps the value computed here.
            touchActive = isTouchOnScreen(ev);
            if (touchActive) {
                // Keeps ancestors from taking over the gesture while it is on the active screen's
                // touch area.
                getParent().requestDisallowInterceptTouchEvent(true);
                intercept = super.onInterceptTouchEvent(ev);
                final int action = ev.getAction();
                final float x = ev.getX();
                // The unmasked action is compared, so pointer down and up events fall through to
                // the default case.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        lastMotionX = x;

                        // With no plugins on the center screen the down event is intercepted at
                        // once, since there is nothing for children to click.
                        if (centerScreen != null && centerScreen.isPluginEmpty()) {
                            intercept = true;
                        }

                        // 始终处理焦点
                        if (ev.getPointerCount() > 0) {
                            activePointerId = ev.getPointerId(0);
                        }
                        beingDragged = false;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(x - lastMotionX) >= touchSlop) {
                            intercept = true;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // A touch outside the active area stops any running Scroller animation and is left
                // to the children.
                if (scroller != null) {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
                intercept = false;
            }
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A banner on screen or a gesture that started outside the active area is not handled.
        if (!touchActive || ADBannerManager.getInstance().isBannerShow()) {
            return false;
        }
        if (SecondMenu.getInstance().isShow()) {
            SecondMenu.getInstance().dismiss();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // Masking strips the pointer index so ACTION_POINTER_UP matches below.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                centerScreen.pauseScrollText();
                lastMotionX = ev.getX();
                // 始终处理焦点
                if (ev.getPointerCount() > 0) {
                    activePointerId = ev.getPointerId(0);
                }
                beingDragged = false;
                // A new down stops any running Scroller animation.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Logger.d(TAG, "mActivePointerId = " + activePointerId + "    ev.getPointerCount() = "
                        + ev.getPointerCount());
                // The id is only looked up when the pointer count exceeds it; e.g. id 0 with one
                // pointer gives 1 > 0 and findPointerIndex(0), otherwise the move is ignored.
                final int pointerIndex = ev.getPointerCount() > activePointerId ? ev
                        .findPointerIndex(activePointerId) : -1;
                if (pointerIndex != -1) {
                    final float x = ev.getX(pointerIndex);
                    // Positive when the finger moves left, e.g. last 300 and x 280 give deltaX 20.
                    final int deltaX = (int) (lastMotionX - x);
                    Logger.d(TAG, "x = " + x + ", mLastMotionX = " + lastMotionX + ", deltaX = " + deltaX);
                    // 管理滑动.
                    if (beingDragged) {
                        // lastMotionX is not updated on the move that crosses the slop, so that
                        // move scrolls by the full distance from the down point.
                        lastMotionX = x;
                        onTouchMove2(deltaX, 0);
                    } else {
                        if (Math.abs(x - lastMotionX) >= touchSlop) {
                            beingDragged = true;
                            onTouchMove2(deltaX, 0);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            // Only the release of the tracked pointer fires a fling; another finger lifting leaves
            // the gesture running.
            case MotionEvent.ACTION_UP: {
                centerScreen.resumeScrollText();
                Logger.d(TAG, "FOR_TEST_HEF ev.getPointerCount() = " + ev.getPointerCount());
                if (activePointerId >= 0) {
                    final int idx = ev.getPointerCount() > activePointerId ? ev
                            .findPointerIndex(activePointerId) : -1;
                    if (idx != -1) {
                        if (ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                            if (velocityTracker != null) {
                                // Velocity in pixels per second (units 1000), capped at
                                // maxFlingVelocity; if there is no tracker, the previous velocityX
                                // is reused.
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                velocityX = velocityTracker.getXVelocity();
                            }

                            activePointerId = -1;
                            flingToScreen((int) velocityX);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases the tracker and does not snap, leaving the screens
                // where the drag left them.
                recycleVelocityTracker();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children carry LinearLayout.LayoutParams from initScreens, which extend
        // MarginLayoutParams as measureChildWithMargins requires.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All three children get the same full bounds, so what each shows depends only on its
        // scroll offset.
        int childLeft = 0;

        int width = getWidth();
        int height = getHeight();
        if (leftScreen == null || centerScreen == null || rightScreen == null) {
            return;
        }
        leftScreen.layout(childLeft, 0, childLeft + width, height);
        centerScreen.layout(childLeft, 0, childLeft + width, height);
        rightScreen.layout(childLeft, 0, childLeft + width, height);
        // The first layout scrolls the left content a width to the left and the right content a
        // width to the right, matching the middle-screen state of snapToScreen, and then shows the
        // plugins.
        if (firstLayout) {
            leftScreen.scrollTo(width, 0);
            rightScreen.scrollTo(-width, 0);
            firstLayout = false;
            presenter.showPlugins();
            RightScreenView.ScrollListener sListener = new RightScreenView.ScrollListener() {

                @Override
                public void onScrolled(int aX) {
                    // Fires once, the first time the right screen is scrolled in from fully
                    // hidden, e.g. width 1080 and aX -1000 > -1080; it then unregisters itself so
                    // sorting runs once.
                    if (aX > -getWidth() && presenter != null) {
                        presenter.initSortedPlugins();
                        rightScreen.setOnScrollListener(null);
                    }
                }
            };
            rightScreen.setOnScrollListener(sListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here mirrors the registration in onAttachedToWindow; the presenter is
        // destroyed and dropped.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * x and y are drag deltas, with positive x meaning the finger moved left. On devices whose
     * model is "M351", a hardware-accelerated view is switched to a software layer during drags.
     */
    private void onTouchMove2(int x, int y) {
        Logger.d(TAG, "onTouchMove(), x = " + x + ", y = " + y + ", mCurrentScreen = " + currentScreen);
        if (centerScreen == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && isHardwareAccelerated()) {
            if (Build.MODEL.equals("M351")) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                Logger.d(TAG, "关掉硬件加速");
            }
        }
        switch (currentScreen) {
            case LEFT_SCREEN:
                scrollLeftScreen(x, y);
                break;
            case MIDDLE_SCREEN:
                if (leftScreen == null || rightScreen == null) {
                    break;
                }
                scrollCenterScreen(x, y);
                break;
            case RIGHT_SCREEN:
                scrollRightScreen(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls only when the left screen is already partly out or the drag moves to hide it. The
     * center follows with width minus scrollX, e.g. width 1080 and scrollX 300 give 780.
     */
    private void scrollLeftScreen(int x, int y) {
        if (leftScreen.getScrollX() > 0 || x > 0) {
            leftScreen.scrollBy(x, y);

            int movedX = getWidth() - leftScreen.getScrollX();
            if (movedX != 0) {
                centerScreen.scrollCenterTo(movedX, 0);
            }
        }
    }

    /**
     * Center offset is -scrollX - width, e.g. right at 0 gives -1080 and right at -1080 (hidden)
     * gives 0. Scrolled content takes the drag before the screen itself, and a leftward finger
     * move on unscrolled content scrolls the content.
     */
    private void scrollRightScreen(int x, int y) {
        int localMovedX = 0;
        if (rightScreen.isScrolling()) {
            rightScreen.scrollBy(x, y);
            localMovedX = -rightScreen.getScrollX() - getWidth();
        } else {
            if (rightScreen.hasScrolledContent()) {
                rightScreen.scrollContentBy(x, y);
            } else {
                if (x < 0) {
                    rightScreen.scrollBy(x, y);
                    localMovedX = -rightScreen.getScrollX() - getWidth();
                } else if (x > 0) {
                    rightScreen.scrollContentBy(x, y);
                }
            }
        }
        if (localMovedX != 0) {
            centerScreen.scrollCenterTo(localMovedX, 0);
        }
    }

    /**
     * Picks one target per step in priority order: a moving left screen, a moving right screen, an
     * already scrolled plugin list, then the direction, where a leftward finger move goes to the
     * plugin list in single-line mode or otherwise to the right screen, and a rightward move
     * reveals the left screen.
     */
    private void scrollCenterScreen(int x, int y) {

        if (leftScreen.isPartlyScrolled() || leftScreen.isAtStart()) {
            leftScreen.scrollBy(x, y);

        } else {
            if (rightScreen.isScrolling() || rightScreen.isAtStart()) {
                rightScreen.scrollBy(x, y);
            } else {

                if (centerScreen.isPluginScrolled()) {
                    centerScreen.scrollPluginBy(x, y);
                } else {
                    boolean isSingleLine = presenter.updateSingleLineMode();
                    if (x > 0) {
                        if (isSingleLine) {
                            centerScreen.scrollPluginBy(x, y);
                        } else {
                            rightScreen.scrollBy(x, y);
                        }
                    } else {
                        leftScreen.scrollBy(x, y);
                    }
                }
            }
        }


        // The center offset comes from whichever side screen is out; it stays 0 when neither is,
        // e.g. left at scrollX 1080.
        int movedX = 0;
        if (leftScreen.isPartlyScrolled()
                || leftScreen.isAtStart()) {
            movedX = getWidth() - leftScreen.getScrollX();
        } else if (rightScreen.isScrolling() || rightScreen.isAtStart()) {
            movedX = -rightScreen.getScrollX() - getWidth();
        }

        if (movedX != 0) {
            centerScreen.scrollCenterTo(movedX, 0);
        }

        // Called on every drag step, including those with offset 0.
        if (onScrollListener != null) {
            onScrollListener.onFoldPluginView(movedX);
        }

    }

    /**
     * Uses the px/s velocity from onTouchEvent; every path ends in a snap, a plugin-list fling or
     * a content alpha change.
     */
    private void flingToScreen(int velocityX) {
        boolean isSingleLine = presenter.updateSingleLineMode();
        int direction = 1;
        // Speeds within ±1000 px/s count as a drop, not a fling, and the page is chosen by
        // position. Faster leftward flings set direction 0, which moves one screen right.
        if (velocityX < -1000) {
            direction = 0;
        } else if (velocityX > 1000) {
            direction = 1;
        } else {
            Logger.d(TAG, "process scorll stop!");
            if (leftScreen.isInFirstHalf()) {
                snapToScreen(LEFT_SCREEN, -1);
            } else if (rightScreen.isHalfVisible()) {
                snapToScreen(RIGHT_SCREEN, -1);
            } else {
                snapToScreen(MIDDLE_SCREEN, -1);
            }

            return;
        }

        // A fast fling on a scrolled single-line plugin list flings the list instead of switching
        // screens, and scrolled right content only gets its alpha changed.
        if (centerScreen.isPluginScrolled() && isSingleLine) {
            centerScreen.flingPluginView(velocityX, maxFlingVelocity);
        } else if (rightScreen.hasScrolledContent()) {
            rightScreen.setContentAlpha(velocityX);
        } else {
            // Starts from the screen already partly revealed; e.g. left partly out with velocity
            // -1500 gives direction 0, nextScreen 2, and a snap to the middle.
            int nextScreen = MIDDLE_SCREEN;
            if (leftScreen.isPartlyScrolled()
                    || leftScreen.isAtStart()) {
                nextScreen = LEFT_SCREEN;
            } else {
                if (rightScreen.isAtStart()) {
                    nextScreen = RIGHT_SCREEN;
                }
            }

            if (direction == 0) {
                nextScreen++;
            }
            Logger.d(TAG, "isSingleLine = " + isSingleLine + ", nextScreen = " + nextScreen);
            // A leftward fling with the right screen already at its start gives 4, which snaps
            // right and sets the content alpha.
            if (nextScreen > RIGHT_SCREEN) {
                snapToScreen(RIGHT_SCREEN, -1);
                rightScreen.setContentAlpha(velocityX);
            } else if (nextScreen == RIGHT_SCREEN && isSingleLine) {
                snapToScreen(MIDDLE_SCREEN, -1);
                centerScreen.flingPluginView(velocityX, maxFlingVelocity);
            } else if (nextScreen <= RIGHT_SCREEN && nextScreen >= LEFT_SCREEN) {
                snapToScreen(nextScreen, -1);
            }
        }
    }

    /**
     * On the left screen any touch counts, on the middle only touches in the plugin holder, and on
     * the right only touches inside its content; a null event is never on screen.
     */
    private boolean isTouchOnScreen(MotionEvent ev) {
        if (ev != null) {
            switch (currentScreen) {
                case LEFT_SCREEN:
                    return leftScreen != null;
                case MIDDLE_SCREEN:
                    return centerScreen != null ? centerScreen.isTouchInHolder(ev.getX(), ev.getY()) : false;
                case RIGHT_SCREEN:
                    return rightScreen != null ? rightScreen.isPointInContent(ev.getX(), ev.getY()) : false;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Reads screen width, fling velocity cap and touch slop before building children; the
     * children's gravity follows ViewConfig's top or bottom position.
     */
    private void initScreens(Context context) {
        screenWidth = ViewTools.getScreenWidth(context);
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());

        if (configuration != null) {
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        boolean postionTop = ViewConfig.getInstance().isPostionTop();
        // 三屏的布局参数.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = postionTop ? Gravity.TOP : Gravity.BOTTOM;

        // The left screen must exist first, because the center screen is built with its arc view.
        if (leftScreen == null) {
            leftScreen = new ADLeftScreenView(context);
        }
        if (centerScreen == null) {
            centerScreen = new ADCenterScreenView(context, leftScreen.getArcView());
        }
        if (rightScreen == null) {
            rightScreen = new RightScreenView(context);
        }

        // In default drawing order later children draw on top, so the left screen is drawn above
        // the right, and the right above the center.
        addView(centerScreen, layoutParams);
        addView(rightScreen, layoutParams);
        addView(leftScreen, layoutParams);
        // The presenter gets references to the right panel, the center screen and this frame.
        presenter = new ADPluginViewPresenter(getContext());
        presenter.setRightPanel(rightScreen);
        presenter.setCenterScreenView(centerScreen);
        presenter.setFrameView(this);
        // Plugin list scrolls update the left screen's screen index and are forwarded to the
        // OnScrollListener.
        CenterPluginView.ScrollListener cListener = new CenterPluginView.ScrollListener() {

            @Override
            public void onScrolled(int aX) {
                Logger.d(TAG, "CenterPluginview, x = " + aX);
                leftScreen.setScreenIndex(aX);
                if (onScrollListener != null) {
                    onScrollListener.onCenterPluginViewScroll(aX);
                }
            }
        };

        ADLeftScreenView.ScrollListener lListener = new ADLeftScreenView.ScrollListener() {
        };

        // After a 1000 ms delay, state is checked again, because the screen or scroll positions
        // may change in the meantime. The holder collapses, the plugin list resets and the
        // red-shake event is posted only if the view is still on the middle with the right screen
        // out and the plugins near their start.
        RedIconGapView.GapDisplayListener gListener = new RedIconGapView.GapDisplayListener() {

            @Override
            public void onGapReached() {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (currentScreen == MIDDLE_SCREEN && rightScreen.isFullyScrolledOut()
                                && centerScreen.isPluginNearStart()) {
                            centerScreen.collapseHolder();
                            centerScreen.scrollPluginView(0);
                            EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_RED_SHAKE, null));
                        }
                    }
                }, 1000);

            }
        };
        // Listeners are attached only after all three screens exist.
        centerScreen.setPluginViewOnScrollListener(cListener);
        leftScreen.setOnScrollListener(lListener);
        centerScreen.setPluginHolderGapListener(gListener);

    }

}
