/*
 * Receives the result of loading an image for a key into an image view. It shows the bitmap when
 * one arrives; otherwise it logs an error and keeps the view's existing drawable or background.
 */
package cn.veltelio;

import cn.veltelio.common.http.ImageContainer;
import cn.veltelio.common.http.ImageListener;
import cn.veltelio.common.log.MWLog;

class MWImageViewRequestCallback implements ImageListener {
    final MWImageView imageView;
    final String key;

    MWImageViewRequestCallback(MWImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
    }

    @Override // cn.veltelio.common.http.ImageListener
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // A response can arrive without a bitmap, and that case is handled like a failure and
        // falls through to the fallback below.
        if (response.getBitmap() != null) {
            MWLog.debug("MWImageView with key:" + this.key + "is display");
            this.imageView.setImageBitmap(response.getBitmap());
            return;
        }
        MWLog.error("MWImageView with key:" + this.key + " can not get image in response");
        // The fallback tries the drawable first and then the background; re-setting the current
        // drawable keeps what is shown, and with neither nothing changes.
        if (this.imageView.getDrawable() != null) {
            this.imageView.setImageDrawable(this.imageView.getDrawable());
        } else if (this.imageView.getBackground() != null) {
            this.imageView.setImageDrawable(this.imageView.getBackground());
        }
    }

    @Override // cn.veltelio.common.http.ImageListener
    public void onFailure(Exception e) {
        MWLog.error("MWImageView with key:" + this.key + "has response error:" + e.getMessage());
        if (this.imageView.getDrawable() != null) {
            this.imageView.setImageDrawable(this.imageView.getDrawable());
        } else if (this.imageView.getBackground() != null) {
            this.imageView.setImageDrawable(this.imageView.getBackground());
        }
    }
}
