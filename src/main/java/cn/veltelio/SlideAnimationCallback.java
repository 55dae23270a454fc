/*
 * Scroll callback that hides the activity's bottom bar on a downward scroll with
 * createAnimation(0, -1) and shows it on an upward one with createAnimation(-1, 0).
 */
package cn.veltelio;

import android.view.View;

class SlideAnimationCallback implements ScrollCallback {
    final WebViewActivity activity;

    SlideAnimationCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(boolean down) {
        // The isShown guards keep repeated scrolls in one direction from restarting the animation.
        if (down) {
            if (activity.bottomBar.isShown()) {
                activity.bottomBar.setAnimation(WebViewActivity.createAnimation(0f,-1f));
                activity.bottomBar.setVisibility(View.GONE);
            }
        } else {
            if (!activity.bottomBar.isShown()) {
                activity.bottomBar.setAnimation(WebViewActivity.createAnimation(-1f,0f));
                activity.bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
