package cn.veltelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.veltelio.common.log.MWLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A web view with a load progress bar along its top. A page's file input offers the camera or the
 * album; the picture, compressed to a JPEG in the cache, goes to the page. Its activity hands the
 * camera and album results on through {@link #onActivityResult}.
 */
public class ProgressWebView extends WebView {
    static final int REQUEST_CAMERA = 0x5701;
    static final int REQUEST_ALBUM = 0x5702;

    final Context context;
    final ProgressBar progressBar;
    String compressImagePath;
    ScrollCallback scrollCallback;
    private ValueCallback<Uri[]> filePathCallback;

    public ProgressWebView(Context context) {
        super(context);
        this.context = context;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new ProgressWebChromeClient(this) {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                new AlertDialog.Builder(context)
                        .setItems(new String[]{"Camera", "Album"},
                                new ProgressWebViewDialogListener(ProgressWebView.this))
                        .setOnCancelListener(dialog -> deliver(null))
                        .show();
                return true;
            }
        });
    }

    void openCamera(Context context) {
        ((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    void openAlbum() {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        Uri picture = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Bitmap bitmap;
                if (requestCode == REQUEST_CAMERA) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
                File file = new File(compressImagePath);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                picture = Uri.fromFile(file);
            } catch (Exception e) {
                MWLog.error("no picture: " + e);
            }
        }
        deliver(picture);
    }

    private void deliver(Uri picture) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(picture == null ? null : new Uri[]{picture});
            filePathCallback = null;
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollCallback != null && top != oldTop) {
            scrollCallback.onScroll(top > oldTop);
        }
    }
}
