/*
 * Drives an image crop flow for a caller that supplies JSON settings and a callback.
 * showAddProfilePicDialog parses and range-checks the settings, then either opens
 * ImageCropActivity directly or first asks for camera or gallery through ImageSourceDialog.
 * cropAndUpdate later decodes only the chosen region of the image, subsampled and turned upright
 * by EXIF orientation plus an extra angle. It encodes that region as a Base64 data string inside
 * ReturnInfo JSON and compresses harder when the encoding exceeds the size limit. The single
 * shared instance keeps the last callback, and both h5 callback methods report through it, so each
 * new request replaces the one before.
 */
package com.pingan.anydoor.sdk.common.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFIOUtils;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.crop.model.CropInfo;
import com.pingan.anydoor.sdk.common.crop.model.Exparam;
import com.pingan.anydoor.sdk.common.crop.model.OppositeInfo;
import com.pingan.anydoor.sdk.common.crop.model.ReturnInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <b>功能描述：</b>裁剪上传控制器<br>
 */
public class PAAnydoorCropper {

    public static final int H5CALLBACK_SUCCESS = 1; // h5回调成功
    public static final int H5CALLBACK_FAILED = 0; // h5回调失败
    private static final String TAG = PAAnydoorCropper.class.getSimpleName();
    /**
     * Action value for which width and height need not be positive.
     */
    private static final int ONLY_COMPRESS = 2; // 仅压缩
    /**
     * Set on every showAddProfilePicDialog call and never cleared, so with the instance shared, a
     * later request takes over the callback of an earlier one.
     */
    private IModuleCallback callback;
    /**
     * Longest side of the crop region above which decodeRegionCrop subsamples.
     */
    final private int IMAGE_MAX_SIZE = 1000; // 图片最大宽高（像素）
    /**
     * Data-URL prefixes put before the Base64 text so the result can serve directly as an image
     * source.
     */
    private final String IMAGE_PNG_FORMAT_BASE64_HEAD = "data:image/png;base64,";
    private final String IMAGE_JPEG_FORMAT_BASE64_HEAD = "data:image/jpeg;base64,";
    private final int IMAGE_PNG_FORMAT_PTYPE = 1;
    private final int IMAGE_JPEG_FORMAT_PTYPE = 2;

    private PAAnydoorCropper() {
    }

    /**
     * The instance is created when SingletonHolder is first loaded, and JVM class initialization
     * makes that happen once, even across threads.
     */
    public static PAAnydoorCropper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 外界口调裁剪功能的接口
     *
     * @param activity
     * @param jsonStr  param传过来的cropInfo的String
     * @param cb       回调
     */
    public void showAddProfilePicDialog(final Activity activity,
                                        final String jsonStr,
                                        final IModuleCallback cb) {
        // Stored before parsing so that a parse or validation failure can still be reported
        // through h5FailedCallback.
        this.callback = cb;
        try {
            Logger.i(TAG, "cropInfo jsonstr = " + jsonStr);

            // If parsing yields null, toString throws, and the catch below turns that into a
            // failure callback.
            final CropInfo cropInfo = JsonUtil.jsonToObjectByClass(jsonStr, CropInfo.class);
            Logger.i(TAG, "cropInfo = " + cropInfo.toString());

            // 准备一个标记，记录裁剪信息的各个取值是否合法
            boolean paramIllegal = false;

            // 参数检查：以下参数需要限定有效范围
            // 1、action: 1，2
            if (cropInfo.action != 1 && cropInfo.action != 2) {
                paramIllegal = true;
            }
            // 2、utype: 1
            if (cropInfo.utype != 1) {
                paramIllegal = true;
            }

            // 3、ptype: 1,2
            if (cropInfo.ptype != 1 && cropInfo.ptype != 2) {
                paramIllegal = true;
            }
            // 4、width，height参数检查
            if ((cropInfo.width <= 0 || cropInfo.height <= 0) && cropInfo.action != ONLY_COMPRESS) {
                // Width and height must be positive unless the action is ONLY_COMPRESS.
                paramIllegal = true;
            }
            // 5、min，max 去值范围和大小
            if (cropInfo.min > cropInfo.max) {
                paramIllegal = true;
            }
            // 6、quality [1,80]
            if (cropInfo.quality <= 0 || cropInfo.quality > 80) {
                // Quality must lie between 1 and 80 inclusive, so both 0 and 81 are rejected.
                paramIllegal = true;
            }
            // Every check runs before this point, so several bad values still produce a single
            // Param_illegal. For example, action 2 with width 0 passes, while action 1 with width
            // 0 fails.
            if (paramIllegal) {
                h5FailedCallback("Param_illegal");
            } else {
                Exparam exparam = cropInfo.exparam;
                // actionType 1 means camera and 2 means gallery, the same values the listener
                // below sets. Any other value, or a missing exparam, shows the chooser.
                if ((exparam != null) && (exparam.actionType == 1 || exparam.actionType == 2)) {
                    // 从相机或者相册过来之前已经由SDK弹框选择相机或则相册
                    openActivityToGetPicture(activity, cropInfo);
                } else {
                    // 之前没有从相机或相册弹框选择，那么弹框要求用户选择
                    ImageSourceDialog imageSourceDialog = new ImageSourceDialog();
                    imageSourceDialog.setListener(new ImageSourceDialog.SourceChoiceListener() {

                        @Override
                        public void onGalleryChosen() {
                            // The user's pick is written into cropInfo, so ImageCropActivity
                            // receives the source in the same field a caller-set exparam would
                            // use.
                            cropInfo.exparam = new Exparam();
                            cropInfo.exparam.actionType = 2;
                            openActivityToGetPicture(activity, cropInfo);
                        }

                        @Override
                        public void onCancelled() {
                            h5FailedCallback("用户取消选择照片");
                            Logger.i(TAG, "用户取消");
                        }

                        @Override
                        public void onCameraChosen() {
                            cropInfo.exparam = new Exparam();
                            cropInfo.exparam.actionType = 1;
                            openActivityToGetPicture(activity, cropInfo);
                        }
                    });
                    // The dialog shows asynchronously, so this method returns before the user
                    // picks and the result arrives through the listener.
                    imageSourceDialog.show(activity.getFragmentManager(), null);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, validation or showing the dialog is reported as its
            // text.
            h5FailedCallback(e.toString());
            Logger.i(TAG, "showAddProfilePicDialog出错:" + e.toString());
        }
    }

    private void openActivityToGetPicture(Activity activity, CropInfo cropInfo) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        // CropInfo travels as an Intent extra, so it has to be Serializable or Parcelable.
        intent.putExtra("cropInfo", cropInfo);
        activity.startActivity(intent);
        Logger.i(TAG, "打开裁剪页面");
    }

    /**
     * 裁剪以及上传的方法
     *
     * @param oppositeInfo 裁剪以及上传的bean
     * @param cropInfo     裁剪以及上传的bean
     */
    public CropResult cropAndUpdate(final OppositeInfo oppositeInfo,
                                    final CropInfo cropInfo) {
        // The result is returned rather than sent through the callback. On success the message
        // holds ReturnInfo JSON, and on failure it holds an error text. The context and
        // oppositeInfo checks run first so that neither reaches decodeRegionCrop as null.
        CropResult result;
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            result = new CropResult(false, "program error : context == null");
        } else if (oppositeInfo == null) {
            result = new CropResult(false, "program error : oppositeInfo == null");
        } else {
            Context context = PAAnydoorInternal.getInstance().getContext();
            InputStream is = null;
            try {
                // 一、裁剪
                Bitmap cropBitmap = decodeRegionCrop(context, oppositeInfo);
                // 在内存中编码以计算大小
                ByteArrayOutputStream sizeOut = new ByteArrayOutputStream();
                // This quality-100 JPEG only measures the size; the output format is chosen later
                // from ptype.
                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, sizeOut);
                // 二、判断是否压缩
                is = new ByteArrayInputStream(sizeOut.toByteArray());
                // available() on a fresh ByteArrayInputStream gives its full length, so this is
                // the size of the quality-100 JPEG encoding.
                int quality = getQuality(is.available());

                // max is in kilobytes. For example, max 300 with a 600 KB measurement picks
                // quality 70 from getQuality, while a 200 KB measurement keeps 100.
                boolean isQualityNeeded = (is.available() > cropInfo.max * 1024)
                        ? true : false;
                // PNG output ignores the quality argument, so only JPEG output shrinks when the
                // limit is exceeded.
                String imgBase64 = (isQualityNeeded == true)
                        ? imgToBase64(cropBitmap, cropInfo.ptype, quality)
                        : imgToBase64(cropBitmap, cropInfo.ptype, 100);
                if (TextUtils.isEmpty(imgBase64)) {
                    result = new CropResult(false, "bitmap turn into base64 failed");
                } else {
                    ReturnInfo returnInfo = new ReturnInfo();
                    returnInfo.imgBase64 = imgBase64;
                    returnInfo.imgUrl = "";
                    String returnJsonStr = JsonUtil.objectToJsonString(returnInfo);
                    result = new CropResult(true, returnJsonStr);
                }
            } catch (Throwable th) {
                // Throwable is caught rather than Exception, so an OutOfMemoryError from decoding
                // also ends as a failed result.
                result = new CropResult(false, "error:" + th.toString());
            } finally {
                // The finally block closes the measuring stream whether encoding succeeded or not.
                HFIOUtils.safeClose(is);
            }
        }

        return result;
    }

    /**
     * H5回调 失败
     *
     * @param errorInfo
     */
    public void h5FailedCallback(String errorInfo) {
        // Does nothing when no request has set a callback. errorInfo is wrapped as ErrorInfo JSON,
        // while h5SuccessCallback passes its text through unchanged.
        if (callback != null) {
            callback.callback(false, CropUtils.toErrorJson(errorInfo));
        }
    }

    /**
     * H5回调成功
     *
     * @param successInfo
     */
    public void h5SuccessCallback(String successInfo) {

        if (callback != null) {
            callback.callback(true, successInfo);
        }
    }

    /**
     * 局部区域裁剪
     *
     * @param context
     * @param oppositeInfo
     * @return
     * @throws Exception
     */
    private Bitmap decodeRegionCrop(Context context, OppositeInfo oppositeInfo) throws Exception {
        // The content resolver opens the image, while getAngle reads EXIF from the Uri's path, so
        // both must point at the same picture.
        InputStream inputStream = context.getContentResolver().openInputStream(
                oppositeInfo.getFile());
        int angle = getAngle(oppositeInfo);
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, true);
        inputStream.close();
        Bitmap bitmap;
        // The region is computed in stored-pixel coordinates and the bitmap is rotated only after
        // decoding, so getRealRect maps the on-screen crop back through the angle.
        Rect rect = getRealRect(
                oppositeInfo,
                decoder.getWidth(),
                decoder.getHeight(),
                angle);
        int scale = 1;
        int Max = Math.max(rect.width(), rect.height());
        // A 3000x2000 region gives log(1000/3000)/log(0.5) ≈ 1.58, which rounds to 2, so scale is
        // 4. A 1500-pixel side gives ≈ 0.58 and scale 2. A 1400-pixel side gives ≈ 0.49 and scale
        // 1, so the result can stay above 1000.
        if (rect.width() > IMAGE_MAX_SIZE
                || rect.height() > IMAGE_MAX_SIZE) {
            // 求最接近的2次幂. Math.log的底数是e
            scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE
                    / (double) Max)
                    / Math.log(0.5)));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize divides each side by the scale, so scale 4 turns a 3000x2000 region into
        // about 750x500.
        options.inSampleSize = scale;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Only the pixels inside rect are decoded, so the full image is never loaded into memory.
        bitmap = decoder.decodeRegion(rect, options);
        bitmap = rotateImage(bitmap, angle);
        return bitmap;
    }

    /**
     * 根据图片大小来进行压缩
     *
     * @param size 压缩之前图片的大小
     * @return 压缩的比例
     */
    private int getQuality(long size) {
        // Maps the encoded size in bytes to a JPEG quality by kilobyte bands, from 98 below 200 KB
        // down to 40 at 2048 KB and above. For example, 1,200,000 bytes is 1171 KB, which gives
        // 60.
        int quality = 98;
        long sizekb = size / 1024;
        if (sizekb < 200) {//小于200K,质量98
            quality = 98;
        } else if (sizekb < 500 && sizekb >= 200) {//200k-500k,压缩到80
            quality = 80;
        } else if (sizekb >= 500 && sizekb < 1024) {
            quality = 70;
        } else if (sizekb >= 1024 && sizekb < 1500) {
            quality = 60;
        } else if (sizekb >= 1500 && sizekb < 2048) {
            quality = 50;
        } else if (sizekb >= 2048) {
            quality = 40;
        }
        return quality;
    }

    /**
     * 将bitmap转换为String，以方便传输。
     *
     * @param bitmap 传入需要进行转换的bitmap。
     * @param ptype  1：PNG格式 2：JPEG格式
     * @return 返回  返回的形式是data:image/png;base64,iVBORw0KGgoA....
     */
    private String imgToBase64(final Bitmap bitmap, final int ptype, int quality) {
        // A null bitmap yields null, which cropAndUpdate's isEmpty check reports as a failed
        // conversion.
        if (bitmap == null) {
            return null;
        }
        String result = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // ptype 1 encodes as PNG (which ignores quality), any other as JPEG; any ptype but 1
            // and 2 gets no prefix at all.
            bitmap.compress(ptype == IMAGE_PNG_FORMAT_PTYPE ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, quality, out);
            final byte[] imgBytes = out.toByteArray();
            StringBuilder sb = new StringBuilder();
            if (ptype == IMAGE_PNG_FORMAT_PTYPE) {
                sb.append(IMAGE_PNG_FORMAT_BASE64_HEAD);
            } else if (ptype == IMAGE_JPEG_FORMAT_PTYPE) {
                sb.append(IMAGE_JPEG_FORMAT_BASE64_HEAD);
            }
            // Base64.DEFAULT breaks lines every 76 characters, so the text after the prefix
            // contains newlines.
            sb.append(Base64.encodeToString(imgBytes, Base64.DEFAULT));
            result = sb.toString();
        } finally {
            HFIOUtils.safeClose(out);
        }
        return result;
    }

    /**
     * 按角度旋转图片
     *
     * @param bitmap
     * @param angle
     */
    private Bitmap rotateImage(final Bitmap bitmap, final float angle) {
        // Builds a new bitmap of the whole source transformed by the rotation, with filtering on.
        // A 90 or 270 turn swaps width and height.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return result;
    }

    /**
     * 获得旋转角度
     *
     * @param oppositeInfo
     * @return
     * @throws IOException
     */
    private int getAngle(final OppositeInfo oppositeInfo) throws IOException {
        // Orientations other than normal and the three plain rotations, such as mirrored ones,
        // count as 0 degrees.
        int angle = 0;
        ExifInterface exifInterface = new ExifInterface(oppositeInfo.getFile().getPath());
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
        }
        // The caller's extra angle is added to the EXIF angle. For example, EXIF ROTATE_90 plus
        // 270 gives 360 % 360 = 0.
        angle = (angle + (int) oppositeInfo.getAngle()) % 360;
        return angle;
    }

    /**
     * 将oppositeInfo裁剪框比例换算成实际比例
     *
     * @param oppositeInfo
     * @param width
     * @param height
     * @param angele
     * @return
     */
    private Rect getRealRect(final OppositeInfo oppositeInfo, final int width, final int height,
                             final int angele) {
        int left = (int) (width * oppositeInfo.getX());
        int top = (int) (height * oppositeInfo.getY());
        int w = (int) (width * oppositeInfo.getWidth());
        int h = (int) (height * oppositeInfo.getHeight());
        // The x, y, width and height fractions refer to the upright image. For 90 and 270 degrees,
        // the upright width is the stored height, so the dimensions are swapped.
        if (angele % 180 != 0) {
            left = (int) (height * oppositeInfo.getX());
            top = (int) (width * oppositeInfo.getY());
            w = (int) (height * oppositeInfo.getWidth());
            h = (int) (width * oppositeInfo.getHeight());
        }
        int Top = 0;
        int Left = 0;
        int right = 0;
        int bottom = 0;
        // Example: stored size 4000x3000, angle 90, fractions x 0.1, y 0.2, w 0.5, h 0.5. These
        // give left 300, top 800, w 1500, h 2000, and case 90 yields Rect(800, 1200, 2800, 2700).
        switch (angele) {
            case 0:
                Left = left;
                Top = top;
                right = Left + w;
                bottom = Top + h;
                break;
            case 180:
                Left = width - left - w;
                Top = height - top - h;
                right = width - left;
                bottom = height - top;
                break;
            case 90:
                Left = top;
                Top = height - left - w;
                right = top + h;
                bottom = height - left;
                break;
            case 270:
                Left = width - top - h;
                Top = left;
                right = width - top;
                bottom = left + w;
                break;
            // Any other angle leaves all four edges at 0, which makes an empty Rect.
            default:
                break;
        }
        Rect rect = new Rect(Left, Top, right, bottom);
        return rect;
    }

    private static class SingletonHolder {
        private static final PAAnydoorCropper instance = new PAAnydoorCropper();
    }

    /**
     * 裁剪结果类
     */
    public static class CropResult {
        /**
         * true when message holds the ReturnInfo JSON, and false when message holds an error text.
         */
        public boolean success;
        public String message;

        public CropResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
}
