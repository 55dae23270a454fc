package cn.veltelio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltelio.common.util.PreferenceStore;

/**
 * The "return" button floating over an activity while the user follows a link another app sent:
 * "Return" goes back to that app, "×" fades the button away.
 */
public class MWFloatView {
    boolean isShow;
    View mView;
    final WindowManager mWM;
    final Context mContext;
    final MLink mLinkAPI;
    final String dt;

    public MWFloatView(Activity activity) {
        mContext = activity;
        mWM = activity.getWindowManager();
        mLinkAPI = MLink.getInstance(activity);
        dt = PreferenceStore.getInstance().getAbaP();
    }

    /** Shows the button when a way back is known and the user has not used it yet. */
    public void show() {
        if (isShow || !mLinkAPI.floatViewEnable || TextUtils.isEmpty(dt)) {
            return;
        }
        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(color(ConfigCache.abasBc, 0xCC333333));
        bar.addView(button("Return", new MWFloatViewReturnClickListener(this)));
        bar.addView(button("×", new MWFloatViewHideClickListener(this)));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = mContext.getResources().getDisplayMetrics().heightPixels / 4;
        mView = bar;
        mWM.addView(bar, params);
        isShow = true;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(color(ConfigCache.abasTc, Color.WHITE));
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(listener);
        return button;
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    void hide() {
        if (!isShow || mView == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, View.ALPHA, 1f, 0f).setDuration(300);
        animator.addListener(new MWFloatViewAnimatorListener(this));
        animator.start();
    }
}
