/*
 * Removes the floating view from the window manager once its animation is cancelled or ends, using
 * the view's isShow flag so the removal happens at most once.
 */
package cn.veltelio;

import android.animation.Animator;

class MWFloatViewAnimatorListener implements Animator.AnimatorListener {
    final MWFloatView floatView;

    MWFloatViewAnimatorListener(MWFloatView mwFloatView) {
        this.floatView = mwFloatView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Checking and then clearing isShow keeps a cancel followed by an end from removing the
        // same view twice.
        if (this.floatView.isShow) {
            if (this.floatView.mView != null) {
                this.floatView.mWM.removeView(this.floatView.mView);
            }
            this.floatView.isShow = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (this.floatView.isShow) {
            if (this.floatView.mView != null) {
                // On a normal end the view is also set to GONE before removal, which the cancel
                // path skips.
                this.floatView.mView.setVisibility(8);
                this.floatView.mWM.removeView(this.floatView.mView);
            }
            this.floatView.isShow = false;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
