/*
 * ILoggerTree that writes every log call, whatever its level, to one file on external storage. The
 * constructor resolves the path with LogPathHelper, recreates the file if missing or a directory,
 * and appends a header of system info and the current time; each logging method then wraps tag and
 * message in a FileLogTask and hands it to a fixed thread pool created on first use. The level
 * itself is not written, methodCount is ignored, and the four-argument e drops its Exception. With
 * as many threads as processors, entries made close together may land in the file in a different
 * order than they were made.
 */
package com.pingan.anydoor.library.hflog;

import android.content.Context;

import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.hfutils.HFFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileTree implements ILoggerTree {
    /**
     * Default tag for the overloads without a tag, and the name given to every pool thread.
     */
    private static String TAG = "HYPERIONLOGGER";
    private Context context;
    private File logFile;
    /**
     * Stays null until the first log call reaches ensureExecutor.
     */
    private ExecutorService executor = null;
    /**
     * Replaced in the constructor by the processor count, so the value 1 serves only as the floor
     * in ensureExecutor.
     */
    private int poolSize = 1;   //默认线程池大小为1

    public FileTree(Context context) {
        this.context = context;
        // On an 8-core device the pool later gets 8 writer threads.
        this.poolSize = Runtime.getRuntime().availableProcessors();
        // When storage is unavailable here, logFile stays null for this object's lifetime and no
        // header is written, so later tasks write nothing even if storage comes back.
        if (!HFDeviceUtils.sdAvailible()) {
            return;
        }
        try {
            logFile = new File(LogPathHelper.getLogFilePath(this.context));
            // Whatever is at the path is removed through HFFileUtils.deleteFile before
            // createNewFile; an existing regular file is kept and appended to.
            if (!logFile.exists() || logFile.isDirectory()) {
                HFFileUtils.deleteFile(logFile);
                logFile.createNewFile();
            }
            OutputStreamWriter osw;
            FileOutputStream fos;
            fos = new FileOutputStream(logFile, true);
            osw = new OutputStreamWriter(fos, "utf-8");
            // The header is written on the constructing thread; an IOException ends the
            // constructor silently, possibly without a header.
            osw.write(buildHeader());
            osw.flush();
            fos.flush();
            fos.close();
            osw.close();
        } catch (IOException e) {
        }
    }

    private void ensureExecutor() {
        // Also rebuilds the pool if it has been shut down, so logging resumes on the next call.
        if (executor == null || executor.isShutdown()) {
            // 初始化
            if (this.poolSize < 0) {
                this.poolSize = 1;
            }
            // Threads run one step below normal priority; a fixed pool has an unbounded queue, so
            // submit never blocks the logging caller.
            executor = Executors.newFixedThreadPool(this.poolSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    t.setName(FileTree.TAG);
                    return t;
                }
            });  //创建固定大小的线程池
        }
    }

    /**
     * The returned Future is dropped, so nothing reports whether a write happened.
     */
    private void submit(Runnable runnable) {
        ensureExecutor();
        executor.submit(runnable);
    }

    private String buildHeader() {
        // The header is a system-info block followed by a line with Date.toString() of the current
        // time.
        return HFAnydoorUtils.buildSystemInfo(context) + "\n" + (new Date().toString() + "\n");
    }

    @Override
    public void v(String message) {
        // Overloads without a tag log under TAG.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void v(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void v(String tag, String message, int methodCount) {
        // methodCount has no effect in any overload of this class.
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void v(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }


    @Override
    public void i(String message) {
        // Same output as v: the line carries no record of its level.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void i(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void i(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void i(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void d(String message) {
        // Same output as v and i with the default tag.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void d(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void d(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void d(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void w(String message) {
        // Same output as the other levels; warnings are not marked.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void w(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void w(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void w(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void e(String message) {
        // Same output as the other levels; errors are not marked.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void e(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void e(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void e(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void e(Exception e) {
        // Only e.toString() is written, i.e. class name and message, without the stack trace; a
        // null e throws NullPointerException on the caller's thread.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, e.toString());
        submit(task);
    }

    @Override
    public void e(String tag, Exception e) {
        FileLogTask task = new FileLogTask(context, logFile, tag, e.toString());
        submit(task);
    }

    @Override
    public void e(String tag, String message, Exception e, int methodCount) {
        // Only the message is written; the Exception argument is ignored.
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void wtf(String message) {
        // Same output as the other levels.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void wtf(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void wtf(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void wtf(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void json(String message) {
        // The JSON text is written as given, without parsing or reformatting.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void json(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void json(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void json(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }


    @Override
    public void xml(String message) {
        // The XML text is written as given, without parsing or reformatting.
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void xml(String tag, String message) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        submit(task);
    }

    @Override
    public void xml(String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, FileTree.TAG, message);
        submit(task);
    }

    @Override
    public void xml(String tag, String message, int methodCount) {
        FileLogTask task = new FileLogTask(context, logFile, tag, message);
        // Like every overload here, returns as soon as the task is queued.
        submit(task);
    }
}
