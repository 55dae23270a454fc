/*
 * Wraps the xlog library as a static logger: a static block loads its native libraries, init opens
 * an asynchronous file appender in the external-storage Wifilog directory, and the v/d/i/w/e
 * methods forward to xlog's Log class under the tag lm or a given tag. init does its work at most
 * once per process, and only when the switch stored by setGlobalXLogSwitch reads "1". Before
 * opening the appender it starts a background sweep of that directory, which also holds the crash
 * logs.
 */
package com.sysaren.linkme.immutable.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.sysaren.linkme.immutable.utils.FileUtils;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class Lg {

    private final static String TAG = "lm";

    private final static String LOG_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Wifilog";

    /**
     * Stays false unless init gets past the switch check.
     */
    private static boolean debug;

    /**
     * Set before the switch is read, so a later init call returns at once even if the first
     * stopped at the switch; unInit does not clear it.
     */
    private static volatile boolean initialized;

    static {
        try {
            // The xlog native library is loaded after its C++ runtime. A missing .so raises
            // UnsatisfiedLinkError, an Error, so the catch takes Throwable to survive it.
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        } catch (Throwable e) {
            Log.e("lm", "loadLibrary", e);
        }
    }

    public static boolean hasInitialized(){
        return initialized;
    }


    public static void init(Context context, String logFilePrefix, boolean debug) {
        if (!initialized){
            initialized = true;
        } else {
            return;
        }

        // 获取XLog动态开关设置
        String logSwitch = getGlobalXLogSwitch(context);
        // With no stored value the default "1" applies, so logging is on until setGlobalXLogSwitch
        // stores something else; because of the initialized flag, a new value only matters in a
        // later process.
        if (!"1".equals(logSwitch)) {
            Log.i(TAG, "日志动态开关关闭");
            return;
        }

        Lg.debug = debug;
        File logDir = new File(LOG_PATH);
        if (!logDir.exists() || !logDir.isDirectory()) {
            logDir.mkdirs();
        }

        clearExpireLogs();


        if (debug) {
            Log.d(TAG, "初始化日志路径: " + LOG_PATH);
            Log.d(TAG, "初始化日志前缀: " + logFilePrefix);
        }

        // Both branches open the same appender at debug level; debug only decides whether records
        // are echoed to the console.
        if (debug) {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, "", LOG_PATH, logFilePrefix);
            Xlog.setConsoleLogOpen(true);
        }else {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, "", LOG_PATH, logFilePrefix);
            Xlog.setConsoleLogOpen(false);
        }

        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    public static void unInit() {
        com.tencent.mars.xlog.Log.appenderClose();
    }

    public static String getLogPath() {
        return LOG_PATH;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void v(String msg) {
        com.tencent.mars.xlog.Log.v(TAG, msg);
    }

    public static void vWithTag(String tag, String msg) {
        com.tencent.mars.xlog.Log.v(tag, msg);
    }

    public static void d(String msg) {
        com.tencent.mars.xlog.Log.d(TAG, msg);
    }

    public static void dWithTag(String tag, String msg) {
        com.tencent.mars.xlog.Log.d(tag, msg);
    }

    public static void i(String msg) {
        com.tencent.mars.xlog.Log.i(TAG, msg);
    }

    public static void iWithTag(String tag, String msg) {
        com.tencent.mars.xlog.Log.i(tag, msg);
    }

    public static void w(Throwable e) {
        wWithTag(TAG, e);
    }

    /**
     * Only getMessage is written, not the stack trace; a null throwable logs an empty string.
     */
    private static void wWithTag(String tag, Throwable e) {
        com.tencent.mars.xlog.Log.w(tag, e == null ? "" : e.getMessage());
    }

    public static void w(String msg, Throwable e) {
        wWithTag(TAG, msg, e);
    }

    public static void wWithTag(String tag, String msg, Throwable e) {
        // A null throwable leaves msg followed by a single space.
        com.tencent.mars.xlog.Log.w(tag, msg + " " + (e == null ? "" : e.getMessage()));
    }

    public static void e(Throwable e) {
        eWithTag(TAG, e);
    }

    private static void eWithTag(String tag, Throwable e) {
        com.tencent.mars.xlog.Log.e(tag, e == null ? "" : e.getMessage());
    }

    public static void e(String msg, Throwable e) {
        eWithTag(TAG, msg, e);
    }

    public static void eWithTag(String tag, String msg, Throwable e) {
        com.tencent.mars.xlog.Log.e(tag, msg + " " + (e == null ? "" : e.getMessage()));
    }

    private static void clearExpireLogs() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on an io-scheduler thread, so init returns before the sweep ends.
                // Subdirectories are emptied with FileUtils.deleteFiles and removed; files that
                // are not .xlog, .mmap2 or crash_ files go at once; the rest go once their
                // modification day is two or more days back.
                File dir = new File(Lg.getLogPath());
                File[] files = dir.listFiles();
                if (files != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    for (File f : files) {
                        if (f.isDirectory()) {
                            FileUtils.deleteFiles(f);
                            f.delete();

                        } else if (!(f.getName().endsWith(".xlog") || f.getName().endsWith(".mmap2") || f.getName().startsWith("crash_"))) {
                            f.delete();
                        } else {
                            Date last = new Date(f.lastModified());
                            // Days are compared as yyyyMMdd numbers: within a month a file from
                            // yesterday gives a gap of 1 and is kept, two days back gives 2 and is
                            // deleted, and any earlier month or year yields a gap far above 2.
                            long fileTime = Long.valueOf(format.format(last));
                            long curTime = Long.valueOf(format.format(new Date()));
                            if (curTime - fileTime >= 2) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            // Errors from the sweep end here and are dropped.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {

            }
        });

    }

    /**
     * 设置日志全局开关
     */
    public static void setGlobalXLogSwitch(Context context, String xLogSwitch) {
        Log.i("lm", "设置日志开关: " + xLogSwitch);
        // Both switch methods use the private pref_xlog file and the key key_xlog_switch, so the
        // string stored here is what init later compares with "1"; apply writes it asynchronously.
        SharedPreferences sp = context.getSharedPreferences("pref_xlog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_xlog_switch", xLogSwitch);
        editor.apply();
    }

    /**
     * 获取日志全局开关
     */
    private static String getGlobalXLogSwitch(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_xlog", Context.MODE_PRIVATE);
        return sp.getString("key_xlog_switch", "1");
    }
}
