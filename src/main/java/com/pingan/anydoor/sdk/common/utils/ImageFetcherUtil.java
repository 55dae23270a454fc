package com.pingan.anydoor.sdk.common.utils;

import android.content.Context;

import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.sdk.PAAnydoorInternal;

/**
 * The SDK's one image fetcher, made on first use; null while the SDK has no context.
 */
public class ImageFetcherUtil {
    private static ImageFetcher sImageFetcher;

    public static synchronized ImageFetcher getImageFetcher() {
        Context context = PAAnydoorInternal.getInstance().getContext();
        if (sImageFetcher == null && context != null) {
            sImageFetcher = new ImageFetcher(context);
        }
        return sImageFetcher;
    }

    public static synchronized void releaseImageFetcher() {
        sImageFetcher = null;
    }
}
