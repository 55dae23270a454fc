/*
 * Draws a back chevron as two stroked lines that meet at the middle of the left edge and open
 * toward the right corners, in a static color shared by all instances.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 回退按钮绘制
 */
public class PaKitchenBackMenu extends View {

    /**
     * Copied into the paint only in the constructor, so a later setColor affects only new views.
     */
    private static int color = Color.parseColor("#333333");
    private Paint paint = new Paint();

    public PaKitchenBackMenu(Context context) {
        super(context);
        initPaint();
    }

    public PaKitchenBackMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PaKitchenBackMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public static void setColor(int pcolor) {
        color = pcolor;
    }

    private void initPaint() {
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 3 px inset is half the 6 px stroke, which keeps the top end and the left point from
        // being cut off at the view's edge.
        canvas.drawLine(getWidth(), 3, 3, getHeight() / 2, paint);
        canvas.drawLine(3, getHeight() / 2, getWidth(), getHeight(), paint);
    }
}
