/*
 * Turns a share request into fields ready for sharing. The Bundle constructor parses and
 * range-checks the message type and copies the text fields. It then strips the data-URI header
 * from the base64 thumbnail and decodes it. Images of 32000 bytes or more are shrunk by
 * compressImage to at most 28000 pixels and re-encoded by bmpToByteArray as JPEG. The string
 * constructor and update set only the text fields.
 */
package com.pingan.anydoor.sdk.extramodule.share.shareDB;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.library.hflog.Logger;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class ShareEntity {

    private static final String TAG = "ShareEntity";
    private static final String BASE64_IMAGE_HEADER = "base64,";
    private static final int BASE64_STRING_LENGTH = 7;
    /**
     * Byte threshold below which decoded image data is used as the thumbnail unchanged.
     */
    private static final int MAX_BYTES_THUMB_IMG = 32 * 1000;
    /**
     * Pixel budget (width times height) for a compressed thumbnail.
     */
    private static final int MAX_PIXELS_THUMB_IMG = 28 * 1000;

    public static final int SHARE_MSG_TYPE_DEFUALT = 4;
    public static final int SHARE_MSG_TYPE_TEXT = 1;
    public static final int SHARE_MSG_TYPE_IMAGE = 2;
    public static final int SHARE_MSG_TYPE_IMG_TXT = 3; // 图文分享
    public static final int SHARE_MSG_TYPE_URL = 4; // H5连接分享
    public static final int SHARE_MSG_TYPE_MAX = 4;

    /**
     * Stays 0 when built from the string constructor or from a null Bundle; the Bundle path always
     * ends with a value from 1 to 4.
     */
    public int mMsgType = 0; // 1：text，2：image, 3：graphic, 4：url
    public String mTitle;
    public String mUrl;
    public String mImgUrl;
    public String mDescription;
    public byte[] mImageData;
    public Bitmap mBitmap;
    public byte[] mThumbImageData;
    public boolean mLoadingImgUrl; // Image is downing or not of the URL.

    private String mErrorCallback;
    private String mSuccessCallback;

    /**
     * A null Bundle returns at once, leaving every field at its default, including mMsgType 0.
     */
    public ShareEntity(Bundle data) {
        if (data == null) {
            return;
        }

        String msgType = data.getString(ShareConstants.SHARE_MSG_TYPE);

        // A missing or non-numeric type makes parseInt throw, and the type then falls back to 4.
        try {
            mMsgType = Integer.parseInt(msgType);
        } catch (Exception e) {
            Logger.i(TAG, "SHARE_MSG_TYPE is null");
            mMsgType = SHARE_MSG_TYPE_DEFUALT;
        }

        Logger.i(TAG, "mMsgType = " + mMsgType);

        // Out-of-range values also fall back to 4: for example "0" or "7" both become 4.
        if (mMsgType <= 0 || mMsgType > SHARE_MSG_TYPE_MAX) {
            mMsgType = SHARE_MSG_TYPE_DEFUALT;
        }

        mUrl = data.getString(ShareConstants.SHARE_MSG_URL);
        mTitle = data.getString(ShareConstants.SHARE_MSG_TITLE);
        mImgUrl = data.getString(ShareConstants.SHARE_MSG_IMGURL);
        mDescription = data.getString(ShareConstants.SHARE_MSG_DESCRIPTION);

        // Yields null when the string is absent or has no "base64," marker.
        String base64 = filterImageBase64(data.getString(ShareConstants.SHARE_MSG_IMAGE_BASE64));

        // If decoding throws, the exception is logged and mImageData stays null, so no thumbnail
        // is set.
        try {
            mImageData = Base64.decode(base64, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e(TAG, "Base64.decode failed! Exception " + e.toString());
        }

        if (mImageData != null) {
            int length = mImageData.length;
            Logger.i(TAG, "mImageData length = " + mImageData.length);

            // For example, a 20000-byte image is shared as the same array, while a 50000-byte one
            // goes through compressImage, which may return null.
            if ((length) < MAX_BYTES_THUMB_IMG) {
                mThumbImageData = mImageData;
            } else {
                mThumbImageData = compressImage(mImageData);
            }
        }

        // The callback names are only stored here and logged.
        mSuccessCallback = data.getString(ShareConstants.SHARE_MSG_SUCCESS_CALLBACK);
        mErrorCallback = data.getString(ShareConstants.SHARE_MSG_ERROR_CALLBACK);

        Logger.i(TAG, "mUrl = " + mUrl + ", mTitle = " + mTitle + ", mImgUrl = " + mImgUrl + ", mDescription = "
                + mDescription + ", mBase64 = " + base64 + ", mSuccessCallback = " + mSuccessCallback + ", mErrorCallback = "
                + mErrorCallback);
    }

    /**
     * Sets no message type, image data or callbacks; mMsgType stays 0.
     */
    public ShareEntity(String title, String description, String url, String imgUrl) {
        mTitle = title;
        mDescription = description;
        mUrl = url;
        mImgUrl = imgUrl;
        mLoadingImgUrl = false;
    }

    /**
     * Overwrites only the four text fields and the loading flag; the type, image data and
     * callbacks keep their values.
     */
    public void update(String title, String description, String url, String imgUrl) {
        mTitle = title;
        mDescription = description;
        mUrl = url;
        mImgUrl = imgUrl;
        mLoadingImgUrl = false;
    }

    /**
     * Returns everything after the first "base64," marker: for example
     * "data:image/png;base64,<payload>" gives "<payload>". The result is null when there is no
     * marker.
     */
    private String filterImageBase64(String base64ImageData) {
        if (base64ImageData == null) {
            return null;
        }

        String filteredBase64ImageData;
        int index = base64ImageData.indexOf(BASE64_IMAGE_HEADER);

        if (index < 0) {
            filteredBase64ImageData = null;
        } else {
            // 7 is the length of "base64,", so the substring starts just after the comma.
            index += BASE64_STRING_LENGTH; // Bypass "base64,"
            filteredBase64ImageData = base64ImageData.substring(index);
        }

        return filteredBase64ImageData;
    }

    /**
     * Decodes the bytes to a bitmap and, if it has more than 28000 pixels, scales both sides by
     * sqrt(pixels / 28000). For example, 400x280 = 112000 pixels gives a ratio of 2 and a 200x140
     * image of exactly 28000 pixels. The int casts truncate, so the result never exceeds the
     * budget. The output's byte length is only logged, not compared with MAX_BYTES_THUMB_IMG.
     */
    private byte[] compressImage(byte[] imageBytes) {
        if (imageBytes == null) {
            Logger.i(TAG, "No image, and can not compress!");
            return null;
        }

        byte[] compressBytes = null;
        Bitmap primitiveBp = null;
        Bitmap compressBp = null;

        // Exceptions from decoding, or data that does not decode to an image, return null.
        try {
            primitiveBp = NBSBitmapFactoryInstrumentation.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get primitiveBp");
            return null;
        }

        if (primitiveBp == null) {
            Logger.e(TAG, "Failed to get primitiveBp");
            return null;
        }

        double primitiveHeight = primitiveBp.getHeight();
        double primitiveWidth = primitiveBp.getWidth();

        Logger.i(TAG, "compressImage(), primitiveWidth = " + primitiveWidth + ", primitiveHeight = " + primitiveHeight);

        double pixels = primitiveWidth * primitiveHeight;

        // Images already within the pixel budget are re-encoded at full size without scaling.
        if (pixels / MAX_PIXELS_THUMB_IMG <= 1) {
            compressBytes = bmpToByteArray(primitiveBp);
            if (!primitiveBp.isRecycled()) {
                primitiveBp.recycle();
            }
        } else {
            double compressionRatio = Math.sqrt(pixels / MAX_PIXELS_THUMB_IMG);
            Logger.i(TAG, "compressImage(), the compressionRatio = " + compressionRatio);
            int compressHeight = (int) (primitiveHeight / compressionRatio);
            int compressWidth = (int) (primitiveWidth / compressionRatio);

            Logger.i(TAG, "compressImage(), compressWidth = " + compressWidth + ", compressHeight = " + compressHeight);

            // The true flag asks for filtered (smoothed) scaling.
            compressBp = Bitmap.createScaledBitmap(primitiveBp, compressWidth, compressHeight, true);
            compressBytes = bmpToByteArray(compressBp);

            if (compressBytes != null) {
                Logger.i(TAG, "compressImage(), compressBytes length = " + compressBytes.length);
            }

            // Both bitmaps are recycled only after their bytes have been copied out, since a
            // recycled bitmap can no longer be compressed.
            if (!primitiveBp.isRecycled()) {
                primitiveBp.recycle();
            }

            if (!compressBp.isRecycled()) {
                compressBp.recycle();
            }
        }

        return compressBytes;
    }

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is dropped. Closing a
     * ByteArrayOutputStream has no effect, and the empty catch only covers the checked signature.
     */
    private byte[] bmpToByteArray(Bitmap bmp) {
        if (bmp == null) {
            Logger.i(TAG, "Bitmap is null, and can not get byte array!");
            return null;
        }

        byte[] result = null;
        ByteArrayOutputStream output = null;

        try {
            output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            result = output.toByteArray();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }
}
