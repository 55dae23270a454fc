package com.sysaren.linkme.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存管理：COMPLEX 先查内存再查磁盘。
 */
public class ImageCacheManager {

    public enum ImageCacheType {
        COMPLEX
    }

    private static ImageCacheManager mInstance;

    private ImageLoader mImageLoader;

    public static synchronized ImageCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCacheManager();
        }
        return mInstance;
    }

    public void init(Context context, String path, int diskBytes, ImageCacheType type) {
        mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), new MemoryCache(diskBytes, new DiskCache(path)));
    }

    public ImageLoader.ImageContainer getImage(String url, ImageLoader.ImageListener listener) {
        return mImageLoader.get(url, listener);
    }

    /** 按字节数计量的内存缓存，未命中时查磁盘缓存 */
    private static class MemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        private final DiskCache diskCache;

        MemoryCache(int maxBytes, DiskCache diskCache) {
            super(maxBytes);
            this.diskCache = diskCache;
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            Bitmap bitmap = get(url);
            if (bitmap == null) {
                bitmap = diskCache.getBitmap(url);
                if (bitmap != null) {
                    put(url, bitmap);
                }
            }
            return bitmap;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
            diskCache.putBitmap(url, bitmap);
        }
    }
}
