/*
 * Fetches the bubble configuration from a server chosen by environment, caches it, and downloads
 * its images into app-private storage. checkAndUpdate is the entry point: it returns early while a
 * request is in flight, when the network reports INVALID, or when the given update time equals the
 * one saved after the last successful fetch; otherwise updateBubble sends the request. On success
 * a pool thread saves the update time, serializes the whole response to getObjSavePath(), and
 * fetches the first two image URLs of the first body entry through downImg. The in-flight flag and
 * the pending update time are instance state shared between the caller and the network callback.
 */
package com.pingan.anydoor.anydoorui.module.bubble;

import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.bubble.bean.BubbleMsg;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.download.DowanloadNetManager;
import com.pingan.anydoor.library.http.download.DownloadProgressListener;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.common.utils.SaveObjUtil;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;

import java.io.File;
import java.util.Map;

/**
 * 气泡管理类
 */
public class ADBubbleManager {

    private static final String TAG = "ADBubbleManager";

    public static final String BUBBLE_OBJ = "BUBBLE_OBJ";

    public static final String BUBBLE_PRD_URL = "https://prd.service.example/maam/api/bubbleservice/getServicerBubbleCfgList.do";

    public static final String BUBBLE_STG_URL = "https://stg.service.example:9041/maam/api/bubbleservice/getServicerBubbleCfgList.do";

    private static final String BUBBLE_LAST_REQUEST_TIME = "TIME_BUBBLE_LAST_REQUEST";

    /**
     * Set before the request is sent and cleared in both callbacks, so a second checkAndUpdate
     * during a request returns early.
     */
    private boolean mIsRequesting = false;

    private String mUpdateBubbleTime;

    private ADBubbleManager() {

    }

    private static class SingletonHolder {
        private static final ADBubbleManager INSTANCE = new ADBubbleManager();
    }

    public static ADBubbleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void checkAndUpdate(String updateTime) {
        if (mIsRequesting) {
            Logger.d(TAG, "IS REQUESTING");
            return;
        }
        String netWorkStr = NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext());
        if ("INVALID".equals(netWorkStr)) {
            Logger.d(TAG, "网络不可用－－");
            return;
        }
        // Stored before the comparison so the success callback, which runs later, can persist
        // exactly this value as the last request time.
        this.mUpdateBubbleTime = updateTime;
        String savedBubbleLastRequestTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), BUBBLE_LAST_REQUEST_TIME, "");
        // An empty saved value means no fetch has succeeded yet, so the request goes out; a saved
        // "T1" with a given "T1" stops here.
        if (!TextUtils.isEmpty(savedBubbleLastRequestTime) && savedBubbleLastRequestTime.equals(mUpdateBubbleTime)) {
            Logger.d(TAG, "服务器时间与本地缓存时间一样，不需要更新");
            return;
        }
        Logger.d(TAG, "服务器时间与本地缓存时间不一样，需要更新");
        updateBubble();
    }

    /**
     * Images are named by the MD5 of their URL, so the same URL maps to the same file and downImg
     * can skip a URL it has already stored.
     */
    public String getImgPath(String imgUrl) {
        return PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + MD5Coder.encodeToString(imgUrl);
    }

    public String getObjSavePath() {
        return PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + BUBBLE_OBJ;
    }

    private void updateBubble() {
        mIsRequesting = true;
        final UINetApi uiNetApi = NetAPI.getInstance().create(UINetApi.class);
        Map<String,String> anydoorInfoRequestParams = HttpConstants.getAnydoorInfoRequestParams();
        NetAPI.getInstance().sendRequest(uiNetApi.getBubble(getURL(), anydoorInfoRequestParams), new INetCallback<BubbleMsg>() {
            @Override
            public void onSuccess(final BubbleMsg result) {
                mIsRequesting = false;
                Logger.i(TAG, "请求app数据成功 :" + result.toString());
                ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The time is saved only here, after success, so a failed request leaves
                        // the old value and the next checkAndUpdate tries again.
                        PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), BUBBLE_LAST_REQUEST_TIME, mUpdateBubbleTime);
                        SaveObjUtil.saveObjectToFile(result, getObjSavePath());
                        try {
                            // Failures in reaching the URLs are caught here; if the first body
                            // entry has only one image URL, index 1 throws after the first image
                            // has already been fetched, and only the log records it.
                            downImg(result.getBody()[0].getImgUrl()[0]);
                            downImg(result.getBody()[0].getImgUrl()[1]);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.i(TAG, "请求app数据出错:errorCode = " + errorCode + " msg = " + errorMsg);
                mIsRequesting = false;
            }
        });
    }

    private void downImg(final String imgUrl) {
        File imgFile = new File(getImgPath(imgUrl));
        if (imgFile.exists()) {
            Logger.i(TAG, "图片已经存在，无需下载");
        } else {
            // Downloading into a .tmp sibling and renaming on success keeps a partial download
            // away from the final path, which the exists check above would treat as complete.
            final File tmpBannerFile = new File(getImgPath(imgUrl) + ".tmp");
            DowanloadNetManager.syncDownload(imgUrl, tmpBannerFile, new DownloadProgressListener() {

                @Override
                public void onSuccess(Object result) {
                    File formalBannerFile = new File(getImgPath(imgUrl));
                    //1.删除同名文件
                    formalBannerFile.delete();
                    //2、把临时文件重命名为正式文件
                    if (tmpBannerFile.renameTo(formalBannerFile)) {
                        Logger.i(TAG, "引导下载成功");
                    }
                }

                @Override
                public void onProgress(long current, long total, boolean done) {

                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }
    }

    private String getURL() {
        String url = AnydoorInfoInternal.getInstance().environment;
        String URL;
        // Only the exact value prd selects production; any other value, including null, falls
        // through to the staging URL.
        if ("prd".equals(url)) {
            URL = BUBBLE_PRD_URL;
        } else {
            URL = BUBBLE_STG_URL;
        }
        return URL;
    }
}
