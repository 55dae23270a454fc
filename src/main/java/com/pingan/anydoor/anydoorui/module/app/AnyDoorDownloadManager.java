package com.pingan.anydoor.anydoorui.module.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.utils.MFileProvider;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.io.File;
import java.util.ArrayList;

public abstract class AnyDoorDownloadManager {

    private final static String TAG = AnyDoorDownloadManager.class.getSimpleName();
    private static int downloadType = -1;
    protected int isDownloadOver = -1;
    /**
     * 下载存储文件夹
     */
    public String DOWNLOAD_FOLDER_NAME;
    /**
     * 正在下载APP信息
     */
    protected ArrayList<AppInfo> mDownloadAppinfos;

    protected abstract void removeErrorFile(AppInfo appInfo);

    public abstract void startDownload(AppInfo appInfo);

    public abstract void registerDownloadObserver();

    public abstract void unRegisterDownloadObserver();

    protected void sendFailedMessageNoToast(AppInfo appInfo) {
        Context context = getContext();
        if (context == null || appInfo == null) {
            return;
        }
        if(appInfo.downloadid != -1){
            removeErrorFile(appInfo);
        }
        appInfo.downloadid = -1;
        removeDownloadApp(appInfo);
        EventBus.getDefault().post(new LeftScreenEvent(3, appInfo));
    }

    /**
     * Android 8.0 独有方法，提示开始解析安装包
     */
    public void showToast() {
        if (downloadType == 1&&isDownloadOver==1) {
            Toast.makeText(getContext(), "正在解析安装包，请等待", Toast.LENGTH_SHORT).show();
        }
    }

    protected AnyDoorDownloadManager() {
        String appid = AnydoorInfoInternal.getInstance().appId;
        DOWNLOAD_FOLDER_NAME = "/Download/" + appid.substring(appid.lastIndexOf("_") + 1);
        mDownloadAppinfos = new ArrayList<AppInfo>();
    }

    public static AnyDoorDownloadManager getInstance() {
        switch (Build.VERSION.SDK_INT) {
            case 26://安卓8.0
                downloadType = 1;
                return AnyDoorDownloadManagerFor26.getInstance();
            default:
                downloadType = 2;
                return AppCompatDownloadManager.getInstance();
        }
    }

    /**
     * 安装流程
     *
     * @param appId
     */
    public void startInstall(String appId) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(MFileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".anydoor.fileProvider", new File(apkFilePath(appId))), "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(new File(apkFilePath(appId))), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(installIntent);
        } catch (Throwable ex) {
            Logger.e(TAG, "安装失败" + ex.toString());
            Toast.makeText(getContext(), "安装出现异常，请删除安装包重新下载", Toast.LENGTH_LONG).show();
        }
    }

    public void startLaunch(String packageName) {
        OpenAppUtil.startLaunch(packageName, null, null, null, null);
    }

    /**
     * 获取存储地址
     *
     * @param context 上下文
     * @return 存储地址
     */
    public String getStorageDirectory(Context context) {
        if (context == null) {
            return null;
        }
        File file = context.getCacheDir();
        String cachedir = "";
        if (file != null) {
            cachedir = file.getPath();
        }
        String sdcardDir = Environment.getExternalStorageDirectory().getPath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return sdcardDir + DOWNLOAD_FOLDER_NAME;
        } else {
            return cachedir + DOWNLOAD_FOLDER_NAME;
        }
    }

    /**
     * 初始化下载信息
     */
    public void initDownloadJob() {
        this.deleteTmpFiles();
        this.removeDownloadApps();
    }


    /**
     * 移除下载应用信息
     */
    private void removeDownloadApps() {
        if (mDownloadAppinfos != null) {
            mDownloadAppinfos.clear();
        }
    }

    protected Context getContext() {
        return PAAnydoorInternal.getInstance().getContext();
    }

    /**
     * 删除缓存文件夹所有的apk.tmp文件
     */
    private void deleteTmpFiles() {
        File pkgDir = null;
        String cachePath = getStorageDirectory(getContext());
        if (!TextUtils.isEmpty(cachePath)) {
            pkgDir = new File(cachePath);
        } else {
            return;
        }
        File[] files = pkgDir.listFiles();
        this.deleteTemFile(files);
    }

    /**
     * 删除临时文件
     *
     * @param files 文件列表数组
     */
    private void deleteTemFile(File[] files) {
        File file = null;
        for (int i = 0; files != null && i < files.length; i++) {
            file = files[i];
            if (file.isFile() && file.getName().contains("apk.tmp")) {
                file.delete();
            } else {
                this.deleteTemFile(file.listFiles());
            }
        }
    }

    /**
     * 根据下载的AppId output apkFile Path
     *
     * @param appId
     * @return
     */
    public String apkFilePath(String appId) {
        String AbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + DOWNLOAD_FOLDER_NAME
                + File.separator
                + appId
                + ".apk";
        return AbsolutePath;
    }

    /**
     * 判断apk文件是否完整
     */
    public boolean apkAvailabe(String filePath) {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * 根据文件路径删除文件
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }


    protected void sendFailedMessage(final AppInfo appInfo) {
        final Context context = getContext();
        if (context == null || appInfo == null) {
            return;
        }
        final String dowoload_unnomally = context.getResources().getString(R.string.rym_Download_unnomally);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), !TextUtils.isEmpty(appInfo.errMsg) ? appInfo.errMsg : appInfo.appName + dowoload_unnomally, Toast.LENGTH_SHORT).show();
            }
        });
        if(appInfo.downloadid != -1){
            removeErrorFile(appInfo);
        }
        appInfo.downloadid = -1;
        removeDownloadApp(appInfo);
        EventBus.getDefault().post(new LeftScreenEvent(3, appInfo));
    }

    /**
     * 移除下载信息
     *
     * @param info
     */
    protected void removeDownloadApp(AppInfo info) {
        if (mDownloadAppinfos != null) {
            mDownloadAppinfos.remove(info);
        }
    }
}
