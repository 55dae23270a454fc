/*
 * Animates the second-level menu in or out: animateMenu runs a vertical scale plus fade on the
 * menu root, anchored at its top or bottom edge, and 50 ms later slides each child of the content
 * group by multiples of its own height. Only the root's end listener reports back, through
 * AnimationEndCallback; the child slides report nothing. Every animation lasts 300 ms.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 *
 */
class AnimationUtil {

    public interface AnimationEndCallback {

        /**
         * 动画结束回调
         */
        public void onAnimationFinished(ViewGroup group, View target, boolean show);
    }

    /**
     * Returns without animating, and without ever calling callback, when content, target or
     * callback is null. The no-argument Handler uses the calling thread's Looper, so call this on
     * a thread that has one, normally the UI thread.
     */
    public static void animateMenu(final ViewGroup content, final View target, final boolean show,
                                   final boolean top, final AnimationEndCallback callback) {

        if (content == null || target == null || callback == null) {
            return;
        }

        float start = 0;
        float end = 1;

        if (show) {
            start = 0;
            end = 1;
        } else {
            start = 1;
            end = 0;
        }

        ScaleAnimation scale1 = createScaleAnimation(start, end, top);
        AlphaAnimation alpha1 = createAlphaAnimation(start, end);
        // false lets the alpha and scale animations keep their own interpolators instead of
        // sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alpha1);
        animationSet.addAnimation(scale1);

        target.clearAnimation();
        target.startAnimation(animationSet);
        target.setAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clearing first returns the view to its plain layout state before the callback
                // runs, which may detach it.
                target.clearAnimation();
                callback.onAnimationFinished(content, target, show);
            }
        });
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                staggerChildren(content, show, top);
            }
        }, 50);
    }

    // 内部按钮顺序浮动
    private static void staggerChildren(ViewGroup group, boolean show, boolean top) {
        // All children start together with the same duration and differ only in offset. With num 3
        // and top, showing starts children 0, 1, 2 at -1, -2, -3 heights and hiding ends them
        // there; without top, showing starts them at 4, 3, 2 heights and hiding ends them there.
        if (group != null) {
            final int num = group.getChildCount();
            for (int i = 0; i < num; i++) {
                float start = 0;
                float end = 0;
                int target = i;
                if (top) { // 锚点在上，插件菜单下
                    if (show) {
                        target = num - i - 1;
                        start = -(target + 1);
                        end = 0;
                    } else {
                        start = 0;
                        end = -(target + 1);
                    }
                } else {
                    if (show) {
                        target = num - i - 1;
                        start = (num - target + 1);
                        end = 0;
                    } else {
                        start = 0;
                        end = (num - target + 1);
                    }
                }
                animateTranslation(group.getChildAt(target), start, end, 300);
            }
        }
    }

    private static ScaleAnimation createScaleAnimation(float start, float end, boolean top) {
        int ratioAnchor = 0;
        // A Y pivot of 0 keeps the top edge fixed and 1 keeps the bottom edge fixed, so the menu
        // unfolds away from its anchor; X never scales, so its pivot has no effect.
        if (top) { // 锚点在上，插件菜单下
            ratioAnchor = 0;
        } else {
            ratioAnchor = 1;
        }
        ScaleAnimation scale_Y = new ScaleAnimation(1.0f, 1.0f, start, end,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, ratioAnchor);
        scale_Y.setDuration(300);
        return scale_Y;
    }

    private static AlphaAnimation createAlphaAnimation(float start, float end) {
        AlphaAnimation ala = new AlphaAnimation(start, end);
        ala.setDuration(300);
        return ala;

    }

    /**
     * offset is the duration in ms; Y values are fractions of the view's own height, so -2 is two
     * heights up.
     */
    private static void animateTranslation(final View target, float start, float end, int offset) {
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, start,
                TranslateAnimation.RELATIVE_TO_SELF, end);
        trans.setDuration(offset);
        target.clearAnimation();
        target.startAnimation(trans);
        target.setAnimation(trans);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                target.clearAnimation();

            }
        });
    }
}
