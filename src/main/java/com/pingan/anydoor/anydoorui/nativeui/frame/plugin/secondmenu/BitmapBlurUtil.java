/*
 * Builds a blurred copy of a bitmap from repeated box blurs and converts between Drawable and
 * Bitmap for it. Each blur pass works along rows but writes its result transposed, so blur calls
 * passes in pairs: the second, with width and height swapped, blurs the other axis and restores
 * the orientation.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * 饱和高斯模糊
 *
 */
class BitmapBlurUtil {

    /**
     * Returns null for a null source or when the output bitmap cannot be allocated. Five rounds of
     * radius-5 horizontal and vertical box blur approximate a Gaussian; each pair ends with the
     * data back in pixel, which therefore holds the final image.
     */
    public static Bitmap blur(Bitmap src) {
        if (src == null) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixel = new int[width * height];
        int[] pixel2 = new int[width * height];
        int[] pixel3 = null;

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return newBitmap;
        }

        src.getPixels(pixel, 0, width, 0, 0, width, height);
        float radius = 5;
        int iterations = 5;
        for (int i = 0; i < iterations; i++) {
            boxBlurPass(pixel, pixel2, width, height, radius);
            boxBlurPass(pixel2, pixel, height, width, radius);
        }
        edgeBlurPass(pixel, pixel2, width, height, radius);
        edgeBlurPass(pixel2, pixel, height, width, radius);
        pixel3 = pixel;

        newBitmap.setPixels(pixel3, 0, width, 0, 0, width, height);

        return newBitmap;
    }

    /**
     * Keeps running channel sums over a 2r+1 window and averages them through the divide table:
     * for r 5 the window is 11 and the table has 256*11 = 2816 entries, above the largest sum
     * 255*11 = 2805. The average for (x, y) is stored at out[x*height + y].
     */
    private static void boxBlurPass(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++)
            divide[i] = i / tableSize;

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Positions outside the row reuse its edge pixels: in a row of width 4, indexes -5..5
            // read pixel 0 six times, pixels 1 and 2 once and pixel 3 three times.
            for (int i = -r; i <= r; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                // Slides the window by one: adds the pixel entering at x+r+1 and drops the one
                // leaving at x-r, both clamped to the row, so each output costs constant work.
                int i1 = x + r + 1;
                if (i1 > widthMinus1)
                    i1 = widthMinus1;
                int i2 = x - r;
                if (i2 < 0)
                    i2 = 0;
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Blends each interior pixel with its two neighbours by t, the fractional part of radius,
     * scaled by 1/(1+2t) so the weights sum to 1; for radius 5.5 the centre gets 1/2 and each
     * neighbour 1/4. The first and last pixel of a row are copied, and output is transposed as in
     * boxBlurPass.
     */
    private static void edgeBlurPass(int[] in, int[] out, int width, int height, float radius) {
        float t = radius - ((int) radius);
        float weight = 1.0f / (1 + t * 2);
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            out[outIndex] = in[inIndex];
            outIndex += height;
            for (int x = 1; x < width - 1; x++) {
                int rgb1 = in[inIndex + x - 1];
                int rgb2 = in[inIndex + x];
                int rgb3 = in[inIndex + x + 1];

                int a1 = (rgb1 >> 24) & 0xff;
                int r1 = (rgb1 >> 16) & 0xff;
                int g1 = (rgb1 >> 8) & 0xff;
                int b1 = rgb1 & 0xff;
                int a2 = (rgb2 >> 24) & 0xff;
                int r2 = (rgb2 >> 16) & 0xff;
                int g2 = (rgb2 >> 8) & 0xff;
                int b2 = rgb2 & 0xff;
                int a3 = (rgb3 >> 24) & 0xff;
                int r3 = (rgb3 >> 16) & 0xff;
                int g3 = (rgb3 >> 8) & 0xff;
                int b3 = rgb3 & 0xff;

                a1 = (int) (a2 + (a1 + a3) * t);
                r1 = (int) (r2 + (r1 + r3) * t);
                g1 = (int) (g2 + (g1 + g3) * t);
                b1 = (int) (b2 + (b1 + b3) * t);

                a1 = (int) (a1 * weight);
                r1 = (int) (r1 * weight);
                g1 = (int) (g1 * weight);
                b1 = (int) (b1 * weight);

                out[outIndex] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
                outIndex += height;
            }
            out[outIndex] = in[inIndex + width - 1];
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    public static Drawable toDrawable(Bitmap src) {
        if (src == null) {
            return null;
        }

        return new BitmapDrawable(src);
    }

    /**
     * A BitmapDrawable gives back its own bitmap, not a copy. Other drawables are drawn into a new
     * ARGB_4444 bitmap of their intrinsic size, using 200 for a non-positive side; bounds are
     * reset only when both sides are positive, otherwise the drawable keeps its current bounds.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            // 默认灰色底图
            int[] colors = new int[200 * 200];
            Arrays.fill(colors, 0xff888888);
            Bitmap bs = Bitmap.createBitmap(colors, 200, 200, Bitmap.Config.ARGB_4444);
            return bs;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 200;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 200;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        drawable.draw(canvas);
        int exWidth = 50;
        // Trims 50px from the left and top edges; a source 50px or less on either side is
        // returned uncropped.
        if (width <= exWidth || height <= exWidth) {
            return bitmap;
        }
        // For a 120x80 drawing this keeps the 70x30 region starting at (50, 50).
        Bitmap bs = Bitmap.createBitmap(bitmap, exWidth, exWidth, width - exWidth, height
                - exWidth);


        return bs;
    }
}
