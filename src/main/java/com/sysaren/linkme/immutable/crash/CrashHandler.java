/*
 * Installs a process-wide handler for uncaught exceptions that appends each crash to a per-process
 * text file in the external-storage Wifilog directory and then ends the process. getInstance
 * returns one eagerly built instance; init must run first, registering it and supplying the
 * context used to look up the process name.
 */
package com.sysaren.linkme.immutable.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的。
 * 如果程序出现了未捕获异常默认情况下则会出现强行关闭对话框
 * 实现该接口并注册为程序中的默认未捕获异常处理
 * 这样当未捕获异常发生时，就可以做些异常处理操作
 * 例如：写入崩溃日志文件。
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG ="CrashHandler";
    //崩溃日志目录
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Wifilog";
    //单例模式
    private static CrashHandler instance = new CrashHandler();
    private Context cxt;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式
    */
    public static CrashHandler getInstance(){
        return instance;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        this.cxt = context.getApplicationContext();
        //设置默认未捕获异常处理器为当前实例
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        //捕获异常
        Log.e(TAG, "处理崩溃：", ex);
        // Null when the process list is unavailable or has no entry for this pid.
        String processName = getProcessName(cxt, android.os.Process.myPid());
        if (processName == null) {
            processName = "unknown";
        }
        // A secondary process such as app:remote yields crash_log_app_remote.txt.
        processName = processName.replaceAll(":", "_");
        Log.i(TAG, "崩溃进程：" + processName);
        File logFile = new File(LOG_PATH, String.format("crash_log_%s.txt", processName));
        PrintWriter writer = null;
        try {
            if (logFile.exists()) {
                // Files above 2 * 1024 * 1024 = 2,097,152 bytes are deleted and started afresh;
                // smaller ones keep growing.
                if (logFile.length() > 2 * 1024 * 1024) {
                    if (!logFile.delete()) {
                        Log.e(TAG, "文件删除失败");
                        return;
                    }
                }
            }
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
                // Since the file was just found absent, false here means it could not be created.
                if (!logFile.createNewFile()) {
                    Log.e(TAG, "文件创建失败");
                    return;
                }
            }
            Log.i(TAG, "写崩溃日志文件：" + logFile.getAbsolutePath());
            // Append mode keeps earlier crashes in the same file, and auto-flush is on.
            writer = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(
                    new FileOutputStream(logFile, true))), true);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            writer.print(sdf.format(new Date()) + " ");
            StackTraceElement[] stack = ex.getStackTrace();
            // Three synthetic frames make printStackTrace also write the model, OS release and
            // build fingerprint, each as a line like Android.MODEL(<model>), since a line number
            // of -1 prints only the file-name part.
            StackTraceElement[] newStack = new StackTraceElement[stack.length + 3];
            System.arraycopy(stack, 0, newStack, 0, stack.length);
            newStack[stack.length] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
            newStack[stack.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
            newStack[stack.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
            ex.setStackTrace(newStack);
            ex.printStackTrace(writer);
        } catch (Exception ex2) {
            Log.e(TAG, "Write crash log error", ex2);
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
            // Runs however the try block ends, including the early returns and failed writes, so
            // the crash ends the process with status 0.
            System.exit(0);
        }
    }

    /** 获取进程名 */
    private String getProcessName(Context context, int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the running process whose pid matches, or null if the list is null
        // or has no match.
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }

        return processName;
    }

}
