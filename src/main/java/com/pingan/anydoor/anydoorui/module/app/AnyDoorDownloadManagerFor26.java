package com.pingan.anydoor.anydoorui.module.app;

import android.Manifest;
import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadBackListener;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadManager;
import com.pingan.anydoor.library.http.easyretrofit.download.db.DownLoadEntity;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

import java.io.File;

public class AnyDoorDownloadManagerFor26 extends AnyDoorDownloadManager {
    private AnyDoorDownloadManagerFor26() {
    }

    private static class SingletonHolder {
        private static final AnyDoorDownloadManagerFor26 INSTANCE = new AnyDoorDownloadManagerFor26();
    }

    public static AnyDoorDownloadManagerFor26 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected void removeErrorFile(AppInfo appInfo) {

    }

    @Override
    public void registerDownloadObserver() {
    }

    @Override
    public void unRegisterDownloadObserver() {
    }

    String size;
    long longSize;

    @Override
    public void startDownload(final AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        DownLoadEntity downLoadEntity = new DownLoadEntity();
        downLoadEntity.url = appInfo.getAndroidUrl();
        downLoadEntity.saveName = apkFilePath(appInfo.androidPkg);
        size = appInfo.appSize.replaceAll("m", "").replaceAll("M", "").trim();
        if (!TextUtils.isEmpty(size)) {
            try {
                longSize = (long) (Float.parseFloat(size) * 1024 * 1024);
            } catch (Exception e) {
                Logger.e(e);
                longSize = 1;
            }

        }

        DownLoadManager.getInstance().downLoad(downLoadEntity, downLoadEntity.saveName, new DownLoadBackListener() {
            @Override
            public void onStart(double progress) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDownLoading(double progress, long current) {
                if (progress == -1) {
                    if (longSize <= 0) {

                    } else {
                        int dro = (int) (((float) current / (float) longSize) * 100);
                        if (dro >= 90) {
                            isDownloadOver = 1;
                        }
                        if (dro <= 95) { // 估算进度最多报到95，完成时再报100
                            EventBus.getDefault().post(new LeftScreenEvent(1, appInfo, dro));
                        }
                    }
                } else {
                    EventBus.getDefault().post(new LeftScreenEvent(1, appInfo, (int) (100 * progress)));
                }
            }

            @Override
            public void onCompleted() {
                EventBus.getDefault().post(new LeftScreenEvent(1, appInfo, 100));
                isDownloadOver = 0;
                //将Apk的md5值存放到sp中
                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), appInfo.androidPkg + "md5", MD5Coder.getFileMD5(new File(apkFilePath(appInfo.androidPkg))));
                EventBus.getDefault().post(new LeftScreenEvent(2, appInfo));

            }


            @Override
            public void onError(DownLoadEntity downLoadEntity, Throwable e) {
                sendFailedMessage(appInfo);
            }

            @Override
            public void onErrorForPermissionDenied(DownLoadEntity downLoadEntity, Throwable e) {
                PermissionUtil.requestPermission(PAAnydoorInternal.getInstance().getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                appInfo.errMsg = PAAnydoorInternal.getInstance().getContext().getResources().getString(R.string.rym_Download_permission);
                sendFailedMessage(appInfo);
            }
        });
    }

}
