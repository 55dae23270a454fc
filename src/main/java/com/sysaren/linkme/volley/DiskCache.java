/*
 * Stores and loads bitmaps as files under one directory for an image loader. Each file path is
 * cachePath, then a key derived from the url, then the extension of the IMAGE_COVER cache type.
 * getBitmap and putBitmap derive the key with FileCache.decodeKey, while getBitmapCache and
 * putBitmapCache use MD5Util.getMD5Code, so a file written by one pair is found only by the same
 * pair. Reads return null instead of throwing, and writes log a failure to open the file and
 * ignore close errors.
 */
package com.sysaren.linkme.volley;

import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.toolbox.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.FileUtils;
import com.sysaren.linkme.immutable.utils.MD5Util;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@NBSInstrumented
public class DiskCache implements ImageLoader.ImageCache {
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private FileCache.CacheType cacheType = FileCache.CacheType.IMAGE_COVER;
    /**
     * The constructor always replaces this default. Any path given must end with a separator,
     * because file names are appended to it directly.
     */
    private String cachePath = Environment.getExternalStorageDirectory() + "/SampleNetCache/";

    public DiskCache(String path) {
        cachePath = path;
        FileUtils.createIfNoExists(cachePath);
    }

    @Deprecated
    @Override
    public Bitmap getBitmap(String url) {
        // With cachePath "/c/", this path is "/c/" followed by the decodeKey result and the cover
        // extension, with no separator inserted.
        String filePath = cachePath + FileCache.decodeKey(url) + cacheType.extension;
        Bitmap bitmap = null;
        try {
            byte[] image = FileUtils.readBytes(filePath);

            // A missing or empty file leaves bitmap null, and any exception while reading or
            // decoding is logged and also ends in null. Callers must treat null as a cache miss.
            if (image != null && image.length > 0) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(image, 0, image.length);
            }
        } catch (Exception e) {
            Lg.e("Exception", e);
        }
        return bitmap;
    }

    public Bitmap getBitmapCache(String url) {
        String filePath = cachePath + MD5Util.getMD5Code(url) + cacheType.extension;
        Bitmap bitmap = null;
        try {
            byte[] image = FileUtils.readBytes(filePath);

            if (image != null && image.length > 0) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(image, 0, image.length);
            }
        } catch (Exception e) {
            Lg.e("Exception", e);
        }
        return bitmap;
    }

    @Deprecated
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        String filePath = cachePath + FileCache.decodeKey(url) + cacheType.extension;
        OutputStream out = null;
        try {
            final int IO_BUFFER_SIZE = 8192;
            // PNG is lossless, so the quality of 100 passed to compress has no effect for this
            // format.
            final int DISK_IMAGECACHE_QUALITY = 100;
            out = new BufferedOutputStream(new FileOutputStream(filePath), IO_BUFFER_SIZE);
            bitmap.compress(DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, out);
        } catch (FileNotFoundException e) {
            Lg.e("FileNotFoundException", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    public void putBitmapCache(String url, Bitmap bitmap) {
        // This uses the same MD5Util key as getBitmapCache, so only that method reads what is
        // written here.
        String filePath = cachePath + MD5Util.getMD5Code(url) + cacheType.extension;
        OutputStream out = null;
        try {
            final int IO_BUFFER_SIZE = 8192;
            final int DISK_IMAGECACHE_QUALITY = 100;
            out = new BufferedOutputStream(new FileOutputStream(filePath), IO_BUFFER_SIZE);
            bitmap.compress(DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, out);
        } catch (FileNotFoundException e) {
            Lg.e("FileNotFoundException", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


}
