/*
 * Plays a card flip on one view: a rotationY animation from 0 to 90 degrees is followed by a
 * second one from -90 to 0, both linear. An optional action can run when each half ends. The first
 * action fires while the view is edge-on, which is when its content can be swapped unseen. The
 * chainable setters must be called before each half ends for their actions to run.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/***
 * 左屏Item翻牌动画
 */
public class FlipAnimator {

	private AnimatorSet animatorSet = new AnimatorSet();
	private Runnable firstEndAction;
	private Runnable secondEndAction;

	public FlipAnimator(View view) {
		ObjectAnimator first = ObjectAnimator.ofFloat(view, "rotationY", 0, 90);
		first.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (firstEndAction != null) {
					firstEndAction.run();
				}
			}
		});
		ObjectAnimator second = ObjectAnimator.ofFloat(view, "rotationY", -90 ,0);
		second.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (secondEndAction != null) {
					secondEndAction.run();
				}
			}
		});
		// The set applies this duration to each child, so the whole flip takes about 600 ms.
		animatorSet.setDuration(300);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(second).after(first);
	}

	public FlipAnimator setFirstEndAction(Runnable firstEndAction) {
		this.firstEndAction = firstEndAction;
		return this;
	}

	public FlipAnimator setSecondEndAction(Runnable secondEndAction) {
		this.secondEndAction = secondEndAction;
		return this;
	}

	public void start() {
		animatorSet.start();
	}

	public static FlipAnimator create(View view) {
		return new FlipAnimator(view);
	}

}
