/*
 * Long-click listener that always returns true, so every long press is consumed and the view's
 * default long-press handling never runs.
 */
package cn.veltelio;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final WebViewActivity activity;

    ConsumeLongClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
