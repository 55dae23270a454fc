package com.pingan.anydoor.library.hfbitmapfun;

import android.graphics.Bitmap;

import java.io.FileInputStream;

/**
 * ImageLoadingListener that does nothing; override what you need.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri) {
    }

    @Override
    public void onLoadingFailed(String imageUri, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCompleteWithStream(String imageUri, Bitmap loadedImage, FileInputStream stream) {
    }

    @Override
    public void onLoadingCancelled(String imageUri) {
    }
}
