/*
 * Drives app package downloads through the system DownloadManager and turns their progress into UI
 * events. startDownload clears any earlier job for the app that is stored in preferences under
 * appId + "_downloadId". It then enqueues a request that writes to the package's .tmp path and
 * adds the AppInfo to the shared mDownloadAppinfos list. Once registerDownloadObserver has run,
 * every change under the downloads provider makes the observer query each tracked app.
 * queryDownloadStatus then posts progress, renames a finished .tmp to the final path, or fills
 * errMsg and reports a failure. One instance is shared through getInstance.
 */
package com.pingan.anydoor.anydoorui.module.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppCompatDownloadManager extends AnyDoorDownloadManager {

    private static final String TAG = AppCompatDownloadManager.class.getSimpleName();
    /**
     * Root of the downloads provider. The observer is registered on it with descendants, so a
     * change to any single download row triggers a status pass.
     */
    public static final Uri
            CONTENT_URI = Uri.parse("content://downloads/my_downloads");//下载目录的Provider
    /**
     * Stays null if no Context existed when the singleton was built; the null checks below depend
     * on this.
     */
    private DownloadManager mDownloadManager;
    private DownloadChangeObserver mDownloadObserver;
    /**
     * Created once and reused; its id filter is reset to the current app's downloadid before every
     * query.
     */
    private DownloadManager.Query mQuery;

    /**
     * SingletonHolder is loaded on the first call, so the instance is built lazily and exactly
     * once under the JVM's class-initialisation rules.
     */
    public static AppCompatDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The observer is built here once, so registerDownloadObserver and unRegisterDownloadObserver
     * always pass the same object to the ContentResolver.
     */
    private AppCompatDownloadManager() {
        Context context = getContext();
        if (context != null){
            mDownloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        mDownloadObserver = new DownloadChangeObserver(this);
    }
    @Override
    protected void removeErrorFile(AppInfo info) {
        mDownloadManager.remove(info.downloadid);
    }
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void startDownload(AppInfo info){
        // A null info is ignored without sending any failure message.
        if (info == null) {
            return;
        }
        Logger.i(TAG, "start download " + info.appName);
        // Below API 9 nothing happens at all, not even a failure message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            java.io.File sdFile = Environment
                    .getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
            // The public download folder is created on demand; the mkdirs result is not checked.
            if (!sdFile.exists()) {
                sdFile.mkdirs();
            }
            Uri uri = Uri.parse(info.androidUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Id from an earlier attempt for this app, keyed as appId + "_downloadId" (appId "42"
            // gives "42_downloadId"), with -1 treated as none. Removing that job first keeps two
            // jobs from writing the same .tmp file.
            long pid = PreferencesUtils.getLong(getContext(), info.appId +
                    "_downloadId");
            if(pid != -1){
                try {
                    if(mDownloadManager != null){
                        mDownloadManager.remove(pid);
                    }
                }
                catch (Exception e){
                    // A failed removal is reported and the stored id reset to -1, but the method
                    // still goes on to enqueue a new request.
                    Logger.e(TAG,e);
                    sendFailedMessage(info);
                    PreferencesUtils.putLong(getContext(), info.appId +
                            "_downloadId", -1);
                }
            }
            // A stale partial file from a previous run is deleted so the new job writes a fresh
            // .tmp. The final name is taken only after queryDownloadStatus checks the finished
            // file.
            String tmpPath = apkFilePath(info.androidPkg) + ".tmp";
            deleteFile(tmpPath);
            try {
                // The same file as a URI: from Android 10 a public folder must be a standard one.
                request.setDestinationUri(Uri.fromFile(new java.io.File(tmpPath)));
            } catch ( Exception e){
                // If the destination cannot be set, the user gets the storage-folder error and
                // nothing is enqueued.
                Logger.e(e);
                info.errMsg = "无法创建存储目录";
                sendFailedMessage(info);
                return;
            }
            request.setDescription(info.appName);
            request.setVisibleInDownloadsUi(true);
            // On devices whose Build.DEVICE contains "HM" the running notification is kept through
            // the older call. From API 14 on other devices it is hidden, and progress reaches the
            // UI only through LeftScreenEvent posts.
            if (Build.VERSION.SDK_INT >= 14 && !Build.DEVICE.contains("HM")) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            } else {
                request.setShowRunningNotification(true);
            }
            request.setMimeType("application/cn.trinea.download.file");
            try{
                long id = mDownloadManager.enqueue(request);
                // On "HM" devices enqueue may hand back the id that was just removed. That job is
                // then removed again, the app dropped from tracking, and the whole start repeated
                // while the returned id still matches.
                if (Build.DEVICE.contains("HM")) {
                    if (id == pid) {
                        if(pid != -1){
                            mDownloadManager.remove(pid);
                        }
                        removeDownloadApp(info);
                        startDownload(info);
                    } else {
                        // The id on the AppInfo, membership in the list and the stored preference
                        // must agree. The observer queries by info.downloadid, and the next start
                        // removes by the preference.
                        info.downloadid = id;
                        mDownloadAppinfos.add(info);
                        info.errMsg = "";
                        PreferencesUtils.putLong(getContext(), info.appId + "_downloadId", id);
                    }
                } else {
                    info.downloadid = id;
                    mDownloadAppinfos.add(info);
                    info.errMsg = "";
                    PreferencesUtils.putLong(getContext(), info.appId + "_downloadId", id);
                }
            } catch (SecurityException securityException){
                // Requests storage permission on the current activity with request code 0 and
                // reports a permission failure; the download is not retried here.
                PermissionUtil.requestPermission(PAAnydoorInternal.getInstance().getActivity(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                info.errMsg = PAAnydoorInternal.getInstance().getContext().getResources().getString(R.string.rym_Download_permission);
                sendFailedMessage(info);
            }
            catch (Exception e){
                // Any other enqueue failure is reported with the generic abnormal-download text.
                Logger.e(TAG, e);
                info.errMsg = PAAnydoorInternal.getInstance().getContext().getResources().getString(R.string.rym_Download_unnomally);
                sendFailedMessage(info);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void queryDownloadStatus(AppInfo info) {
        Log.i(TAG, "queryDownload");
        if (info == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(mQuery == null) {
                mQuery = new DownloadManager.Query();
            }
            mQuery.setFilterById(info.downloadid);
            if(mDownloadManager != null){
                Cursor cursor = mDownloadManager.query(mQuery);
                // No row means the system no longer knows this id. The else branch then stops
                // tracking the app.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int columnReason = cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON);
                    int columnTitle = cursor
                            .getColumnIndex(DownloadManager.COLUMN_TITLE);
                    int columnSize = cursor
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int columnDown = cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    // The title plus text such as "Downloaded 512 / 2048" feeds the debug log
                    // only.
                    String columnTitleStr = cursor.getString(columnTitle);
                    int columnSizeInt = cursor.getInt(columnSize);
                    int columnDownInt = cursor.getInt(columnDown);
                    String columnTitleDetails = columnTitleStr + "\n" + "Downloaded "
                            + columnDownInt + " / " + columnSizeInt;
                    int columnReasonInt = cursor.getInt(columnReason);
                    Logger.d(TAG, columnTitleDetails);
                    int statusCode = cursor.getInt(columnIndex);
                    switch (statusCode) {
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            //下载成功
                            String path = apkFilePath(info.androidPkg);
                            String tmpPath = path + ".tmp";
                            boolean flag = false;
                            if(apkAvailabe(tmpPath)) {
                                //apk文件可用
                                File file = new File(tmpPath);
                                File mFile = new File(path);
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                                flag = file.renameTo(mFile);
                            }
                            if (flag) {
                                // The MD5 of the final file is stored under androidPkg + "md5";
                                // package "pkg" gives the key "pkgmd5".
                                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(),info.androidPkg+"md5", MD5Coder.getFileMD5(new File(path)));

                                Logger.i("yz_file", "md5 = " + MD5Coder.getFileMD5(new File(path)));
                                Map<String,String> idTD = new HashMap<String, String>();
                                idTD.put("TgtAppid", info.appId);
                                TDManager.setSDKLinkTalkData("下载中心",
                                        "APP成功下载", idTD);

                                // Code 2 announces the finished app, while the running branch
                                // posts code 1 with a percent.
                                EventBus.getDefault().post(new LeftScreenEvent(2, info));
                                // The job is removed only after the rename. downloadid is then set
                                // to -1 so later observer passes do not act on this job again.
                                if (info.downloadid != -1) {
                                    mDownloadManager.remove(info.downloadid);
                                }
                                info.downloadid = -1;
                                removeDownloadApp(info);
                            } else {
                                // A successful status with an unusable file or a failed rename is
                                // reported as a failure, using the reason column for the text.
                                Logger.i(TAG, "下载失败");
                                checkFailedReason(info,columnReasonInt);
                                sendFailedMessage(info);
                            }
                            break;
                        }
                        case DownloadManager.STATUS_PAUSED:
                            Logger.i(TAG, "STATUS_PAUSED");
                            // On "HM" devices a paused job is left to resume. Elsewhere the stored
                            // job is removed and a failure such as waiting-for-network is
                            // reported.
                            if (Build.DEVICE.contains("HM")) {
                                break;
                            }
                            long pid = PreferencesUtils.getLong(getContext(), info.appId + "_downloadId");
                            if (pid != -1) {
                                try {
                                    mDownloadManager.remove(pid);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString());
                                    PreferencesUtils.putLong(getContext(), info.appId +
                                            "_downloadId", -1);
                                } finally {
                                    // Runs whether or not the removal threw, but only when a
                                    // stored id exists.
                                    checkFailedReason(info,columnReasonInt);
                                    sendFailedMessage(info);
                                }
                            }
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Logger.i(TAG, "STATUS_PENDING");
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            //正在下载，更新进度
                            Logger.i(TAG, "下载中");
                            // Float math avoids int overflow of columnDownInt * 100 on large
                            // files; 512 of 2048 bytes gives 25.
                            int pro = (int)(columnDownInt*100.0f/columnSizeInt);
                            Logger.i(TAG,info.appName+"下载字节："+columnDownInt+"\n下载进度："+pro);
                            EventBus.getDefault().post(new LeftScreenEvent(1,info,pro));
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Logger.i(TAG, "下载失败");
                            checkFailedReason(info,columnReasonInt);
                            sendFailedMessage(info);
                            break;
                    }
                }else{
                    // Untracking here also removes the job if an id is still set, mirroring the
                    // success path.
                    if (info.downloadid != -1) {
                        mDownloadManager.remove(info.downloadid);
                    }
                    info.downloadid = -1;
                    removeDownloadApp(info);
                }
                // The cursor is closed on every path, including the no-row case.
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
    }

    /**
     * Turns a COLUMN_REASON code into localised text in errMsg; paused and error codes share that
     * column. Unknown codes leave errMsg empty, and with no Context a fixed unknown-error text is
     * used.
     */
    private void checkFailedReason(AppInfo info,int columnReasonInt){
        if(getContext() == null){
            info.errMsg = "未知下载错误";
            return;
        }
        switch (columnReasonInt) {
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_paused_waiting_for_network);
                break;
            case DownloadManager.ERROR_CANNOT_RESUME:
                info.errMsg = getContext().getResources().getString(
                        R.string.download_center_error_cannot_resume);
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_error_device_not_found);
                break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_error_file_already_exists);
                break;
            case DownloadManager.ERROR_FILE_ERROR:
                info.errMsg = getContext().getResources().getString(
                        R.string.download_center_error_file_error);
                break;

            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_error_http_data_error);
                break;
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                info.errMsg = getContext().getResources().getString(
                        R.string.download_center_paused_queued_for_wifi);
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_error_insufficient_space);
                break;

            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                info.errMsg = getContext().getResources()
                        .getString(
                                R.string.download_center_error_too_many_redirects);
                break;
            default:
                info.errMsg = "";
                break;
        }
    }

    @Override
    public void registerDownloadObserver() {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().registerContentObserver(
                    CONTENT_URI, true, mDownloadObserver);
        }
    }

    @Override
    public void unRegisterDownloadObserver() {
        Context context = getContext();
        if(context != null) {
            context.getContentResolver().unregisterContentObserver(
                    mDownloadObserver);
        }
    }

    private static class SingletonHolder {
        private static final AppCompatDownloadManager INSTANCE = new AppCompatDownloadManager();
    }

    class DownloadChangeObserver extends ContentObserver {
        private final WeakReference<AppCompatDownloadManager> mAnyDoorDownloadManager;
        public DownloadChangeObserver(AppCompatDownloadManager  anyDoorDownloadManager) {
            // With a null Handler, onChange is delivered directly on the notifying thread instead
            // of being posted to a looper.
            super(null);
            mAnyDoorDownloadManager = new WeakReference<>(anyDoorDownloadManager);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mAnyDoorDownloadManager == null) {
                return;
            }
            AppCompatDownloadManager anyDoorDownloadManager = mAnyDoorDownloadManager.get();
            if (anyDoorDownloadManager == null) {
                return;
            }
            // Iterates over a copy so the loop is unaffected when queryDownloadStatus removes apps
            // from the shared list.
            for (AppInfo info:new ArrayList<>(mDownloadAppinfos)) {
                anyDoorDownloadManager.queryDownloadStatus(info);
            }
        }
    }

}
