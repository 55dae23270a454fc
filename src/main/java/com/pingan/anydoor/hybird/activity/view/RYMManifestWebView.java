/*
 * Extends the hybrid web view so one outside listener can follow its scroll position; the nested
 * interface is the callback type and the setter stores it.
 */
package com.pingan.anydoor.hybird.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.anydoor.library.hybrid.HFWebView;

public class RYMManifestWebView extends HFWebView {

    public RYMManifestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RYMManifestWebView(Context context) {
        super(context);
    }

    public interface ScrollChangeListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }

    /**
     * Only one listener is held: setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private ScrollChangeListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        // The base class handles the scroll first, then the listener gets the same new and old
        // offsets.
        super.onScrollChanged(l, t, oldL, oldT);

        if (listener != null) {
            listener.onScrolled(l, t, oldL, oldT);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollChangeListener scroolChangeListener) {
        this.listener = scroolChangeListener;
    }

}
