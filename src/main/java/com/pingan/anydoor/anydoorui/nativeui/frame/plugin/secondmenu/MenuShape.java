/*
 * Draws a rectangle outline over its whole measured area with a translucent white stroke; every
 * constructor sets up the paint before the first draw.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pingan.anydoor.anydoorui.nativeui.utils.ViewTools;

/**
 * 二级插件菜单阴影类
 */
public class MenuShape extends View {

    private Paint paint;

    public MenuShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public MenuShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MenuShape(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Alpha 0x44 out of 0xFF leaves the white outline mostly transparent.
        paint.setColor(0x44FFFFFF);
        paint.setAntiAlias(true);
        // The stroke is centred on the rectangle's edges, so about half its width falls outside
        // the view's bounds.
        paint.setStrokeWidth(ViewTools.dip2px(getContext(), 4));
    }

    private void setStrokeColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
