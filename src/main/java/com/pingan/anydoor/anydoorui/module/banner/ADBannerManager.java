/*
 * Keeps one operational banner for the SDK. It fetches banner metadata from a server, stores it as
 * a serialized object in internal storage, and downloads its image to a single file. Later it
 * decides whether to add that image to a view. checkAndUpdateBannerInfo starts the cycle and
 * updataBannerInfo sends the request. saveBannerInfo, run on a pool thread, compares data versions
 * and replaces the image and metadata together. addBannerView reads the cached metadata through
 * getBannerContent, checks the network, the image file, the time window and the per-banner repeat
 * interval, and then shows the image with GifBannerView.
 */
package com.pingan.anydoor.anydoorui.module.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.banner.model.BannerContent;
import com.pingan.anydoor.anydoorui.nativeui.maskview.GifBannerView;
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
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

@NBSInstrumented
public class ADBannerManager {

    private static final String TAG = ADBannerManager.class.getSimpleName();
    private static final String BANNER_INFO_FILE_NAME = "BANNER_INFO_FILE_NAME";
    /**
     * Public preference key for the last showing of a banner. isValueEffectiveScene expects its
     * value as a banner code and a millisecond timestamp joined by ",,".
     */
    public static final String BANNER_LAST_SHOW_DATE = "BANNER_LAST_SHOW_DATE";
    private static final String BANNER_PIC_NAME = "/bannerPic";
    /**
     * Single file that holds the current banner image, whether GIF or bitmap. It stays null if no
     * context was available, or if building the path threw.
     */
    private String path = null;

    /**
     * Set only through bannerShow and bannerHide, and cleared when addBannerView hits an
     * exception. addBannerView never sets it to true itself.
     */
    private boolean isShow = false;

    private String bannerInfoFile;


    /**
     * In-memory copy of the saved metadata. getBannerContent loads it lazily, and saveBannerInfo
     * replaces it after a successful save.
     */
    private BannerContent bannerContent;

    /**
     * Volatile because it is read on the caller's thread but cleared from thread-pool tasks in the
     * request callbacks. It stops a second request from starting while one is in flight.
     */
    private volatile boolean isRequesting = false;

    //指定上次请求的重置时间；
    private String mUpdateTime;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that construction happen once.
     */
    private static class SingletonHolder {
        private static final ADBannerManager INSTANCE = new ADBannerManager();
    }

    /**
     * Paths are computed once, from the SDK context available at first use. If that context is
     * null, both paths stay null for the life of the singleton.
     */
    private ADBannerManager() {

        Context mContext = PAAnydoorInternal.getInstance().getContext();
        if (null != mContext) {
            try {
                bannerInfoFile = mContext.getFilesDir().getAbsolutePath() + "/" + BANNER_INFO_FILE_NAME;
                // Images go to app-specific external storage when it is mounted, else to internal
                // files. Metadata always stays in internal files.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    path = mContext.getExternalFilesDir(null).getAbsolutePath() + BANNER_PIC_NAME;
                } else {//私有目录
                    path = mContext.getFilesDir().getAbsolutePath() + BANNER_PIC_NAME;
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }

    }

    public static ADBannerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void checkAndUpdateBannerInfo(String updateTime) {

        // Returns at once while a request is outstanding, so updateTime is ignored until the
        // earlier callback clears the flag.
        if (isRequesting) {
            return;
        }
        Logger.i(TAG, "checkAndUpdateBannerInfo");
        if ("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))) {
            Logger.d(TAG, "网络不可用－－");
            return;
        } else {
            // Remembered so the success callback can store it as the last fulfilled request time.
            mUpdateTime = updateTime;
            String oldTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "rymBannerRequest_Time", "");
            // A matching, non-empty stored time means this updateTime was already fetched
            // successfully, so no request is made. Because the stored time is written only on
            // success, a failed fetch is retried on the next call with the same time.
            if (!TextUtils.isEmpty(oldTime) && oldTime.equals(mUpdateTime)) {
                Logger.i(TAG, "对比服务器时间一致，需要重新请求");
                return;
            } else {
                updataBannerInfo();
                Logger.i(TAG, "对比服务器时间，不一致需要重新请求");
            }

        }


    }

    private void updataBannerInfo() {
        // Without the required SDK info, no request is sent and isRequesting stays false, so a
        // later call can try again.
        if (!HttpConstants.hasRequiredAnydoorInfo()) {
            Logger.d(TAG, "参数是否为空" + !HttpConstants.hasRequiredAnydoorInfo());
        } else {
            Map<String, String> mapParams = HttpConstants.getAnydoorInfoRequestParams();
            // Set before sending, so the flag is already up if the callback fires quickly.
            isRequesting = true;
            NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(UINetApi.class).getBannerInfo(getURL(), mapParams), new INetCallback<BannerContent>() {
                @Override
                public void onSuccess(final BannerContent result) {
                    Logger.i(TAG, "成功请求到广告元数据:" + result);
                    // Saving is moved to a pool thread because it reads and writes files and may
                    // download the image.
                    ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                            // Recorded before saving. A failed save or image download therefore
                            // still counts this updateTime as handled.
                            PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "rymBannerRequest_Time", mUpdateTime);
                            ADBannerManager.this.saveBannerInfo(result);
                        }
                    });

                }

                @Override
                public void onFailed(int errCode, final String errMsg) {
                    Logger.i(TAG, " request failed = " + errMsg);
                    ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                        }
                    });
                }
            });
        }
    }

    private void saveBannerInfo(final BannerContent result) {
        try {
            Logger.i(TAG, "" + result);
            if (null == result) {
                return;
            }

            // Only code "0" with a non-null body is stored. Other responses leave the cached
            // banner unchanged.
            if ("0".equals(result.getCode())) {
                if (result.getBody() != null) {
                    BannerContent oldBannerContent = (BannerContent) SaveObjUtil.restoreFromFile(bannerInfoFile);

                    Boolean needUpdata = true;
                    // An update is needed when there is no usable saved version or the versions
                    // differ ignoring case. For example, saved "v3" against new "V3" needs no
                    // update, while "v3" against "v4" does.
                    if (null == oldBannerContent || null == oldBannerContent.getBody() || TextUtils.isEmpty(oldBannerContent.getBody().getDataVersion())
                            || !oldBannerContent.getBody().getDataVersion().equalsIgnoreCase(result.getBody().getDataVersion())) {
                        needUpdata = true;
                    } else {
                        needUpdata = false;
                    }
                    // Metadata is saved here only when no new image is to be downloaded; otherwise
                    // it is saved once the new image file is in place.
                    if (!needUpdata || TextUtils.isEmpty(result.getBody().getData().getImgUrl())) {
                        SaveObjUtil.saveObjectToFile(result, bannerInfoFile);
                        bannerContent = result;
                    }

                    if (needUpdata) {
                        Logger.i(TAG, "需要更新广告");
                        // Downloads go to a ".tmp" sibling, and any stale temp file is removed
                        // first, so a partial download never replaces the shown image.
                        final File tmpBannerFile = new File(path + ".tmp");
                        tmpBannerFile.delete();
                        if (!TextUtils.isEmpty(result.getBody().getData().getImgUrl())) {
                            DowanloadNetManager.syncDownload(result.getBody().getData().getImgUrl(), tmpBannerFile, new DownloadProgressListener() {
                                @Override
                                public void onProgress(long currentBytesCount, long totalBytesCount, boolean done) {
                                }

                                @Override
                                public void onSuccess(Object ciphertext) {
                                    // The old image is deleted before the rename. Metadata and
                                    // bannerContent switch to the new banner only if the rename
                                    // succeeds, which keeps them matched with the file on disk. If
                                    // the download fails, both the old image and the old metadata
                                    // stay.
                                    File realFile = new File(path);
                                    realFile.delete();
                                    if (tmpBannerFile.renameTo(realFile)) {
                                        Logger.i(TAG, "广告下载成功");
                                        SaveObjUtil.saveObjectToFile(result, bannerInfoFile);
                                        bannerContent = result;
                                    }
                                }

                                @Override
                                public void onFailed(int errCode, String errMsg) {
                                }
                            });
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "saveBannerInfo error : " + t.toString());
        }
    }

    /**
     * 打开广告活动页面
     */
    public boolean openWebView() {
        // Returns true only when a link URL exists and the plugin manager reports the page opened.
        // A missing banner or data object falls into the catch and returns false.
        boolean result = false;

        try {
            String url = getBannerContent().getBody().getData().getLinkUrl();

            if (!TextUtils.isEmpty(url)) {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setUrl(url);
                // The banner's loginType decides whether the opened page requires login.
                pluginInfo.setNeedLogin(getBannerContent().getBody().getData().getLoginType());
                result = ADOpenPluginManager.getInstance().openPlugin(pluginInfo);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "openWebView : " + t.toString());
        }
        return result;
    }

    private boolean isValueTime() {

        // The banner counts as effective only if its isEffective flag is "Y", ignoring case, and
        // the current time lies strictly between the start and end times. Any parse error or
        // missing metadata returns false.
        boolean isEffectiveTime = false;
        try {

            if (null != getBannerContent().getBody()) {
                Logger.i(TAG, "是否有效" + getBannerContent().getBody().getData().getIsEffective());
                if ("Y".equalsIgnoreCase(getBannerContent().getBody().getData().getIsEffective())) {
                    String startTime = getBannerContent().getBody().getData().getStartTime();
                    String endTime = getBannerContent().getBody().getData().getEndTime();
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        Logger.i(TAG, "启始时间:" + startTime + "   结束时间: " + endTime);
                        // Both times must use the pattern yyyy-MM-dd HH:mm:ss, for example
                        // "2020-01-01 00:00:00". Other formats throw and yield false.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date startTimeDate = sdf.parse(startTime);
                        Date endTimeDate = sdf.parse(endTime);

                        if (null != startTimeDate && null != endTimeDate) {
                            Date now = new Date(System.currentTimeMillis());
                            if (startTimeDate.getTime() < now.getTime() && now.getTime() < endTimeDate.getTime()) {
                                isEffectiveTime = true;
                            }
                        }
                    } else {
                        Logger.i(TAG, "起始时间或者结束时间为空");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "isValueTime : " + e.toString());
        }

        return isEffectiveTime;
    }

    /**
     * 场景生效条件判断
     */
    private boolean isValueEffectiveScene(BannerContent result) {

        // Defaults to showing. It is suppressed only when the last shown banner code equals this
        // banner's code and fewer than effectiveScene whole days have passed.
        boolean isEffectiveScene = true;

        String values = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), BANNER_LAST_SHOW_DATE, null);
        if (null != values) {
            String[] key_value = values.split(",,");
            String bannerCode = key_value[0];
            String timeStamp = key_value[1];

            if (bannerCode.equals(result.getBody().getData().getBannerCode())) {
                try {
                    // An effectiveScene of "s", ignoring case, means no interval limit for a
                    // repeat of the same banner.
                    if (result.getBody().getData().getEffectiveScene().equalsIgnoreCase("s")) {
                        return isEffectiveScene;
                    }
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMdd");
                    // Both dates are truncated to yyyyMMdd before subtracting, so the difference
                    // counts calendar days. A past showing gives a negative value, hence Math.abs
                    // below.
                    Date today = dfs.parse(dfs.format(new Date()));
                    int diffDay = (int) ((dfs.parse(dfs.format(new Date(Long.parseLong(timeStamp)))).getTime() - today.getTime()) / 86400000L);
                    int scene = Integer.parseInt(result.getBody().getData().getEffectiveScene());
                    Logger.d(TAG, "DIFFDAY = " + diffDay + ",scene=" + scene);
                    // Example: last shown yesterday with scene "3" gives |−1| < 3, so the banner
                    // is hidden. Scene "1" gives 1 < 1, which is false, so it shows. With scene
                    // "1", a showing today gives 0 < 1 and is hidden.
                    if (Math.abs(diffDay) < scene) {//时间内不弹窗
                        return false;
                    }
                } catch (Exception e) {
                    // A non-numeric scene value or a malformed stored entry hides the banner
                    // rather than showing it.
                    Logger.e(e);
                    return false;
                }
            }
        }
        Logger.d(TAG, "场景验证通过");
        return isEffectiveScene;
    }

    public BannerContent getBannerContent() {
        // Caches whatever restoreFromFile returns. While that result is null, each call reads the
        // file again.
        if (null == bannerContent) {
            bannerContent = (BannerContent) SaveObjUtil.restoreFromFile(bannerInfoFile);
        }
        return bannerContent;
    }

    public Drawable getBannerDrawable() {
        Drawable imgDrawable = null;
        // Dereferences the metadata without checks, so callers need a loaded banner. addBannerView
        // checks for one and also catches exceptions. The type "gif", ignoring case, selects an
        // animated drawable; any other type is decoded as a bitmap.
        if ("gif".equalsIgnoreCase(getBannerContent().getBody().getData().getImgType())) {//gif
            try {
                imgDrawable = new GifDrawable(path);
            } catch (IOException e) {
                Logger.e(e);
                Logger.e(TAG, "解析gif图片失败");
            }
        } else {
            imgDrawable = getDrawableBanner();
        }
        return imgDrawable;
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawableBanner() {
        Drawable d = null;
        if (!TextUtils.isEmpty(path)) {
            // Returns null when the path is empty or the file cannot be decoded.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
            if (null != bitmap) {
                d = new BitmapDrawable(bitmap);
            }

        }
        return d;
    }

    public boolean addBannerView(ViewGroup viewGroup) {

        boolean result = false;
        try {
            // Returns false with no network, even if the image is already on disk.
            if (!Tools.isNetworkAvailable(viewGroup.getContext())) {
                return result;
            }

            File file = new File(path);
            // Evaluating this log message itself calls isValueTime and decodes the image file.
            Logger.i(TAG, "file exist = " + file.exists() + " isValueTime = " + isValueTime() + "  " + getDrawableBanner());
            // 时间有效性校验+ 场景有效性校验+ 找到合适的广告以及文件是否存在
            if (!file.exists() || null == getBannerContent() || !isValueTime() || !isValueEffectiveScene(getBannerContent())) {
                Logger.i(TAG, "不显示广告");
                return result;
            } else {

                Drawable drawable = getBannerDrawable();
                // A drawable that failed to load adds no view and leaves the result false.
                if (!(drawable == null)) {
                    GifBannerView banView = new GifBannerView(viewGroup.getContext());
                    banView.setImageDrawable(drawable);
                    viewGroup.addView(banView);
                    banView.startBannerAnimation();
                    result = true;
                    Logger.i(TAG, "可以显示");
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "shouldShowBanner : " + e.toString());
            isShow = false;
            Logger.i(TAG, "不显示广告");
        }

        return result;
    }

    public boolean isBannerShow() {
        return isShow;
    }

    public void bannerShow() {
        isShow = true;
    }

    public void bannerHide() {
        isShow = false;
    }

    private String getURL() {
        // Environment "prd" selects the production banner endpoint; any other value, including
        // null, selects the staging endpoint.
        return "prd".equals(AnydoorInfoInternal.getInstance().environment) ? "https://api.example/maam/banneropr/getSdkOperateBanner.do" :
                "https://api-stg.example:9041/maam/banneropr/getSdkOperateBanner.do";
    }
}
