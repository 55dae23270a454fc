package com.pingan.anydoor.sdk.common.crop.model;

import android.net.Uri;

/**
 * The picked image and the crop box on it as it is shown: x, y, width and height are fractions
 * (0..1) of the shown image, angle is the user's rotation in degrees.
 */
public class OppositeInfo {
    private final Uri file;
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final float angle;

    public OppositeInfo(Uri file, float x, float y, float width, float height, float angle) {
        this.file = file;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public Uri getFile() {
        return file;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAngle() {
        return angle;
    }
}
