/*
 * Holds a LinearLayout scrolled horizontally by a bounce-interpolated Scroller over a gap sized
 * from two dimension resources. shakeGap starts a one-second scroll from 0 by minus the gap, and
 * computeScroll steps it through the clamping scrollTo. resetGap jumps to offset 0 and tells the
 * listener when that target equals minus the gap.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.centerscreen;

import android.content.Context;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.hflog.Logger;

public class RedIconGapView extends LinearLayout {

    /**
     * Arc width plus half the largest red icon size, in px, set once by initGap.
     */
    private int redIconGap = 0;

    private Scroller scroller;

    public interface GapDisplayListener {
        public void onGapReached();
    }

    private GapDisplayListener gapListener;

    public RedIconGapView(Context context) {
        super(context);
        initGap(context);
    }

    public void resetGap() {
        scrollToGap(0, 0);
    }

    public void resetGap(int px) {
        scrollToGap(0, 0);
    }

    public void setOnGapDisplayListener(GapDisplayListener l) {
        this.gapListener = l;
    }

    public void shakeGap() {
        // Starts only when no scroll is running, so repeated calls during a shake are ignored.
        if (scroller != null && scroller.isFinished()) {
            Logger.i("CenterPluginView", "shakeRedMsgGap, scrollX = " + getScrollX() + ", mRedIconGap = " + redIconGap);
            scroller.startScroll(0, 0, -redIconGap, 0, 1000);
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int[] range = getScrollRange();
        if (x < range[0]) {
            x = range[0];
        }
        if (x > range[1]) {
            x = range[1];
        }

        // Offsets outside getScrollRange are clamped first, and an unchanged offset skips the
        // scroll.
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            Logger.d("CenterPluginView", "mScroller.computeScrollOffset() = " + scroller.computeScrollOffset());
            Logger.d("CenterPluginView", "mScroller.getCurrX() = " + scroller.getCurrX());
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void scrollToGap(int gap, int pxVelocity) {
        int orientX = getScrollX();
        // A running shake is aborted before the jump, so computeScroll does not move the view
        // afterwards.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }

        if (orientX != gap) {
            scrollTo(gap, 0);
            if (gapListener != null && gap == -redIconGap) {
                gapListener.onGapReached();
            }

        }
    }

    /**
     * The range is fixed at [0, 0], so scrollTo clamps every requested x to 0.
     */
    private int[] getScrollRange() {
        int gap = 0;
        int range[] = new int[2];

        range[0] = 0;
        range[1] = gap;

        return range;
    }

    private void initGap(Context context) {
        // 计算间隙
        redIconGap = (int) (context.getResources()
                .getDimension(R.dimen.rym_pcenter_arc_out_width)) + (int) (context
                .getResources()
                .getDimension(R.dimen.rym_redmsgicon_max_size)) / 2;

        if (scroller == null) {
            scroller = new Scroller(getContext(), new BounceInterpolator());
        }
    }
}
