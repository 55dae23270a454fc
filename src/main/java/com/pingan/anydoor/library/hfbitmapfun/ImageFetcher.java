package com.pingan.anydoor.library.hfbitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL on worker threads. Each image is fetched once into a disk cache
 * (cacheDir/hfbitmapfun, named by the URL's MD5) and decoded from there.
 */
public class ImageFetcher {
    private final File cacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public ImageFetcher(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "hfbitmapfun");
    }

    public void loadImage(final String url, final ImageLoadingListener listener) {
        listener.onLoadingStarted(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(url, listener);
            }
        });
    }

    private void load(final String url, final ImageLoadingListener listener) {
        File file = new File(cacheDir, MD5Coder.encodeToString(url));
        if (!file.isFile()) {
            final File part = new File(cacheDir, file.getName() + ".tmp");
            final String[] error = {null};
            DowanloadNetManager.syncDownload(url, part, new DownloadProgressListener() {
                @Override
                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                }

                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    error[0] = errorCode + " " + message;
                }
            });
            if (error[0] != null || !part.renameTo(file)) {
                part.delete();
                listener.onLoadingFailed(url, new FailReason(FailReason.FailType.IO_ERROR, new IOException(error[0])));
                return;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            file.delete();
            listener.onLoadingFailed(url, new FailReason(FailReason.FailType.DECODING_ERROR, null));
            return;
        }
        listener.onLoadingComplete(url, bitmap);
        try {
            listener.onLoadingCompleteWithStream(url, bitmap, new FileInputStream(file));
        } catch (IOException e) {
            listener.onLoadingFailed(url, new FailReason(FailReason.FailType.IO_ERROR, e));
        }
    }
}
