package cn.veltelio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.veltelio.common.http.RequestManager;

/**
 * An image bound to a window key: shows the campaign's image (or the ad's), opens it on a click,
 * and keeps its own drawable when there is none.
 */
public class MWImageView extends ImageView {

    public MWImageView(Context context) {
        super(context);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the view to a window key; marketing data the SDK lacks for it is fetched first. */
    public void setWindowKey(String key) {
        MarketingHelper helper = MarketingHelper.currentMarketing(getContext());
        // Looking the key up first loads the window keys that the stored data knows.
        boolean known = helper.entry(key) != null;
        EventTracker.trackWindowKey(key);
        if (!known) {
            helper.update(key, success -> show(key));
        } else {
            show(key);
            helper.checkUpdate(key);
        }
    }

    private void show(String key) {
        MarketingHelper helper = MarketingHelper.currentMarketing(getContext());
        if (AdManager.AD_TYPE.equals(helper.getDisplayType(key))) {
            AdManager.render(key, new MWImageViewAdRenderListener(this, key));
            return;
        }
        String imageUrl = helper.getImageUrl(key);
        if (imageUrl != null) {
            setOnClickListener(new MWImageViewClickListener(this, new ClickParamsBuilder(key)));
            imageRequest(key, imageUrl);
            EventTracker.trackImpression(key);
        }
    }

    void imageRequest(String key, String imageUrl) {
        RequestManager.getInstance(getContext()).getImage(imageUrl, new MWImageViewRequestCallback(this, key));
    }
}
