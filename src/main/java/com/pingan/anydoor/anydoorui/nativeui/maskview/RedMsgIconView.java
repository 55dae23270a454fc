package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.pingan.anydoor.anydoorui.R;

/**
 * Red dot of unread messages that the overlay sizes as the left screen comes in.
 */
public class RedMsgIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float size;

    public RedMsgIconView(Context context) {
        super(context);
        size = getMaxSize();
    }

    public float getMaxSize() {
        return getResources().getDimension(R.dimen.rym_redmsgicon_max_size);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getMaxTextSize() {
        return getResources().getDimension(R.dimen.rym_redmsgtext_max_size);
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public void playAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, size / 2, size / 2);
        animation.setDuration(300);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.rym_pcenter_redpot));
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    }
}
