package com.pingan.anydoor.sdk.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.anydoor.dynamic.utils.ModuleHelperUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.R;
import com.pingan.anydoor.sdk.common.crop.model.CropInfo;
import com.pingan.anydoor.sdk.common.crop.model.OppositeInfo;
import com.pingan.anydoor.sdk.common.utils.MFileProvider;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen: takes a photo or picks one from the gallery (per cropInfo.exparam.actionType),
 * shows it with the page's crop box centred on it, lets the user rotate or choose again, and on
 * "done" hands the box to PAAnydoorCropper.cropAndUpdate, whose answer goes back to the page.
 */
public class ImageCropActivity extends Activity {
    private static final String TAG = ImageCropActivity.class.getSimpleName();
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int ONLY_COMPRESS = 2;

    private CropInfo cropInfo;
    private File sourceFile;
    private ImageView imageView;
    private View boxView;
    private int userAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        cropInfo = (CropInfo) getIntent().getSerializableExtra("cropInfo");
        sourceFile = new File(getCacheDir(), "crop_source.jpg");
        imageView = (ImageView) findViewById(R.id.image_crop);
        // The box's outline, laid over the photo by showBox.
        boxView = new View(this);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), Color.WHITE);
        boxView.setBackground(outline);
        ((RelativeLayout) imageView.getParent()).addView(boxView, new RelativeLayout.LayoutParams(0, 0));
        // The picked photo may arrive before the first layout, so the box is placed again whenever the
        // photo's view moves or is sized; posted, since a layout asked for within a layout is lost.
        imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                v.post(this::showBox);
            }
        });
        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAngle = (userAngle + 90) % 360;
                imageView.setRotation(exifAngle() + userAngle);
                showBox();
            }
        });
        findViewById(R.id.btn_rechoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fail("用户取消选择照片");
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        if (cropInfo == null) {
            fail("Param_illegal");
        } else if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent;
        int request;
        if (cropInfo.exparam != null && cropInfo.exparam.actionType == 1) {
            Uri output = MFileProvider.getUriForFile(this, getPackageName() + ".anydoor.fileProvider", sourceFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            request = REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            request = REQUEST_GALLERY;
        }
        try {
            startActivityForResult(intent, request);
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            fail("用户取消选择照片");
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // The cropper reads EXIF from a file path, so the picked content becomes a file first
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                boolean copied = ModuleHelperUtils.copyToFile(in, sourceFile);
                in.close();
                if (!copied) {
                    fail(getString(R.string.rym_crop_fail));
                    return;
                }
            } catch (Exception e) {
                fail(e.toString());
                return;
            }
        }
        userAngle = 0;
        showImage();
    }

    private void showImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getPath(), options);
        int sample = 1;
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath(), options);
        if (bitmap == null) {
            fail(getString(R.string.rym_crop_fail));
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setRotation(exifAngle() + userAngle);
        showBox();
    }

    /** Lays the box's outline over the photo as it is shown, where cropAndUpdate will cut. */
    private void showBox() {
        if (imageView.getDrawable() == null) {
            return;
        }
        RectF shown = new RectF(imageView.getDrawable().getBounds());
        imageView.getImageMatrix().mapRect(shown);
        imageView.getMatrix().mapRect(shown);
        shown.offset(imageView.getLeft(), imageView.getTop());
        OppositeInfo box = cropBox();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(shown.width() * box.getWidth()), Math.round(shown.height() * box.getHeight()));
        params.leftMargin = Math.round(shown.left + shown.width() * box.getX());
        params.topMargin = Math.round(shown.top + shown.height() * box.getY());
        boxView.setLayoutParams(params);
    }

    private int exifAngle() {
        try {
            switch (new ExifInterface(sourceFile.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The largest box of the page's proportions, centred on the image as it is shown. */
    OppositeInfo cropBox() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getPath(), options);
        boolean turned = (exifAngle() + userAngle) % 180 != 0;
        float shownWidth = turned ? options.outHeight : options.outWidth;
        float shownHeight = turned ? options.outWidth : options.outHeight;
        float w = 1f;
        float h = 1f;
        if (cropInfo.action != ONLY_COMPRESS && shownWidth > 0 && shownHeight > 0) {
            float ratio = (float) cropInfo.width / cropInfo.height;
            if (shownWidth / shownHeight > ratio) {
                w = shownHeight * ratio / shownWidth;
            } else {
                h = shownWidth / ratio / shownHeight;
            }
        }
        return new OppositeInfo(Uri.fromFile(sourceFile), (1 - w) / 2, (1 - h) / 2, w, h, userAngle);
    }

    private void crop() {
        if (!sourceFile.exists()) {
            pickImage();
            return;
        }
        final CropLoadingDialog loading = new CropLoadingDialog();
        loading.show(getFragmentManager(), null);
        final OppositeInfo box = cropBox();
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final PAAnydoorCropper.CropResult result = PAAnydoorCropper.getInstance().cropAndUpdate(box, cropInfo);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismissAllowingStateLoss();
                        if (result.success) {
                            PAAnydoorCropper.getInstance().h5SuccessCallback(result.message);
                        } else {
                            Logger.i(TAG, result.message);
                            PAAnydoorCropper.getInstance().h5FailedCallback(result.message);
                        }
                        finish();
                    }
                });
            }
        });
    }

    private void fail(String reason) {
        PAAnydoorCropper.getInstance().h5FailedCallback(reason);
        finish();
    }
}
