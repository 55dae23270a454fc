/*
 * Process-wide singleton that builds one AnydoorView per Activity and forwards host scroll, screen
 * switch, visibility and padding requests to it. createAnydoorView resets the screen state,
 * rejects a repeat call for the same Activity, reuses the view when its context matches and, in
 * portrait with isAddInWindow set, attaches it to the window on a later main-thread turn. It also
 * sets the global animator frame delay and schedules a business data refresh. Every other public
 * method quietly does nothing, or returns false or 0, while no view exists, and onActivityDestroy
 * drops the view so the next create builds a fresh one.
 */
package com.pingan.anydoor.anydoorui.nativeui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu.SecondMenu;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;

import java.util.HashMap;
import java.util.Map;

public class UIManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UIManager instance = new UIManager();

    public static UIManager getInstance() {
        return instance;
    }

    private final String TAG = UIManager.class.getSimpleName();

    /**
     * Current overlay; null before the first create and after onActivityDestroy, which every
     * forwarding method checks.
     */
    private AnydoorView mAnydoorView;

    public AnydoorView getAnydoorView() {
        return mAnydoorView;
    }

    /**
     * Re-entry guard for createAnydoorView; each exit path clears it before returning.
     */
    private boolean isCreating;

    /**
     * 设置切屏默认屏
     */
    private void resetConfig() {
        // Runs before the argument checks, so even a rejected create call puts the current screen
        // back to 2 and marks the second menu closed.
        ViewConfig.getInstance().setmCurrentScreen(2);
        SecondMenu.getInstance().setIsShow(false);
    }

    /**
     * Activity of the last accepted create; isNewActivity compares against it to turn down a
     * second launch into the same Activity.
     */
    private Activity mActivity;

    //创建成功后会回调ICreateAnydoorViewCallback接口
    public void createAnydoorView(Activity activity, final AnyDoorViewConfig anyDoorViewConfig, final ICreateAnydoorViewCallback callback) {
        // A call made while another create is in progress returns at once, without the callback.
        if (isCreating) {
            return;
        }
        isCreating = true;
        resetConfig();
        final long start = System.currentTimeMillis();
        Logger.i(TAG, "UIManager creatAnydoorView");
        long currentTime = System.currentTimeMillis();
        if (null == anyDoorViewConfig || null == activity) {
            Logger.i(TAG, "null == anyDoorViewConfig || null == activity");
            isCreating = false;
            return;
        }

        if (null != activity) {
            if (activity.isFinishing()) {
                Logger.d(TAG, " activity 正在销毁！！！");
                isCreating = false;
                return;
            }
            // Same Activity as last time means the view is already there; it returns without
            // calling back.
            if (!isNewActivity(activity)) {
                Logger.d(TAG, "AnydoorView has already been launched to this activity!");
                isCreating = false;
                return;
            }
            mActivity = activity;
        }

        ViewConfig.getInstance().setAnyDoorViewConfig(anyDoorViewConfig);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = anyDoorViewConfig.getmTopPadding();
        layoutParams.bottomMargin = anyDoorViewConfig.getmBottomPadding();

        // The view is reused only when it was built with this same Activity as context; otherwise
        // a new one replaces it.
        if (mAnydoorView == null ||
                activity != mAnydoorView.getContext()) {
            Logger.d(TAG, " 重新创建anydoorview！");
            mAnydoorView = new AnydoorView(activity);
        }
        // Hidden uses INVISIBLE rather than GONE, so the view keeps its layout space.
        mAnydoorView.setVisibility(anyDoorViewConfig.isVisible() ? View.VISIBLE : View.INVISIBLE);
        // Only portrait adds the view to the window; in landscape the callback still gets the
        // view, but this code does not attach it.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (anyDoorViewConfig.isAddInWindow()) {
                // Posting defers the attach to a later main-thread turn, so the callback below
                // always runs before the view has a parent from this path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A view that already has a parent is not added twice; the activity is
                        // checked again because it may have started finishing since the post.
                        if (mAnydoorView != null && mAnydoorView.getParent() != null) {
                            isCreating = false;
                            return;
                        }
                        if (activity != null && !activity.isFinishing() && mAnydoorView != null) {
                            activity.getWindow().addContentView(mAnydoorView, layoutParams);
                        }
                    }
                });
            }
        }

        if (null != callback) {
            callback.callback(mAnydoorView);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // setFrameDelay is a static animator setting, so the 33 ms frame delay applies to
                // every ObjectAnimator in the process, not just this view.
                ObjectAnimator.setFrameDelay(33);
            }
        });

        // Two seconds after creation, business data is refreshed, but only if personal center info
        // is already loaded.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ADPersonalCenterManager.getInstance().getPersonalCenterInfo() != null) {
                    ADCommonBusinessManager.getInstance().updateBizData(null);
                }
            }
        }, 2000);

        // Measures only the synchronous part of creation; the posted attach and delayed refresh
        // are not counted.
        long end = System.currentTimeMillis();
        Map<String, String> pair = new HashMap<>();
        pair.put("TimeConsume", "" + (end - start));
        TDManager.setTalkingData(PAAnydoorInternal.getInstance().getContext().getString(R.string.rym_init_model),
                PAAnydoorInternal.getInstance().getContext().getString(R.string.rym_init_view),
                pair);
        isCreating = false;
    }

    public void onActivityResume() {
        // Only posts an event for left-screen subscribers; the view itself is not touched.
        EventBus.getDefault().post(new LeftScreenEvent(12, null));
    }

    public void onActivityDestroy() {
        // Clearing mActivity makes isNewActivity accept any Activity next time, and clearing
        // mAnydoorView forces a new view on the next create.
        mActivity = null;
        mAnydoorView = null;
        PermissionUtil.clearRequestResultListener();
        ViewConfig.getInstance().clearData();
    }

    public void scrollAnydoorViewTo(int x, int y) {
        if (null != mAnydoorView) {
            mAnydoorView.scrollTo(x, y);
        }
    }

    public void onScollHostView(int duration, ScrollView scrollView, int nowY, int threshold) {
        if (null == mAnydoorView) {
            return;
        }
        if (mAnydoorView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Host scroll range is content height minus viewport height; for example 1500 - 1000 gives
        // 500. It stays 0 when there is no scroll view or it has no child.
        int scrollRange = 0;
        if (scrollView != null && scrollView.getChildCount() > 0) {
            scrollRange = scrollView.getChildAt(0).getHeight() - (scrollView.getHeight());
        }
        // Positions at or past either end pin the scroll view to that end and are not passed on,
        // so the menu only reacts to positions inside the range.
        if (nowY <= 0 && scrollView != null) {
            scrollView.scrollTo(scrollView.getScrollX(), 0);
        } else if (nowY >= scrollRange && scrollView != null) {
            scrollView.scrollTo(scrollView.getScrollX(), scrollRange);
        } else {
            // With a null scrollView the range is 0, so every nowY comes here and is clamped to 0.
            // For example nowY 250 with threshold 100 becomes y 0, below the threshold.
            mAnydoorView.onHostViewScroll(duration, 0, scrollRange, nowY, threshold);
        }
    }

    public void setHostViewScroll(boolean y) {
        if (null == mAnydoorView) {
            return;
        }
        if (mAnydoorView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Fakes a host scroll on a 0..20 range. true sends y 0 with threshold 20 (below), false
        // sends y 20 with threshold 0 (above). With animTime -1 the default 700 ms animation
        // applies. Repeating the same argument is ignored because the view remembers the last
        // position.
        int threshold = 20;
        int nowY = 0;
        if (y) {
            nowY = 0;
            threshold = 20;
        } else {
            threshold = 0;
            nowY = 20;
        }
        int scrollRange = 20;
        mAnydoorView.onHostViewScroll(-1, 0, scrollRange, nowY, threshold);
    }

    public void setAnyDoorVisible(boolean visible) {
        if (mAnydoorView != null) {
            mAnydoorView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns to the center screen (2) with the default duration; it returns false when the view
     * is missing or screen 2 is already current.
     */
    public Boolean switchToScreen() {
        if (mAnydoorView == null) {
            return false;
        }
        SecondMenu secondMenu = SecondMenu.getInstance();
        if (secondMenu.isShow()) {
            secondMenu.dismiss();
        }
        // The second null check can no longer fail after the early return above.
        return mAnydoorView != null && ViewConfig.getInstance().getCurrentScreen() != 2 ? mAnydoorView.snapToScreen(2, -1) : false;
    }

    public Boolean switchToScreen(String mode) {
        if (mAnydoorView == null) {
            return false;
        }
        SecondMenu secondMenu = SecondMenu.getInstance();
        if (secondMenu.isShow()) {
            secondMenu.dismiss();
        }
        // "left" snaps to screen 1 and "center" to screen 2; any other value, null included,
        // targets screen 3, all over 300 ms.
        if ("left".equals(mode)) {
            return mAnydoorView.snapToScreen(1, 300);
        } else
            if ("center".equals(mode)) {
                return mAnydoorView.snapToScreen(2, 300);
            } else {
                // In single-line mode screen 3 is not available, so the request returns false
                // without snapping.
                if (ViewConfig.getInstance().getSingleLine()) {
                    return false;
                } else {
                    return mAnydoorView.snapToScreen(3, 300);
                }
            }
    }

    public void setTopPadding(int topPadding) {
        if (mAnydoorView == null) {
            return;
        }
        // Layout params exist only once the view has a parent, so before it is attached this
        // setter silently does nothing and the create-time margins are not changed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnydoorView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topPadding;
            mAnydoorView.setLayoutParams(layoutParams);
        }
    }

    public void setBottomPadding(int bottomPadding) {
        if (mAnydoorView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnydoorView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = bottomPadding;
            mAnydoorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns 0 when there is no view or no layout params yet, which cannot be told apart from a
     * real margin of 0.
     */
    public int getTopPadding() {
        if (mAnydoorView == null) {
            return 0;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnydoorView.getLayoutParams();
        return layoutParams != null ? layoutParams.topMargin : 0;
    }

    public int getBottomPadding() {
        if (mAnydoorView == null) {
            return 0;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnydoorView.getLayoutParams();
        return layoutParams != null ? layoutParams.bottomMargin : 0;
    }

    /**
     * Ignored unless the view exists and is VISIBLE; the view then applies its own screen and
     * animation checks.
     */
    public void showMainScreenPluginView(int duration, boolean showMenu) {
        if (mAnydoorView != null && mAnydoorView.getVisibility() == View.VISIBLE) {
            mAnydoorView.showMainScreenPluginView(duration, showMenu);
        }
    }

    /**
     * 判断activity是否为新的，再决定是否创建view
     *
     * @param activity 新的Activity
     * @return 不是同一个Activity，返回true
     */
    private boolean isNewActivity(Activity activity) {
        // Returns false only when the activity is the remembered one, true for any other non-null
        // activity, and false for null.
        boolean bRet = false;
        Logger.d(TAG, "The old activity is " + mActivity + ", the new activity is " + activity);
        if (activity == mActivity) {
            Logger.d(TAG, "The old activity = activity");
            return bRet;
        }
        if (activity != null) {
            bRet = true;
        }

        return bRet;
    }
}
