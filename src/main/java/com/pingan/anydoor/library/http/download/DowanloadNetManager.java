package com.pingan.anydoor.library.http.download;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.NetAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file over the NetAPI client. A part already on disk is resumed with a
 * Range request; an empty directory standing at the target path is replaced by the file.
 */
public class DowanloadNetManager {
    private static final String TAG = "DowanloadNetManager";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Downloads on a worker thread; the listener is called there. */
    public static void download(final String url, final File target, final DownloadProgressListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                syncDownload(url, target, listener);
            }
        });
    }

    /** Downloads on the calling thread; the listener has had its result when this returns. */
    public static void syncDownload(String url, File target, DownloadProgressListener listener) {
        Response response = null;
        OutputStream out = null;
        try {
            if (target.isDirectory()) {
                target.delete();
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long existing = target.isFile() ? target.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (existing > 0) {
                request.header("Range", "bytes=" + existing + "-");
            }
            response = NetAPI.getClient().newCall(request.build()).execute();
            if (response.code() == 416 && existing > 0) {
                // the part on disk is already the whole file
                listener.onProgress(existing, existing, true);
                listener.onSuccess(target);
                return;
            }
            if (!response.isSuccessful()) {
                listener.onFailed(response.code(), response.message());
                return;
            }
            ResponseBody body = response.body();
            boolean resumed = response.code() == 206;
            long current = resumed ? existing : 0;
            long length = body.contentLength();
            long total = length < 0 ? -1 : current + length;
            out = new FileOutputStream(target, resumed);
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                listener.onProgress(current, total, false);
            }
            out.close();
            out = null;
            listener.onProgress(current, total, true);
            listener.onSuccess(target);
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, url + " : " + e);
            listener.onFailed(-1, String.valueOf(e.getMessage()));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }
}
