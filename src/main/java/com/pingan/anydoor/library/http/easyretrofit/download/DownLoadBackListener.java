package com.pingan.anydoor.library.http.easyretrofit.download;

import com.pingan.anydoor.library.http.easyretrofit.download.db.DownLoadEntity;

/**
 * Callbacks of one DownLoadManager download, called on the downloading thread.
 */
public interface DownLoadBackListener {
    void onStart(double progress);

    void onCancel();

    /** progress is 0..1, or -1 when the size is unknown; current is the bytes written so far. */
    void onDownLoading(double progress, long current);

    void onCompleted();

    void onError(DownLoadEntity entity, Throwable e);

    /** The save directory cannot be written. */
    void onErrorForPermissionDenied(DownLoadEntity entity, Throwable e);
}
