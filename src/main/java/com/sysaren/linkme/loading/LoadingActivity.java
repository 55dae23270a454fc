package com.sysaren.linkme.loading;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sysaren.linkme.R;

import rx.Subscription;

/**
 * 启动页：倒计时结束后进入主界面，期间展示开屏广告图片或视频。
 */
public class LoadingActivity extends Activity implements LoadingContract.View {

    /** 开屏停留时长 */
    private static final long LOADING_TIME_OUT = 3000;

    private ImageView imgAd;
    private TextView tvCount;
    private VideoView videoAd;
    private Subscription countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        imgAd = (ImageView) findViewById(R.id.img_ad);
        tvCount = (TextView) findViewById(R.id.tv_count);
        videoAd = (VideoView) findViewById(R.id.video_ad);
        VideoDownLoader.getInstance().init(getApplicationContext());
        LoadingPresenter presenter = new LoadingPresenter(this, this);
        countDown = presenter.startFromLoading(LOADING_TIME_OUT);
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDown.unsubscribe();
                entranceApplication();
            }
        });
    }

    @Override
    protected void onDestroy() {
        countDown.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void setImgAdVisibility(int visibility) {
        imgAd.setVisibility(visibility);
    }

    @Override
    public void setTvCountVisibility(int visibility) {
        tvCount.setVisibility(visibility);
    }

    @Override
    public void setImgBitmap(Bitmap bitmap) {
        imgAd.setImageBitmap(bitmap);
    }

    /** 与推送路由一样，主界面在插件包 com.sysaren.linkme.app.main 中 */
    @Override
    public void entranceApplication() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.sysaren.linkme.app.main", "com.sysaren.linkme.app.main.MainActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showAdVideo(String videoUrl) {
        String path = VideoDownLoader.getInstance().getVideoDir(videoUrl);
        if (path != null) {
            videoAd.setVisibility(View.VISIBLE);
            videoAd.setVideoPath(path);
            videoAd.start();
        }
    }
}
