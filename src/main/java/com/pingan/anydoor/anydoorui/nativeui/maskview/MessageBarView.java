package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.pingan.anydoor.anydoorui.module.bulemsg.model.OperationMsg;
import com.pingan.anydoor.anydoorui.nativeui.utils.ColorTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The info bar's marquee: the messages run from right to left one after the other; a click
 * hands the message on screen to the listener.
 */
public class MessageBarView extends View {
    /**
     * Pixels moved per frame.
     */
    private static final float STEP = 3f;
    private final List<OperationMsg> messages = new ArrayList<OperationMsg>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MessageClickListener listener;
    private int index;
    private float x = Float.NaN;
    private boolean scrolling;

    public MessageBarView(Context context, List<OperationMsg> list, float textSize) {
        super(context);
        if (list != null) {
            for (OperationMsg msg : list) {
                if (msg != null && !TextUtils.isEmpty(msg.getTitle())) {
                    messages.add(msg);
                }
            }
        }
        paint.setTextSize(textSize);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !messages.isEmpty()) {
                    listener.onMessageClick(messages.get(index));
                }
            }
        });
    }

    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (messages.isEmpty()) {
            return;
        }
        OperationMsg msg = messages.get(index);
        if (Float.isNaN(x)) {
            x = getWidth();
            if (listener != null) {
                listener.onMessageShow(msg);
            }
        }
        paint.setColor(TextUtils.isEmpty(msg.getFontColor()) ? Color.WHITE : ColorTools.parseRGBColor(msg.getFontColor()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2;
        canvas.drawText(msg.getTitle(), x, baseline, paint);
        if (scrolling) {
            x -= STEP;
            if (x < -paint.measureText(msg.getTitle())) {
                index = (index + 1) % messages.size();
                x = Float.NaN;
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Told of a click on a message and of each message that comes on screen.
     */
    public interface MessageClickListener {
        void onMessageClick(OperationMsg operationMsg);

        void onMessageShow(OperationMsg operationMsg);
    }
}
