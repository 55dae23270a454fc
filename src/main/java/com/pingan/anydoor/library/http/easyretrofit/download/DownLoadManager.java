package com.pingan.anydoor.library.http.easyretrofit.download;

import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;
import com.pingan.anydoor.library.http.easyretrofit.download.db.DownLoadEntity;

import java.io.File;
import java.io.IOException;

/**
 * Downloads an entity's url to its saveName on a worker thread (through DowanloadNetManager, so a
 * part already saved is resumed).
 */
public class DownLoadManager {
    private static DownLoadManager instance;

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    /**
     * @param key names the caller's download kind; it does not limit how many run at once
     */
    public void downLoad(final DownLoadEntity entity, String key, final DownLoadBackListener listener) {
        File target = new File(entity.saveName);
        File dir = target.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        if (!dir.canWrite()) {
            listener.onErrorForPermissionDenied(entity, new SecurityException("cannot write " + dir));
            return;
        }
        listener.onStart(0);
        DowanloadNetManager.download(entity.url, target, new DownloadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                listener.onDownLoading(totalBytes > 0 ? (double) currentBytes / totalBytes : -1, currentBytes);
            }

            @Override
            public void onSuccess(Object result) {
                listener.onCompleted();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onError(entity, new IOException(errorCode + " " + message));
            }
        });
    }
}
