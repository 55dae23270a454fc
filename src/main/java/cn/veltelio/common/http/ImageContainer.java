package cn.veltelio.common.http;

import android.graphics.Bitmap;

/**
 * A loaded image; the bitmap is null when the reply was no image.
 */
public class ImageContainer {
    private final Bitmap bitmap;

    ImageContainer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
