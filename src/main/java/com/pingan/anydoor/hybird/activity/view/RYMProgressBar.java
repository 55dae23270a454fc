/*
 * Draws a flat loading bar. A background fill comes first, then a foreground rectangle from the
 * left edge whose width is the progress share of the view's width, capped by a round dot. Size
 * comes from onLayout and colors from the setters; setProgress redraws at once.
 */
package com.pingan.anydoor.hybird.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class: 加载进度条
 */
public class RYMProgressBar extends View {
    /**
     * progress is a percentage where 100 fills the full width. barWidth and barHeight stay 0 until
     * the first layout, so nothing shows before it.
     */
    private int bgColor = Color.parseColor("#F5F5F5"), forColor = Color.parseColor("#85B0E9"),
            progress, barWidth, barHeight;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;

    public RYMProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public RYMProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RYMProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setForColor(int forColor) {
        // 0 is the value of Color.TRANSPARENT; it is ignored and the current color kept.
        if (forColor != 0) {
            this.forColor = forColor;
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        barWidth = r-l;
        barHeight = b-t;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(bgColor);
        // E.g. progress 45 on a 600 px bar gives 45/100*600 = 270 px; float math avoids the
        // integer result 45/100 = 0.
        int proWidth = (int)(progress*1.0f/100*barWidth);
        paint.setColor(forColor);
        canvas.drawRect(0, 0, proWidth, barHeight, paint);
        // A circle whose radius is half the height, centered on the bar's end, rounds the leading
        // edge.
        canvas.drawCircle(proWidth, barHeight/2f, barHeight/2, paint);
    }
}
