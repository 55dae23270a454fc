package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * TD 事件分发线程.
 */
final class Dispatcher {
    private static final HandlerThread thread;
    private static final Handler handler;

    static {
        thread = new HandlerThread("TDRYMDispatchThread");
        thread.start();
        handler = new MessageDispatchHandler(thread.getLooper());
    }

    static Handler getHandler() {
        return handler;
    }
}
