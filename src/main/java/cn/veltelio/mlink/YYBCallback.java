package cn.veltelio.mlink;

import android.content.Context;

/**
 * Told when the app-store channel has no deferred link for this install.
 */
public interface YYBCallback {
    void onFailed(Context context);
}
