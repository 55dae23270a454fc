/*
 * Handles the choice made in the image-source dialog: the first item opens the camera and the
 * second opens the album.
 */
package cn.veltelio;

import android.content.DialogInterface;

import cn.veltelio.common.util.FileUtils;

import java.io.File;

class ProgressWebViewDialogListener implements DialogInterface.OnClickListener {
    final ProgressWebView webView;

    ProgressWebViewDialogListener(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.webView.openCamera(this.webView.context);
                break;
            case 1:
                this.webView.openAlbum();
                break;
        }
        // Runs after either choice, and for any other index too, pointing the compressed-image
        // path at compress.jpg in the cache directory.
        this.webView.compressImagePath = FileUtils.getCacheDirPath(this.webView.context) + File.separator + "compress.jpg";
    }
}
