/*
 * Runnable that appends one timestamped, tagged line to a log file; FileTree builds one per log
 * call and runs it on its thread pool. run drops the entry when the context is null or the tag or
 * message is empty, then log2File opens the file in append mode, writes the line and closes it, so
 * every entry is a separate open, write and close. Write errors are discarded.
 */
package com.pingan.anydoor.library.hflog;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.library.hfutils.HFDeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogTask implements Runnable {
    private Context mContext;
    private File mFile = null;
    private String mMessage;
    private String mTag;

    public FileLogTask(Context context, File logFile, String tag, String message) {
        mContext = context;
        mFile = logFile;
        mTag = tag;
        mMessage = message;
    }

    @Override
    public void run() {
        if ((mContext == null) || TextUtils.isEmpty(mMessage) || TextUtils.isEmpty(mTag)) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // With tag "NET" and message "ok" this gives "<date> <time> [NET]ok", with no space
        // between the bracket and the message.
        String message = format.format(new Date(System.currentTimeMillis())) + " [" + mTag + "]"
                + mMessage;
        log2File(message);
    }

    void log2File(String log) {
        // Storage is checked again at write time, so an entry queued while storage was available
        // is dropped if it has gone since.
        if (!HFDeviceUtils.sdAvailible()) {
            return;
        }
        try {
            FileOutputStream fos;
            // Append mode keeps earlier lines; a null mFile, which FileTree leaves when storage
            // was unavailable at its construction, makes this throw NullPointerException, which
            // the catch below absorbs.
            fos = new FileOutputStream(mFile, true);
            OutputStreamWriter osw;
            osw = new OutputStreamWriter(fos, "utf-8");
            osw.write(buildLog(log));
            osw.flush();
            fos.flush();
            fos.close();
            osw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Adds the newline so each call ends exactly one line.
     */
    private String buildLog(String log) {
        return log + "\n";
    }
}
