package com.pingan.anydoor.anydoorui.nativeui.utils;

import android.graphics.Bitmap;

/**
 * Scales pictures for the plugin icons.
 */
public class ImageCastUtil {

    /**
     * The bitmap scaled to the given height, keeping its proportions; a height under 1 (a layout
     * height such as WRAP_CONTENT) leaves it as it is.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int height) {
        if (bitmap == null || height < 1 || bitmap.getHeight() < 1) {
            return bitmap;
        }
        int width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
