/*
 * Drives a splash screen that can show an ad image, a countdown label and an ad video, and moves
 * on into the app once a timer fires.
 */
package com.sysaren.linkme.loading;

import android.graphics.Bitmap;

import rx.Subscription;

public interface LoadingContract {

    interface View {

        void setImgAdVisibility(int visibility);
        void setTvCountVisibility(int visibility);
        void setImgBitmap(Bitmap bitmap);
        void entranceApplication();
        void showAdVideo(String videoUrl);

    }

    interface Presenter {
        Subscription startFromLoading(long timeOut);
        void loadLaunchAd(String imgUrl, String linkUrl);
        void loadLaunchVideo(String videoUrl);
    }
}
