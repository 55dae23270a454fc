/*
 * Draws a close mark as two lines from corner to corner, forming an X, in a color shared by all
 * instances.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 关闭绘制按钮
 */
public class PAKitchenCloseMenu extends View {

    /**
     * Static, so setColor changes it for every instance, but each view copies it into its paint
     * only when constructed; views built earlier keep their color.
     */
    private static int color = Color.parseColor("#333333");
    private Paint paint = new Paint();

    public static void setColor(int pcolor) {
        color = pcolor;
    }

    public PAKitchenCloseMenu(Context context) {
        super(context);
        initPaint();
    }

    public PAKitchenCloseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PAKitchenCloseMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeWidth(4);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
        canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
    }
}
