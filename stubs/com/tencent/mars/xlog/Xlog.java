/*
 * Stand-in for the native log appender com.tencent.mars.xlog (not served by any registry). It
 * opens no file; as the log implementation it hands each line to android.util.Log.
 */
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_DEBUG = 1;
    public static final int AppednerModeAsync = 0;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
    }

    @Override
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
    }

    @Override
    public void appenderClose() {
    }
}
