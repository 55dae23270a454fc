/*
 * A draggable GIF button that follows the finger and, on release, snaps to the nearer left or
 * right screen edge and pulls back inside the top and bottom margins. A short touch that barely
 * moves counts as a tap and is passed to the listener with the TuchaoInfo given to initData.
 * onTouchEvent moves the view with layout(), and resetTucaoBtnPosition starts ObjectAnimators
 * whose property names resolve to setTucaoBtnXTransAnim and setTucaoBtnYTransAnim. Screen size and
 * the dp-based margins are read once, in the constructor.
 */
package com.pingan.anydoor.hybird.activity.view.tucao;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.pingan.anydoor.hybird.model.pluginad.TuchaoInfo;
import com.pingan.anydoor.sdk.common.utils.Tools;

import pl.droidsonroids.gif.GifImageView;

/**
 * FileName: TuCaoView
 */
public class TuCaoView extends GifImageView {

    /**
     * Finger position relative to the view at ACTION_DOWN; it is not updated on move because the
     * view itself is moved by each delta.
     */
    private int  lastX;
    private int lastY;
    /**
     * Time of ACTION_DOWN in ms, used both for the 500 ms hold that starts a drag and the 500 ms
     * limit for a tap.
     */
    long curTime = 0;

    /**
     * Screen size in pixels, used as the bounds for snapping.
     */
    private int sWidth;
    private int sHeight;
    private int boundMargin;

    /**
     * View position at ACTION_DOWN, compared on release to tell a tap from a drag.
     */
    private int lastLeft;
    private int lastTop;
    /**
     * 4dp threshold used both for starting a drag and for accepting a tap.
     */
    private int moveOffset;
    //是否已开始拖动
    private boolean isDraw = false;
    /**
     * Called only from ACTION_UP when the touch qualifies as a tap; null means taps are ignored.
     */
    public TuCaoClickListener tuCaoListener;
    private TuchaoInfo tuchaoInfo;

    public TuCaoView(Context context, AttributeSet attrs) {
        super(context,attrs);

        sWidth  = getScreenWidth(context);
        sHeight = getScreenHeight(context);

        // Gap kept between the button and the screen edges after snapping.
        boundMargin = Tools.dip2px(context, 20);
        moveOffset = Tools.dip2px(context,4);
    }

    /**
     * A null info hides the button; any non-null info shows it.
     */
    public void initData(TuchaoInfo tuchaoInfo) {
        this.tuchaoInfo = tuchaoInfo;
        if (this.tuchaoInfo == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取屏幕宽度(px)
     * @param context
     * @return
     */
    public  int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度(px)
     * @param context
     * @return
     */
    public  int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;
                lastLeft = getLeft();
                lastTop = getTop();
                curTime = System.currentTimeMillis();
                isDraw = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Because the view was already shifted by earlier moves, the finger stays near
                // lastX/lastY in view coordinates, so dx and dy are the step since the last layout
                // rather than the total since touch-down.
                int dx = eventX - lastX;
                int dy = eventY - lastY;

                // Dragging starts once either axis moves more than moveOffset or the finger has
                // been down over 500 ms; after that, every move follows the finger.
                if (isDraw || Math.abs(dx) > moveOffset || Math.abs(dy) > moveOffset
                        || (System.currentTimeMillis() - curTime > 500)) {
                    // All four edges shift by the same delta, so the size is kept.
                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = dx + getRight();
                    int bottom = dy + getBottom();
                    layout(left, top, right, bottom);
                    isDraw = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The snap runs first, then the tap check compares against the position saved at
                // touch-down. For example, left 100 at down, 102 at release and 300 ms elapsed
                // counts as a tap.
                resetTucaoBtnPosition();
                if (Math.abs(getLeft() - lastLeft) < moveOffset && Math.abs(getTop() - lastTop) < moveOffset
                        && (System.currentTimeMillis() - curTime < 500)) {
                    if (tuCaoListener != null) {
                        tuCaoListener.onTuCaoClick(tuchaoInfo);
                    }
                }
                break;
        }
        // Always consumes the event so MOVE and UP keep arriving after DOWN.
        return true;
    }

    /**
     * 重置吐槽按钮的位置
     */
    private void resetTucaoBtnPosition() {
        //重置吐槽按钮X位置
        if (getLeft() + (getMeasuredWidth()/2) < sWidth/2) {
            //左边
            ObjectAnimator.ofInt(this, "tucaoBtnXTransAnim", getLeft(),boundMargin).start();
        } else {
            //右边
            ObjectAnimator.ofInt(this, "tucaoBtnXTransAnim", getLeft(),sWidth-boundMargin-getMeasuredWidth()).start();
        }

        //重置吐槽按钮Y位置
        if (getTop() < boundMargin) {
            // 顶部
            ObjectAnimator.ofInt(this, "tucaoBtnYTransAnim", getTop(),boundMargin).start();
        } else if (getTop() > sHeight-boundMargin-getMeasuredHeight()) {
            //底部
            ObjectAnimator.ofInt(this, "tucaoBtnYTransAnim", getTop(),sHeight-boundMargin-getMeasuredHeight()).start();
        }
    }

    /**
     * 设置X轴平移动画实现动画效果
     * @param offsetX
     */
    public void setTucaoBtnXTransAnim(int offsetX) {
        // Animator setter for the X snap: the width comes from the measured width and the vertical
        // edges are kept. For example, with a 1080 px screen, a 120 px button and a 60 px margin,
        // the right-edge target is 1080 - 60 - 120 = 900.
        layout(offsetX, getTop(), getMeasuredWidth()+offsetX, getBottom());
    }

    /**
     * 设置Y轴平移动画实现动画效
     * @param offsetY
     */
    public void setTucaoBtnYTransAnim(int offsetY) {
        // Animator setter for the Y snap, keeping the horizontal edges and using the measured
        // height.
        layout(getLeft(), offsetY, getRight(), getMeasuredHeight()+offsetY);
    }

    public void setTuCaoListener(TuCaoClickListener tuCaoListener) {
        this.tuCaoListener = tuCaoListener;
    }

    public interface TuCaoClickListener {
        void onTuCaoClick(TuchaoInfo tuchaoInfo);
    }
}
