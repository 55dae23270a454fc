package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pingan.anydoor.anydoorui.R;

/**
 * Arc edge of the personal centre, beside its column: it grows with the left screen's scroll
 * (the left screen scrolled out shows the whole arc) and carries the red dot of unread messages,
 * which grows with it.
 */
public class RedDotArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int height;
    private final float maxWidth;
    private int realWidth;
    private float arcWidth;
    private float redDotEffect;
    private boolean redDotShown;
    private boolean translucent;

    public RedDotArcView(Context context, int height) {
        super(context);
        this.height = height;
        maxWidth = context.getResources().getDimension(R.dimen.rym_pcenter_arc_out_width);
    }

    public void showRedDot() {
        redDotShown = true;
        invalidate();
    }

    public void hideRedDot() {
        redDotShown = false;
        invalidate();
    }

    public void setRealWidth(int realWidth) {
        if (this.realWidth != realWidth) {
            this.realWidth = realWidth;
            requestLayout();
        }
    }

    public int getRealWidth() {
        return realWidth;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
        invalidate();
    }

    /**
     * @param effect 0 hides the dot, 1 shows it at full size
     */
    public void setRedDotEffect(float effect) {
        redDotEffect = effect;
        invalidate();
    }

    /**
     * With true (the left screen fully scrolled out) the arc is drawn translucent.
     */
    public void setAlpha(boolean translucent) {
        this.translucent = translucent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(realWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcWidth <= 0) {
            return;
        }
        paint.setColor(getResources().getColor(R.color.rym_pcenter_background));
        paint.setAlpha(translucent ? 0xB0 : 0xFF);
        oval.set(-arcWidth, 0, arcWidth, height);
        canvas.drawOval(oval, paint);
        if (redDotShown && redDotEffect > 0) {
            paint.setColor(getResources().getColor(R.color.rym_pcenter_redpot));
            canvas.drawCircle(arcWidth * 0.5f, height * 0.25f, maxWidth / 6 * redDotEffect, paint);
        }
    }
}
