package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.hfbitmapfun.ImageFetcher;
import com.pingan.anydoor.library.hfbitmapfun.SimpleImageLoadingListener;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.extramodule.shake.model.ShakeBean;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;

/**
 * The shake service's icon in the bar's lower left corner; a click opens the service's plugin.
 */
public class ShakeView extends ImageView {
    /**
     * False keeps the icon's visibility as it is.
     */
    public boolean canShow = true;
    public ShakeBean shakeBean;

    public ShakeView(Context context, ShakeBean shakeBean) {
        super(context);
        int size = (int) context.getResources().getDimension(R.dimen.rym_switchbutton_width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.rym_shake_Margin_left);
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.rym_shake_Margin_bottom);
        setLayoutParams(params);
        setScaleType(ScaleType.FIT_CENTER);
        setImageResource(R.drawable.shake_kf);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShakeView.this.shakeBean != null && !TextUtils.isEmpty(ShakeView.this.shakeBean.pluginUid)) {
                    ADOpenPluginManager.getInstance().openPlugin(ShakeView.this.shakeBean.pluginUid);
                }
            }
        });
        setShakeBean(shakeBean);
    }

    public void setShakeBean(ShakeBean shakeBean) {
        this.shakeBean = shakeBean;
        ImageFetcher imageFetcher = ImageFetcherUtil.getImageFetcher();
        if (shakeBean == null || TextUtils.isEmpty(shakeBean.icon) || imageFetcher == null) {
            return;
        }
        imageFetcher.loadImage(shakeBean.icon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, final Bitmap bitmap) {
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
