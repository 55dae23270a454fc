/*
 * Floating overlay that stacks a scrolling frame view under a mask layer and animates the center
 * screen's plugin menu in or out as a host view scrolls. onHostViewScroll clamps the scroll
 * position, compares it with a threshold and calls showMainScreenPluginView, which runs two
 * opposite vertical scale animations: the mask's info bar shrinks while the center screen grows,
 * or the reverse. mAnimRunning is set while the info bar animation plays and blocks new scroll
 * reactions until it ends. Scroll and snap events from the frame view are forwarded to the mask
 * through a listener set up at construction.
 */
package com.pingan.anydoor.anydoorui.nativeui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.ADFrameView;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu.SecondMenu;
import com.pingan.anydoor.anydoorui.nativeui.maskview.ADMaskView;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

/**
 * anyDoor 悬浮View，内置抽屉面板
 */
public class AnydoorView extends FrameLayout {
    /**
     * Created once in initView and never replaced, so every snap and scroll call goes to the same
     * frame view.
     */
    private ADFrameView mADFrameView;
    private ADMaskView mMaskLayer;
    /**
     * Last clamped scroll position that triggered a show or hide; a repeat of the same position is
     * ignored. It starts at -1, so with top at 0 or more the first call always acts.
     */
    private int mLasty = -1;
    private boolean mTopLoc;
    /**
     * True from the info bar animation's start to its end; while set, onHostViewScroll and
     * showMainScreenPluginView do nothing.
     */
    private boolean mAnimRunning = false;

    /**
     * Optional hook told when a show or hide animation begins; it is a public field, so callers
     * assign it directly.
     */
    public InfoBarAnimListener infoBarAnimListener;

    public AnydoorView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns true without snapping when screen 2 is already current, the snap result otherwise,
     * and false if there is no frame view.
     */
    public boolean switchToCenterScreen() {
        if (mADFrameView != null) {
            if (ViewConfig.getInstance().getCurrentScreen() != 2) {
                return mADFrameView.snapToScreen(2, -1);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false, and does nothing else, when the second menu had to be dismissed, the current
     * screen is not 2 or an animation is running; otherwise it returns true even if the position
     * repeats and nothing changes.
     */
    public boolean onHostViewScroll(int animTime, int top, int maxY, int y, int thresholdY) {
        // Dismissing an open second menu uses up this scroll event, so the menu is never toggled
        // in the same call.
        if (SecondMenu.getInstance().isShow()) {
            SecondMenu.getInstance().dismiss();
            return false;
        }

        if (ViewConfig.getInstance().getCurrentScreen() != 2) {
            return false;
        }

        if (mAnimRunning) {
            return false;
        }

        // Clamps y into [top, maxY]. For example top 0, maxY 500 and y 620 becomes 500 before it
        // is compared with the threshold.
        if (y < top) {
            y = top;
        }

        if (y > maxY) {
            y = maxY;
        }


        // Above the threshold the menu's shown state is mTopLoc, below it the opposite, so top and
        // bottom placements react in mirror image; a y exactly equal to thresholdY changes
        // nothing.
        if (y > thresholdY && mLasty != y) {
            mLasty = y;
            showMainScreenPluginView(animTime, mTopLoc);
            if (mMaskLayer != null) {
                mMaskLayer.setShakeshow(0);
            }
        } else if (y < thresholdY && mLasty != y) {
            // For example with mTopLoc false, y 0 and threshold 20 land here and pass true,
            // showing the menu.
            mLasty = y;
            showMainScreenPluginView(animTime, !mTopLoc);
            if (mMaskLayer != null && mMaskLayer.getSwitchbtnState() == 0) {
                mMaskLayer.setShakeshow(8);
            }
        }

        return true;
    }

    /**
     * 设置悬浮球的显示与消失
     */
    public void showMainScreenPluginView(int animTime, boolean showMenu) {
        // The menu is toggled only on screen 2, with no animation running and the center screen's
        // horizontal scroll at 0.
        if (!mAnimRunning && ViewConfig.getInstance().getCurrentScreen() == 2) {

            if (mADFrameView.getCenterScrollX() == 0) {
                showScreenAnimView(animTime, showMenu);
            }
        }
    }

    public View getFrameView() {
        return mADFrameView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Runs the paired info bar and center screen animations; it returns early when either view is
     * missing.
     */
    private void showScreenAnimView(int animTime, boolean showMenu) {
        if (mADFrameView == null || mMaskLayer == null) {
            return;
        } else {

            // While a banner is showing, the requested state is only recorded in ViewConfig and no
            // view is changed or animated.
            if (ADBannerManager.getInstance().isBannerShow()) {
                ViewConfig.getInstance().setShowBluerBar(true);
                ViewConfig.getInstance().setPluginVisible(showMenu);
                return;
            }
        }

        // Animates only while the center screen reports it is scrolling and its visibility differs
        // from the target, so a request for the current state is a no-op.
        if (!mADFrameView.isCenterScrolling() ||
                mADFrameView.getCenterScreenVisibility() == (showMenu ? View.VISIBLE : View.INVISIBLE)) {
            return;
        }

        // Visibility is set before the animations start, so each scale animation plays on a view
        // that already has its final visibility.
        mMaskLayer.setInfoBarVisible(!showMenu);
        mADFrameView.setCenterScreenVisible(showMenu);

        // The info bar gets the opposite direction of the center screen: showing the menu
        // collapses the bar, hiding it expands the bar.
        final Animation showInfoBarAnim = getAnim(!showMenu);
        showInfoBarAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener removes itself on end and clears mAnimRunning; only this animation
                // drives the flag, and the center animation uses the same duration.
                showInfoBarAnim.setAnimationListener(null);
                mAnimRunning = false;
            }
        });

        // A negative animTime, as passed by snapToScreen-style callers with -1, falls back to the
        // animation's own 700 ms duration.
        if (animTime < 0) {
            animTime = (int) showInfoBarAnim.getDuration();
        }
        showInfoBarAnim.setDuration(animTime);
        Animation centerScreenAnim = getAnim(showMenu);
        if (animTime < 0) {
            animTime = (int) centerScreenAnim.getDuration();
        }
        centerScreenAnim.setDuration(animTime);

        // The listener is told 700 no matter what animTime was used, which matches the actual
        // duration only when the default applies.
        if (infoBarAnimListener != null) {
            infoBarAnimListener.onAnimationStart(showMenu, 700);
        }

        mMaskLayer.startInfoBarAnimation(showInfoBarAnim);
        mADFrameView.startCenterAnimation(centerScreenAnim);
        mMaskLayer.setSwitchBtnAllowed(showMenu);
        mMaskLayer.setRedMsgIconAllowed(showMenu);

        // Tells left-screen subscribers, through the event bus, whether the menu is now shown.
        EventBus.getDefault().post(new LeftScreenEvent(7, showMenu));
    }

    /**
     * Builds a vertical-only scale: X stays at 1.0 while Y goes 0 to 1 when showing or 1 to 0 when
     * hiding. The Y pivot is the top edge when mTopLoc is set and the bottom edge otherwise, so
     * the view grows away from its anchored edge. The X pivot is 0.5 when showing and 1.0 when
     * hiding, which has no visible effect because X does not scale.
     */
    private Animation getAnim(boolean show) {
        final Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                show ? 0 : 1.0f, show ? 1.0f : 0,
                Animation.RELATIVE_TO_SELF, show ? 0.5f : 1.0f,
                Animation.RELATIVE_TO_SELF, mTopLoc ? 0.0f : 1.0f);
        scaleAnimation.setDuration(700);
        return scaleAnimation;
    }


    /**
     * Both children fill the whole view; the mask is added after the frame view, so FrameLayout
     * draws it on top.
     */
    private void initView(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Placement is read once here; later changes in ViewConfig do not reach an existing view,
        // and the pivot and show/hide direction keep using this value.
        mTopLoc = ViewConfig.getInstance().isPostionTop();

        if (mADFrameView == null) {
            mADFrameView = new ADFrameView(context);
        }

        addView(mADFrameView, layoutParams);

        if (mMaskLayer == null) {
            mMaskLayer = new ADMaskView(context);
        }


        addView(mMaskLayer, layoutParams);

        // Forwards each frame view scroll, snap and fold event to the mask so its info bar, shake
        // icon and plugin switch track the frame.
        ADFrameView.OnScrollListener listener = new ADFrameView.OnScrollListener() {

            @Override
            public void onCenterPluginViewScroll(int l) {
                if (mMaskLayer != null) {
                    mMaskLayer.onCenterScrollChanged(l);
                }
            }

            public void onLeftScreenScroll(int l, int index) {
                if (mMaskLayer != null) {
                    mMaskLayer.updateLeftScreenScroll2(l, index);
                }
            }

            @Override
            public void onScreenSnap(int screen) {
                if (mMaskLayer != null) {
                    mMaskLayer.setDisplayMode(screen);
                    mMaskLayer.updateShakeIconVisibility();
                }
            }

            @Override
            public void onFoldPluginView(int pos) {
                if (mMaskLayer != null) {
                    mMaskLayer.hidePluginSwitchOnScroll(pos);
                }
            }

        };

        if (mADFrameView != null) {
            mADFrameView.setOnScrollListener(listener);
        }
    }

    /**
     * Returns false when there is no frame view; otherwise the frame view's own result.
     */
    public boolean snapToScreen(int screen, int duration) {
        return mADFrameView == null ? false : mADFrameView.snapToScreen(screen, duration);
    }


    /**
     * Receives the target shown state and the reported duration in milliseconds.
     */
    public static interface InfoBarAnimListener {
        void onAnimationStart(boolean show, long animTime);
    }
}
