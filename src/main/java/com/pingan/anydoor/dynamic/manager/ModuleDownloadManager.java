/*
 * Fetches the list of dynamic modules from a server at most once a day, keeps it in saved storage,
 * and downloads each module whose saved copy is missing or out of date. Finished files are handed
 * to ModuleInstaller. The list lives in three saved maps: module_request_map holds entries still
 * to fetch, module_download holds fetched ones, and module_install_map holds installed ones. A
 * single counter, isRequest, counts the server request and downloads in flight, and a new batch
 * starts only once it is back to zero. Before any transfer, each module's signature is checked and
 * its save path is kept inside the private download directory.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pingan.anydoor.dynamic.api.ModuleApi;
import com.pingan.anydoor.dynamic.model.BaseModel;
import com.pingan.anydoor.dynamic.utils.ModuleSaveUtils;
import com.pingan.anydoor.dynamic.utils.ModuleUtils;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadBackListener;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadManager;
import com.pingan.anydoor.library.http.easyretrofit.download.db.DownLoadEntity;
import com.pingan.anydoor.library.module.ModuleInfo;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleDownloadManager {

    private static class InstanceHolder {
        private final static ModuleDownloadManager instance = new ModuleDownloadManager();
    }

    public static ModuleDownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Raised once for the list request and once per started download, and lowered by each matching
     * end callback; startDownloadModules(List) does nothing while it is above zero.
     */
    private int isRequest = 0;

    private Context context;

    /**
     * Falls back to the SDK's context when none was stored, and returns an empty string if that is
     * also null.
     */
    public String getDowanloadPath() {
        if (context == null) {
            context = PAAnydoorInternal.getInstance().getContext();
            if (context == null) {
                return "";
            }
        }
        File file = context.getDir("module_download", context.MODE_PRIVATE);
        return file.getAbsolutePath();
    }

    /**
     * Time of the last answered list request, in milliseconds; zero means it has not yet been read
     * from preferences under rymModuleRequestTime.
     */
    private long mLastReqTime;

    /**
     * request module info data from server .
     */

    public void requestOnlineModuleData(final Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", AnydoorInfoInternal.getInstance().appId);
        map.put("sdkVersion", AnydoorInfoInternal.getInstance().sdkVersion);
        // Read from preferences only the first time this runs in the process.
        if (mLastReqTime == 0) {
            mLastReqTime = PreferencesUtils.getLong(PAAnydoorInternal
                    .getInstance().getContext(), "rymModuleRequestTime", 0L);
        }
        this.context = context;
        // Skips the network when less than a day has passed in either direction, or when a request
        // or download is running, and tries the saved list instead. For example, a last request 10
        // hours ago gives 36,000,000 ms, below 86,400,000, so no request is sent.
        if (Math.abs(System.currentTimeMillis() - mLastReqTime) < DateUtils.DAY_IN_MILLIS  || isRequest != 0) {
            startDownloadModules(context);
            return;
        }
        // Counted before sending, so a second call during the request takes the shortcut above.
        isRequest++;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().<ModuleApi>getApi(ModuleApi.class)
                .postToUrl(getUrl(), map),
                new INetCallback() {
                    public void handleResponse(BaseModel response) {
                        try {
                            // The counter drops and the time is stamped for any answer, so even an
                            // error code blocks a new request for a day.
                            isRequest--;
                            mLastReqTime = System.currentTimeMillis();
                            PreferencesUtils.putLong(PAAnydoorInternal
                                    .getInstance().getContext(), "rymModuleRequestTime", mLastReqTime);
                            // Only code 000000 with a non-empty module list updates anything;
                            // otherwise the saved list stays as it was.
                            if (!"000000".equals(response.code)
                                    || response.body == null
                                    || response.body.moduleList == null
                                    || response.body.moduleList.size() == 0) {
                                return;
                            }

                            // The list is saved before installed modules are pruned and downloads
                            // start, so an interrupted run resumes from it through
                            // startDownloadModules(Context).
                            ModuleSaveUtils.saveModuleInfoList(context, response.body.moduleList,
                                    "module_request_map");
                            ModuleDownloadManager.this.removeModule(context, response.body.moduleList);
                            startDownloadModules(response.body.moduleList);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((BaseModel) response);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // A failed request leaves mLastReqTime unchanged, so the next call asks
                        // again.
                        isRequest--;
                        Logger.d("hh-tag", "errorCode = "+errorCode+", msg = "+msg);
                    }
                });
    }

    /**
     * Only the exact value prd selects the production endpoint; any other value, including null,
     * gets the other one.
     */
    private String getUrl() {
        String env = AnydoorInfoInternal.getInstance().environment;
        if ("prd".equals(env)) {//生产环境
            return "https://api.vendor.example/manifest_dmz/api/compont/compontUpdate.do";
        } else {
            return "http://203.0.113.10:10152/manifest_dmz/api/compont/compontUpdate.do";
        }
    }

    public void startDownloadModules(Context context) {
        this.context = context;
        List<ModuleInfo> list = ModuleSaveUtils.getModuleInfoList(context, "module_request_map");
        startDownloadModules(list);
    }

    private void startDownloadModules(List<ModuleInfo> list) {
        if (list == null || list.size() == 0 || isRequest > 0) {
            return;
        }
        // Past the guard isRequest is at most zero, so this only clears a negative count.
        isRequest = 0;

        Map<String, ModuleInfo> oInstall = ModuleSaveUtils.getModuleInfo(context, "module_install_map");
        Map<String, ModuleInfo> download = ModuleSaveUtils.getModuleInfo(context, "module_download");
        // An installed module downloads only when its saved md5 is set and differs. A downloaded
        // but not installed one downloads when ModuleUtils.compareVersion returns true for the new
        // and saved versions, and an unknown one always downloads. For example, an installed md5
        // a1 with a listed md5 b2 downloads, while equal md5s do not.
        for (ModuleInfo info : list) {
            if (oInstall != null && oInstall.containsKey(info.moduleName)) {
                ModuleInfo info2 = oInstall.get(info.moduleName);
                if (info2.md5Value != null && !info2.md5Value.equals(info.md5Value)) {
                    downloadFile(info);
                }
            } else if (download != null && download.containsKey(info.moduleName)) {
                ModuleInfo info3 = download.get(info.moduleName);
                if (ModuleUtils.compareVersion(info.version, info3.version)) {
                    downloadFile(info);
                }
            } else {
                downloadFile(info);
            }
        }
    }

    /**
     * 去除无效的已安装的模块
     *
     * @param context
     * @param oldList
     */
    private void removeModule(Context context, List<ModuleInfo> oldList) {
        Map<String, ModuleInfo> install = ModuleSaveUtils.getModuleInfo(context, "module_install_map");
        if (install == null || install.size() == 0) {
            return;
        }

        // Each installed module whose name is absent from the server list is deleted through
        // ModuleInstaller; the only caller passes a non-empty list.
        Set<String> set = install.keySet();
        Iterator<String> iterator = set.iterator();
        boolean isListed = false;
        while (iterator.hasNext()) {
            String moduleName = iterator.next();
            ModuleInfo info = install.get(moduleName);
            for (ModuleInfo info1 : oldList) {
                isListed = false;
                if (info.moduleName.equals(info1.moduleName)) {
                    isListed = true;
                    break;
                }
            }
            if (!isListed) {
                ModuleInstaller.getInstance().deleteOneFile(info);
            }
        }
    }

    public String getSdSavePath(ModuleInfo moduleInfo) {
        String saveFile;
        // A jar goes to <base>/module/<name>/<name>.jar, so moduleName pay gives
        // <base>/module/pay/pay.jar; anything else goes to <base>/oneplug/<apkName>.apk.
        if (moduleInfo.isJar()) {
            File file = new File(getDowanloadPath() + "/module/" + moduleInfo.moduleName);
            saveFile = getDowanloadPath() + "/module/" + moduleInfo.moduleName + "/" + moduleInfo.moduleName + ".jar";
            // The folder is made only when the path resolves inside the download directory; the
            // caller checks the returned path again.
            if (isInsideDownloadPath(saveFile)) {
                file.mkdirs();
            }
        } else {
            File file = new File(getDowanloadPath() + "/oneplug/");
            file.mkdirs();
            saveFile = getDowanloadPath() + "/oneplug/" + moduleInfo.apkName + ".apk";
        }
        return saveFile;
    }

    /**
     * Compares canonical paths, so .. parts and links are resolved first. The separator suffix
     * rejects the base itself and siblings such as module_download2, and an IO error counts as
     * outside.
     */
    private boolean isInsideDownloadPath(String path) {
        try {
            String base = new File(getDowanloadPath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    private void downloadFile(final ModuleInfo info1) {
        if (info1 == null) {
            return;
        }
        // Modules flagged wifi are skipped when the device is not on Wi-Fi; they stay in
        // module_request_map for a later call.
        if (!HFDeviceUtils.isWifi(context) && info1.wifi) {
            return;
        }

        // The signature is checked over md5Value; a failure is only logged and nothing is
        // downloaded.
        boolean isSign = RSACoder.verifySign(info1.md5Value, info1.signature);
        if (!isSign) {
            Logger.d("hh-tag", "验签失败");
        } else {
            // An empty resPath on a jar takes apkName; the same object is later saved to
            // module_download.
            if (info1.isJar() && TextUtils.isEmpty(info1.resPath)) {
                info1.resPath = info1.apkName;
            }

            String saveName = getSdSavePath(info1);
            if (!isInsideDownloadPath(saveName)) {
                Logger.d("hh-tag", "invalid module path");
                return;
            }

            // Counted before the transfer starts; onError, onCancel, onErrorForPermissionDenied
            // and onCompleted each lower it once.
            isRequest++;
            DownLoadEntity entity = new DownLoadEntity();
            entity.url = info1.downloadUrl;
            entity.saveName = saveName;
            DownLoadManager.getInstance().downLoad(entity, "download_module", new DownLoadBackListener() {
                @Override
                public void onError(DownLoadEntity entity, Throwable e) {
                    Logger.d("hh-tag", "onError ======== ");
                    isRequest--;
                }

                @Override
                public void onStart(double progress) {
                    Logger.d("hh-tag", "onStart ======== 开始下载：" + String.valueOf(progress * 100));
                }

                @Override
                public void onCancel() {
                    isRequest--;
                    Logger.d("hh-tag", "onCancel ======== ");
                }

                @Override
                public void onDownLoading(double progress, long speed) {
                    Logger.d("hh-tag", "开始下载：" + String.valueOf(progress * 100));
                }

                @Override
                public void onErrorForPermissionDenied(DownLoadEntity entity, Throwable e) {
                    isRequest--;
                    // Asks for storage permission on the SDK's current activity; the module stays
                    // in module_request_map, so a later run retries it.
                    PermissionUtil.requestPermission(PAAnydoorInternal.getInstance().getActivity(),
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                }

                @Override
                public void onCompleted() {
                    isRequest--;
                    // Moved from the pending map to the downloaded map before the installer runs,
                    // so both the installer and later batches see it as downloaded.
                    ModuleSaveUtils.addModuleInfo(ModuleDownloadManager.this.context, info1, "module_download");
                    ModuleSaveUtils.removeModuleInfo(ModuleDownloadManager.this.context, info1, "module_request_map");
                    Logger.d("hh-tag", "onCancel ======== 下载完成");
                    ModuleInstaller.getInstance().installFile(ModuleDownloadManager.this.context);
                }

            });
        }
    }

}
