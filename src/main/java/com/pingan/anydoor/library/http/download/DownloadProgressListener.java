package com.pingan.anydoor.library.http.download;

/**
 * Progress and result of one DowanloadNetManager download; called on the downloading thread.
 */
public interface DownloadProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);

    /** result is the target File, whole. */
    void onSuccess(Object result);

    /** errorCode is the HTTP status, or -1 when no reply came or the file could not be written. */
    void onFailed(int errorCode, String message);
}
