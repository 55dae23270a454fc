/*
 * Receives the outcome of rendering an ad into an image view: on success it loads the ad image for
 * the key and makes the view clickable, and on failure it keeps the view's existing look.
 */
package cn.veltelio;

import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.domain.RenderAd;

class MWImageViewAdRenderListener implements AdRenderListener {
    final MWImageView imageView;
    final String key;

    MWImageViewAdRenderListener(MWImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
    }

    @Override // cn.veltelio.ad.domain.AdRenderListener
    public void success(RenderAd renderAd) {
        this.imageView.imageRequest(this.key, renderAd.imageUrl);
        this.imageView.setOnClickListener(new MWImageViewAdClickListener(this));
    }

    @Override // cn.veltelio.ad.domain.AdRenderListener
    public void failed(String reason) {
        // Falls back to the current drawable first and then to the background; with neither, the
        // view is left as it is.
        if (this.imageView.getDrawable() != null) {
            this.imageView.setImageDrawable(this.imageView.getDrawable());
        } else if (this.imageView.getBackground() != null) {
            this.imageView.setImageDrawable(this.imageView.getBackground());
        }
    }
}
