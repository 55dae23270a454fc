/*
 * Starts one background HandlerThread at class load and exposes a ProcessingHandler bound to its
 * looper. All work posted through getHandler runs one item at a time on that thread.
 */
package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.HandlerThread;

final class ProcessingThreadHolder {
    private static final HandlerThread thread;
    private static Handler handler = null;

    static {
        thread = new HandlerThread("SkyEyeRYMProcessingThread");
        thread.start();

        handler = new ProcessingHandler(thread.getLooper());
    }

    static final Handler getHandler() {
        return handler;
    }
}
