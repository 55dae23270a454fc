/*
 * Adds an elastic edge to a horizontal scroll view. When a drag continues past either end, the
 * single child is moved by hand at half the finger's distance. On release, a 200 ms animation
 * slides it back and restores its saved bounds. originRect holds the child's bounds from before
 * the pull and also marks that a pull happened; moveEnabled blocks pulling while the animation
 * runs.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * Class: 增加分享可滑动ScrollView
 */
public class PAShareScrollView extends HorizontalScrollView {

    /**
     * The first child, taken after inflation; with no child, touches go straight to the base
     * class.
     */
    private View content;
    private Rect originRect = new Rect();
    private boolean moveEnabled = true;
    /**
     * 0 is treated as no previous position; it is reset on release and picked up again on the
     * first move.
     */
    private float lastX = 0;

    public PAShareScrollView(Context context) {
        super(context);
    }

    public PAShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.onTouchEvent(ev);
        } else {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent event) {
        if (!moveEnabled) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                lastX = 0;
                if (hasMoved()) {
                    startRestoreAnimation();
                }
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX == 0) {
                    lastX = event.getX();
                }
                float currX = event.getX();
                // Positive when the finger moves left: lastX 100 and currX 80 give deltaX 20, and
                // the child shifts 10 px left.
                int deltaX = (int) (lastX - currX);
                lastX = currX;
                if (isAtEdge()) {
                    // Saved only once per pull, so the restore returns to the bounds before the
                    // first shift.
                    if (originRect.isEmpty()) {
                        originRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft() - deltaX / 2, content.getTop(), content.getRight() - deltaX / 2, content.getBottom());
                } else {
                    super.onTouchEvent(event);
                }
                break;
        }

    }

    private void startRestoreAnimation() {
        // Slides back by the child's left offset. The real layout is reset in onAnimationEnd,
        // because the animation only changes drawing.
        TranslateAnimation animation = new TranslateAnimation(0, -content.getLeft(), 0, originRect.top - content.getTop());
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                moveEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.clearAnimation();
                content.layout(originRect.left, originRect.top, originRect.right, originRect.bottom);
                // Emptying the rect ends the pull, so hasMoved is false until the next edge drag.
                originRect.setEmpty();
                moveEnabled = true;
            }
        });
        content.startAnimation(animation);
    }

    private boolean hasMoved() {
        return !originRect.isEmpty();
    }

    private boolean isAtEdge() {
        // maxDistance is how far the content can scroll. 900 px of content in a 720 px view gives
        // 180, so scrollX 0 or 180 counts as an edge.
        int maxDistance = content.getMeasuredWidth() - getWidth();
        int distance = getScrollX();
        if (distance == 0 || distance == maxDistance) {
            return true;
        } else {
            return false;
        }
    }
}
