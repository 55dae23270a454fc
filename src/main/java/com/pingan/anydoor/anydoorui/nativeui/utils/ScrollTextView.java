/*
 * Custom view drawing one line of text that scrolls right to left by one pixel per frame. A second
 * copy enters from the right once the first copy's right edge reaches the middle. onLayout records
 * the view size and starts the text at the right edge. onDraw advances both copies and calls
 * invalidate to schedule the next frame, and setStop switches between scrolling and a static draw
 * at the left edge.
 */
package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScrollTextView extends View {

    private String mText;
    private int mColor;
    private float mTextSize;
    private Paint mPaint;
    private Rect bounds;
    private int width;
    private int height;
    private int x;
    private boolean mStop = false;
    /**
     * Position of the second copy; Integer.MAX_VALUE means it has not started yet.
     */
    private int secX = Integer.MAX_VALUE;

    public ScrollTextView(Context context, String text, int color, float textSize) {
        super(context);
        this.mText = text;
        this.mColor = color;
        this.mTextSize = textSize;
        init();
    }

    public void setStop(boolean stop) {
        mStop = stop;
        if (!stop) {
            // Resuming restarts from the right edge with only one copy showing.
            x = width;
            secX = Integer.MAX_VALUE;
        }
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setTextSize(mTextSize);
        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        x = width;
        height = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are measured on every frame and used both for the vertical centre and to decide
        // when a copy has fully left the view.
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        if (!mStop) {
            // E.g. width 400 and text 100 wide: when x reaches 100, the text's right edge is at
            // 200, the middle, so the second copy starts at 400.
            if (x + bounds.width() <= width / 2 && secX == Integer.MAX_VALUE) {
                secX = width;
            }
            if (secX != Integer.MAX_VALUE) {
                canvas.drawText(mText, secX, height / 2 + bounds.height() / 2,
                        mPaint);
                --secX;
            }
            canvas.drawText(mText, x, height / 2 + bounds.height() / 2, mPaint);
            --x;
            // A copy wraps back to the right edge only after it is fully off the left side and the
            // other copy is at or past the middle, which keeps the two copies about half a view
            // apart.
            if (x < -bounds.width() && secX + bounds.width() <= width / 2) {
                x = width;
            }
            if (secX < -bounds.width() && x + bounds.width() <= width / 2) {
                secX = width;
            }
            invalidate();
        } else {
            canvas.drawText(mText, 0, height / 2 + bounds.height() / 2, mPaint);
            // The stopped branch also invalidates, so frames keep being drawn while the text
            // stands still.
            invalidate();
        }
    }
}
