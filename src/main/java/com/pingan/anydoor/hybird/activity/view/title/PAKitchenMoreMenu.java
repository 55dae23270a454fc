/*
 * Draws a more mark as three filled dots in a row, sized from the view height, in a static color
 * shared by all instances.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PAKitchenMoreMenu extends View {

    /**
     * Read into the paint only in the constructor, so setColor affects only views created
     * afterwards.
     */
    private static int color = Color.parseColor("#333333");
    private Paint paint = new Paint();

    public PAKitchenMoreMenu(Context context) {
        super(context);
        initPaint();
    }

    public PAKitchenMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PAKitchenMoreMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public static void setColor(int pColor){
        color = pColor;
    }

    private void initPaint() {
        paint.setStrokeWidth(4);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // unit is both the radius and the spacing step; dots sit at unit, 4*unit and 7*unit, one
        // unit apart. A 20 px high view gives centers 10, 40 and 70 and needs 80 px of width.
        int unit = getHeight() / 2;
        canvas.drawCircle(unit, unit, unit, paint);
        canvas.drawCircle(unit*4, unit, unit, paint);
        canvas.drawCircle(unit*7, unit, unit, paint);
    }
}
