/*
 * Presenter for the splash screen that turns timer, image and video events into calls on
 * LoadingContract.View. startFromLoading fires one delayed main-thread callback that opens the
 * app. loadLaunchAd fetches the ad image through ImageCacheManager and records the outcome in
 * SPRecord. loadLaunchVideo runs VideoDownLoader on an IO thread and shows the video on the main
 * thread. VideoDownLoader must already have been initialised elsewhere, since this class only
 * calls getInstance.
 */
package com.sysaren.linkme.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sysaren.linkme.immutable.SPRecord;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.volley.ImageCacheManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoadingPresenter implements LoadingContract.Presenter {

    private Context context;
    private LoadingContract.View view;
    private LoadingModel loadingModel;

    public LoadingPresenter(Context context, LoadingContract.View view) {
        this.context = context;
        this.loadingModel = new LoadingModel(context);
        this.view = view;
    }

    @Override
    public Subscription startFromLoading(long timeOut) {
        return  Observable.timer(timeOut, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        finishLoadingActivity();
                    }
                });
    }

    /**
     * The download blocks, so it runs on Schedulers.io(), and the result is observed on the main
     * thread so the view can be touched. Only completion shows the video. An IOException thrown by
     * download reaches onError and is only logged.
     */
    public Subscription downloadVideo(final String  videoUrl){
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Skips the download when the subscriber unsubscribed before the work began.
                if(!subscriber.isUnsubscribed()){
                    try{
                        VideoDownLoader.getInstance().download(videoUrl, new ShowVideoCallBack() {
                            @Override
                            public void downLoadOk() {
                                // Completion is signalled only through the ShowVideoCallBack.
                                // VideoDownLoader invokes it only when the finished file is
                                // already on disk.
                                subscriber.onCompleted();
                            }
                        });
                    }catch (IOException e){
                        Lg.w(e);
                        subscriber.onError(e);
                    }
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                Lg.i("DownLoad Video completed");
                view.showAdVideo(videoUrl);
            }

            @Override
            public void onError(Throwable throwable) {
                Lg.w(throwable);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    @Override
    public void loadLaunchAd(String imgUrl,final String adLink) {
        if (!TextUtils.isEmpty(imgUrl)) {
            view.setImgAdVisibility(View.VISIBLE);
            ImageCacheManager.getInstance().getImage(imgUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    view.setImgBitmap(response.getBitmap());
                    view.setImgAdVisibility(View.VISIBLE);
                    view.setTvCountVisibility(View.VISIBLE);
                    // Records the successful display with SPRecord, using the application context.
                    SPRecord.setShowAdSuccess(context.getApplicationContext());
                    Lg.i("load ad successed");
                }

                @Override
                public void onErrorResponse(VolleyError arg1) {
                    view.setImgAdVisibility(View.GONE);
                    // Records the failure with a fixed reason text so it can be read back from
                    // SPRecord later.
                    SPRecord.setOpenAdFail(context.getApplicationContext(), "pic download error");
                    Lg.i("load ad failed");
                }
            });

        } else {
            view.setImgAdVisibility(View.GONE);
            view.setTvCountVisibility(View.GONE);
        }
    }

    @Override
    public void loadLaunchVideo(String videoUrl){
        downloadVideo(videoUrl);
    }

    private void finishLoadingActivity() {
        view.entranceApplication();
    }

}
