/*
 * Stand-in for the plugin framework net.wequick.small (a host for plugin bundles, not served by
 * any registry). It keeps the application context and loads no bundle.
 */
package net.wequick.small;

import android.app.Application;
import android.content.Context;

public class Small {

    private static Context context;

    public interface OnCompleteListener {
        void onComplete();
    }

    public static void preSetUp(Application application) {
        context = application;
    }

    public static void setLoadFromAssets(boolean flag) {
    }

    public static void setUp(Context context, OnCompleteListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static Context getContext() {
        return context;
    }
}
