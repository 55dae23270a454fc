package com.pingan.anydoor.library.hflog;

import android.util.Log;

/**
 * Static log facade over one ILoggerTree. {@link #init(String)} with "open" (any case) sends every
 * line to android.util.Log through a LogAdapter; any other state keeps the HollowTree, so nothing is
 * logged. Logging is off until init.
 */
public final class Logger {
    private static final String TAG = "HYPERIONLOGGER";
    private static LogLevel sLevel = LogLevel.NONE;
    private static ILoggerTree sTree = new HollowTree();

    private Logger() {
    }

    public static synchronized void init(String logState) {
        sLevel = "open".equalsIgnoreCase(logState) ? LogLevel.FULL : LogLevel.NONE;
        sTree = sLevel == LogLevel.FULL ? new AdapterTree(new LogcatAdapter()) : new HollowTree();
    }

    public static void i(String message) {
        sTree.i(TAG, message);
    }

    public static void i(String tag, String message) {
        sTree.i(tag, message);
    }

    public static void d(String message) {
        sTree.d(TAG, message);
    }

    public static void d(String tag, String message) {
        sTree.d(tag, message);
    }

    public static void e(String message) {
        sTree.e(TAG, message);
    }

    public static void e(String tag, String message) {
        sTree.e(tag, message);
    }

    public static void e(Exception exception) {
        sTree.e(TAG, exception);
    }

    public static void e(String tag, Exception exception) {
        sTree.e(tag, exception);
    }

    /** The tree used while logging is open: the forms the facade calls go to the adapter. */
    private static class AdapterTree extends HollowTree {
        private final LogAdapter adapter;

        AdapterTree(LogAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void i(String tag, String message) {
            adapter.i(tag, String.valueOf(message));
        }

        @Override
        public void d(String tag, String message) {
            adapter.d(tag, String.valueOf(message));
        }

        @Override
        public void e(String tag, String message) {
            adapter.e(tag, String.valueOf(message));
        }

        @Override
        public void e(String tag, Exception exception) {
            adapter.e(tag, Log.getStackTraceString(exception));
        }
    }

    private static class LogcatAdapter implements LogAdapter {
        @Override
        public void v(String tag, String message) {
            Log.v(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void d(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void w(String tag, String message) {
            Log.w(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void wtf(String tag, String message) {
            Log.wtf(tag, message);
        }
    }
}
