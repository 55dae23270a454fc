/*
 * Touch listener that consumes only ACTION_MOVE by returning true for it, so drags are swallowed
 * while taps and other actions pass on to the view.
 */
package cn.veltelio;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final WebViewActivity activity;

    MoveTouchListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
