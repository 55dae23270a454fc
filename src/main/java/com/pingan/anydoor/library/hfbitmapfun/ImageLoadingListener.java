package com.pingan.anydoor.library.hfbitmapfun;

import android.graphics.Bitmap;

import java.io.FileInputStream;

/**
 * Callbacks of ImageFetcher.loadImage; all but onLoadingStarted come on a worker thread.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri);

    void onLoadingFailed(String imageUri, FailReason failReason);

    void onLoadingComplete(String imageUri, Bitmap loadedImage);

    /** Also on success: the stream reads the cached image file (for GIFs); the listener closes it. */
    void onLoadingCompleteWithStream(String imageUri, Bitmap loadedImage, FileInputStream stream);

    void onLoadingCancelled(String imageUri);
}
