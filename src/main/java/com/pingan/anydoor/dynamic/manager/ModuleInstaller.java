/*
 * Installs plugin modules (jar or apk) from the host's assets, from saved install records and from
 * downloaded files, then registers each finished module's routes and runs any route events queued
 * for it. Install work runs on a shared thread pool; the static installList holds the names
 * currently being installed so the same module is not started twice. Each success or failure
 * removes its name from that list, and once the list is empty the modules gathered in
 * saveAllOneFile are persisted and the buffer is cleared. Callers must supply a Context through
 * install, installFile or installByModuleName before any install runs, because every path and
 * package call uses it.
 */
package com.pingan.anydoor.dynamic.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.dynamic.task.Task;
import com.pingan.anydoor.dynamic.utils.ModuleHelperUtils;
import com.pingan.anydoor.dynamic.utils.ModuleInstallUtils;
import com.pingan.anydoor.dynamic.utils.ModuleSafeUtils;
import com.pingan.anydoor.dynamic.utils.ModuleSaveUtils;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.module.ModuleInfo;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.oneplug.anydoor.ProxyEnvironment;
import com.pingan.oneplug.anydoor.api.ITargetLoadedCallBack;
import com.pingan.oneplug.anydoor.api.TargetActivator;
import com.pingan.oneplug.anydoor.install.ApkInstaller;
import com.pingan.oneplug.anydoor.install.IInstallCallBack;
import com.pingan.oneplug.anydoor.pm.MAPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
* 安装模块管理类
* <p>1. 处理宿主内置工程里面的assets目录下面的资源(jar,apk)
* <p>2. 处理sd卡或者data里面的资源(jar,apk)
*/
public class ModuleInstaller {

    public static final String MODULE_JAR_DIR_NAME = "module"; // assets文件夹和sd下面存储的jar文件夹名称一致

    public static final String MODULE_APK_DIR_NAME = "oneplug";  // assets文件夹和sd下面存储的apk文件夹名称一致


    private static final String TAG = "rym-loadModule";
    /**
     * 当前网络模块安装的内容
     * 用来校验当前模块是否在业务静默包里面
     */
    private Map<String, ModuleInfo> installMap; // Module Install Map

    /**
     * 模块下载的时候的信息
     * 检测模块的时候的信息
     */
    private Map<String, ModuleInfo> downloadMap;

    /**
     * 模块对应的删除信息类
     * 模块强制增量更新，需要删除原来的安装文件，主要删除module下面的jar文件或者oneplug文件夹里面的apk文件
     */
    private Map<String, ModuleInfo> deleteMap;

    /**
     * 当前安装的模块list,用来校验是否重复安装
     */
    private static LinkedList<String> installList = new LinkedList<>();

    /**
     * 当前安装完成后的模块信息
     */
    private Map<String, ModuleInfo> moduleMap;

    /**
     * 当前网络模块安装的所有的信息
     */
    private Map<String, ModuleInfo> saveAllOneFile;

    /**
     * 加载完模块后，自动走这里面已注册的路由
     */
    private List<PendingRoute> list;

    private Context context;

    /**
     * Static pool for all background install work, taken from ThreadPoolUtil the first time
     * getInstance runs.
     */
    private static Executor mExecutorService;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, and JVM class
     * initialisation creates it only once even across threads.
     */
    private static class SingletonHolder {
        private final static ModuleInstaller INSTANCE = new ModuleInstaller();
    }

    /**
     * The executor is assigned before the instance is returned, so code that reaches the instance
     * through this method finds mExecutorService set.
     */
    public static ModuleInstaller getInstance() {
        if (mExecutorService == null) {
            mExecutorService = ThreadPoolUtil.getThreadPool();
        }
        return SingletonHolder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The && short-circuits: when installApkAssets returns false (built-in apps already
     * installed), installJarAssets is not called at all and the saved and downloaded data is
     * processed instead. Only when both asset steps were scheduled does it skip installFile.
     */
    public void install(Context context) {
        this.context = context;
        Logger.d(TAG, "ModuleInstaller install begin");
        if (installApkAssets() && installJarAssets()) {
            Logger.d(TAG, "ModuleInstaller install assets end");
            return;
        }
        installFile();
        Logger.d(TAG, "ModuleInstaller install file end");
    }

    /**
     * 如果是第一次在业务宿主下面初始化模块
     */
    public boolean installJarAssets() {
        boolean isInstallJar = false;
        // The jar asset pass runs only while this flag check is false. The flag is set after
        // startInstallAll returns, which only schedules the per-module work, so it is set before
        // those installs finish.
        if (!ModuleInstallerImpl.isFirstInstallJar(context)) {
            isInstallJar = true;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    startInstallAll(ModuleInstallerImpl.readJarModuleDirFromAssets(context));
                    ModuleInstallerImpl.setFirstInstallJar(context);
                }
            });
        }
        // True means a background asset pass was scheduled, not that it succeeded.
        return isInstallJar;
    }

    /**
     * A null map is ignored. Each entry goes through startInstallOne, which itself drops names
     * that are already in progress.
     */
    public synchronized void startInstallAll(Map<String, ModuleInfo> installMap) {
        if (installMap != null) {
            Logger.d(TAG, "startInstallAll start ----------------------------------- ");
            for (String one : installMap.keySet()) {
                startInstallOne(installMap.get(one));
            }
            Logger.d(TAG, "startInstallAll end ----------------------------------- ");
        }
    }

    /**
     * Check-and-add on installList: returns true and records the name when it is new, false when
     * the module is already being installed.
     */
    private boolean setInstallList(String moduleName) {
        boolean isNeedInstall = true;
        if (installList.contains(moduleName)) {
            isNeedInstall = false; //当前处理这个模块
        } else {
            installList.add(moduleName);
        }
        return isNeedInstall;
    }

    /**
     * Removes one occurrence of the name; an unknown name leaves the list unchanged.
     */
    private void removeInstallList(String moduleName) {
        if (installList != null) {
            if (installList.contains(moduleName)) {
                installList.remove(moduleName);
            }
        }
    }

    public synchronized void startInstallOne(final ModuleInfo info) {
        startInstallOne(info, false);
    }

    public synchronized void startInstallOne(final ModuleInfo info, final boolean fromSource) {
        startInstallOne(info, fromSource, null);
    }

    /**
     * Returns early for a null info, an empty module name, or a module already in installList.
     * Downloaded modules installed normally (fromSource false, origin not assets) are marked in
     * deleteMap so their downloaded file is removed after success.
     */
    public synchronized void startInstallOne(final ModuleInfo info, final boolean fromSource, final Task task) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.moduleName)) {
            return;
        }
        Logger.d(TAG, "startInstallOne start ----------------------------------- ");

        //该模块正在安装，防止重复安装
        if (!setInstallList(info.moduleName)) {
            return;
        }

        //如果不是重新安装且不是assets则直接加入删除列表
        if (!fromSource && !"assets".equals(info.originSource)) {
            setDeleteMap(info);
        }
        Logger.d(TAG, "startInstallOne start install ----------------------------------- ");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // fromSource true means reinstall from the original source. handlerInstallInfo
                // passes it when the stored file fails its md5 check. Otherwise the file already
                // at info.sdPath is used.
                if (fromSource) {
                    if (info.isJar()) {
                        if ("assets".equals(info.originSource)) {
                            try {
                                // A jar from assets is re-read into a fresh ModuleInfo and
                                // installed from that. A null result or an IOException counts as a
                                // failure of the original info.
                                ModuleInfo tempInfo = ModuleInstallerImpl.readJarModuleFileFromAssets(context,
                                        info.moduleName);
                                if (tempInfo == null) {
                                    installFailed(info);
                                } else {
                                    installSdModule(tempInfo);
                                }
                            } catch (IOException e) {
                                Logger.e(TAG, e);
                                installFailed(info);
                            }

                        } else {
                            // Non-asset sources are read from the downloadTemp copy made by a
                            // previous moveFileToSdTempPath.
                            info.sdPath = getSdTempPath(info);
                            installSdModule(info);
                        }
                    } else {
                        if ("assets".equals(info.originSource)) {
                            // Asset apks go straight to the package manager, with no file copying.
                            installApkByAssets(info);
                        } else {
                            info.sdPath = getSdTempPath(info);
                            installSdModule(info);
                        }
                    }
                } else {
                    installSdModule(info);
                }
            }
        });

        Logger.d(TAG, "startInstallOne end ----------------------------------- ");
    }

    /**
     * 安装sd卡的宿主module
     *
     * @param info moulde info
     */
    private void installSdModule(ModuleInfo info) {
        // The file must first be present at sdPath and copied into place; any copy failure ends
        // the install as failed.
        if (!moveFileToSdPath(info)) {
            installFailed(info);
        } else {
            startInstallSdModule(info);
        }
    }

    /**
     * 安装网络module
     */
    private void startInstallSdModule(ModuleInfo info) {
        // Jars are loaded here and finish at once. Apks finish later in package manager callbacks.
        if (info.isJar()) {
            if (ModuleInstallerImpl.loadOneJar(context, info)) {
                installFinish(info);
            } else {
                installFailed(info);
            }
        } else {
            if ("assets".equals(info.originSource)) {
                installApkByAssets(info);
            } else {
                installApkFile(info);
            }
        }
    }

    /**
     * 安装失败
     */
    private synchronized void installFailed(ModuleInfo info) {
        // Removing the deleteMap mark keeps the downloaded file on disk after a failure. If this
        // was the last module in progress, whatever finished earlier is still saved. For example,
        // A finishes and then B fails: only A is persisted.
        removeInstallList(info.moduleName);
        removeDeleteMap(info.moduleName);
        if (installList != null && installList.size() == 0 && saveAllOneFile != null) {
            ModuleInstallerImpl.saveModuleInfo(context, saveAllOneFile);
            saveAllOneFile = null;
        }
    }

    /**
     * 安装完成
     * 1.moduleMap保存安装好的模块信息
     * 2.注册路由
     * 3.所有模块安装完后将模块安装信息saveAllOneFile保存起来
     * 4.删除下载的文件deleteMapFile
     */
    private synchronized void installFinish(ModuleInfo info) {
        // Synchronized so moduleMap, saveAllOneFile and list are not updated at the same moment
        // from the executor and from package manager callbacks.
        Logger.d(TAG, "安装完成: " + info.moduleName);
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        }

        //保存下安装完毕的信息
        moduleMap.put(info.moduleName, info);
        ADAnydoorRoute.getInstance().addModuleRoute(info);
        setSaveAllOneFile(info);

        //执行及时的回调
        if (list != null) {
            // 注册路由
            for (int i = 0; i < list.size(); i++) {
                // Only the first pending route registered for this module runs its queued events.
                // The route is taken out of list and the loop then stops.
                if (info.moduleName.equals(list.get(i).moduleName)) {
                    PendingRoute route = list.get(i);
                    // installAndRunRoute can add the same PendingRoute to list more than once, so
                    // every occurrence is removed before its events run.
                    while (list.remove(route)) {
                    }
                    route.onLoaded.execute();
                    break;
                }
            }
        }

        //移除
        removeInstallList(info.moduleName);
        //删除下载的文件
        deleteMapFile(info);

        if (installList != null && installList.size() == 0) {
            ModuleInstallerImpl.saveModuleInfo(context, saveAllOneFile);
            saveAllOneFile = null;
        }
    }

    /**
     * Removes the name from installList and registers routes, without touching moduleMap, saved
     * info or pending routes.
     */
    private void installJarFinish(ModuleInfo info) {
        if (installList != null && installList.contains(info.moduleName)) {
            installList.remove(info.moduleName);
        }
        ADAnydoorRoute.getInstance().addModuleRoute(info);
    }

    public boolean installApkAssets() {
        boolean isInstallApk = false;
        // Runs only while the built-in apps are not yet installed. The listener is set before
        // installBuildinApps is called, so its completion triggers readApkModuleDir to load each
        // asset apk module.
        if (!ApkInstaller.isHasInstallBuildApp(context)) {
            isInstallApk = true;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    MAPackageManager.getInstance(context).setInstallListener(new MAPackageManager.InstallListener() {
                        @Override
                        public void installFinish() {
                            Logger.d(TAG, "组件apk加载完成");
                            readApkModuleDir();
                        }
                    });
                    MAPackageManager.getInstance(context).installBuildinApps();
                }
            });
        }
        return isInstallApk;
    }

    public void readApkModuleDir() {
        try {
            // Every .txt descriptor under the assets apk folder names one module; other files
            // there are skipped.
            String map[] = context.getAssets().list(MODULE_APK_DIR_NAME);
            if (map == null) {
                Logger.d(TAG, "初始化apk组件 assets " + MODULE_APK_DIR_NAME + " dir is null");
                return;
            }

            for (String one : map) {
                if (one.endsWith(".txt")) {
                    readApkModuleFile(MODULE_APK_DIR_NAME + File.separator + one);
                }
            }
        } catch (IOException e) {
            Logger.i(e.toString());
        }
    }

    /**
     * 读取Assets下面txt文件的名字
     *
     * @param pathName
     */
    private void readApkModuleFile(String pathName) {
        ModuleInfo info = ModuleInstallUtils.readTxtFileFromAssets(pathName);
        Logger.d(TAG, "初始化apk组件 配置info文件 = " + pathName);
        // Built-in apks were installed by installBuildinApps, so a module not already in progress
        // goes straight to loading with installApkFinish. Its name stays in installList until
        // installFinish or installFailed removes it.
        if (info != null && !TextUtils.isEmpty(info.moduleName)) {
            info.originSource = "assets";
            if (setInstallList(info.moduleName)) {
                installApkFinish(info);
            }
        }
    }

    /**
     * 在sd卡和手机存储卡数据加我们的模块
     *
     * @param context
     */
    public void installFile(Context context) {
        this.context = context;
        installFile();
    }

    /**
     * Order matters: the saved maps and their paths must be ready before loadData uses them.
     */
    private void installFile() {
        initPreferenceData();
        loadData();
    }

    /**
     * 获取配置文件内容
     */
    private void initPreferenceData() {
        // Loads both maps first, then overwrites each entry's modulePath and sdPath, so earlier
        // in-memory maps are replaced.
        getPreferenceData();
        setInstallMapPathInfo();
        setDownloadMapPathInfo();
    }


    /**
     * 读取保存的安装信息和下载信息
     */
    protected void getPreferenceData() {
        // Both maps come from stored module info under these two keys; either may be null.
        installMap = ModuleSaveUtils.getModuleInfo(context, "module_install_map");

        downloadMap = ModuleSaveUtils.getModuleInfo(context, "module_download");
    }

    /**
     * 内容处理
     */
    protected void loadData() {

        // Nothing is installed when there is no download map, even if install records exist.
        if (downloadMap != null) {

            if (installMap == null) {
                installMap = new HashMap < > ();
            }

            // With no install records, every downloaded module is installed. Otherwise each
            // installed module is checked against its download entry first. That step removes
            // matching download entries, so only downloads for modules not yet installed remain
            // for startInstallAll. Example: installMap {A}, downloadMap {A with new md5, B}: A's
            // download is installed, A is removed from downloadMap, then B is installed.
            if (installMap.size() == 0) {
                if (downloadMap.size() > 0) {
                    startInstallAll(downloadMap);
                }
            } else {
                for (String one: installMap.keySet()) {
                    installInstallInfoOrDownloadInfo(installMap.get(one));
                }

                if (downloadMap.size() != 0) {
                    //其他的如果有那直接进入安装
                    startInstallAll(downloadMap);
                }
            }

        }

    }

    /**
     * Merges every entry of the given map into deleteMap, creating it on first use.
     */
    private void setDeleteMap(Map<String, ModuleInfo> supportMap) {
        if (deleteMap == null) {
            deleteMap = new HashMap<>();
        }
        deleteMap.putAll(supportMap);
    }

    /**
     * Only modules marked in deleteMap lose their file at the download save path; the mark is then
     * cleared so a later finish does nothing.
     */
    private void deleteMapFile(ModuleInfo moduleInfo) {
        Logger.d(TAG, "delete download file");
        if (deleteMap != null && deleteMap.containsKey(moduleInfo.moduleName)) {
            File des = new File(ModuleDownloadManager.getInstance().getSdSavePath(moduleInfo));
            Logger.d(TAG, "delete download file: " + des.getAbsolutePath());
            if (des.exists()) {
                des.delete();
            }
            deleteMap.remove(moduleInfo.moduleName);
        }
    }

    /**
     * 放入缓存起来的删除数据
     *
     * @param moduleInfo
     */
    private void setDeleteMap(ModuleInfo moduleInfo) {
        if (deleteMap == null) {
            deleteMap = new HashMap<>();
        }
        deleteMap.put(moduleInfo.moduleName, moduleInfo);
    }

    private void removeDeleteMap(String moduleName) {
        if (deleteMap != null && deleteMap.containsKey(moduleName)) {
            deleteMap.remove(moduleName);
        }
    }

    /**
     * Requires downloadMap to be non-null; both callers check this. A download entry wins only
     * when its md5 is non-null and differs from the installed one. A null download md5 keeps the
     * installed copy. The download entry is removed either way, so loadData does not install it a
     * second time.
     */
    private void installInstallInfoOrDownloadInfo(ModuleInfo installInfo) {
        String moduleName = installInfo.moduleName;

        if (downloadMap.size() > 0 && downloadMap.containsKey(moduleName)) {
            ModuleInfo downloadInfo = downloadMap.get(moduleName);
            //处理下载表里面的保存信息
            if (downloadInfo.md5Value != null && !downloadInfo.md5Value.equals(installInfo.md5Value)) {
                startInstallOne(downloadInfo);
            } else {
                handlerInstallInfo(installInfo);
            }
            downloadMap.remove(moduleName);
        } else {
            //处理安装目录下保存的信息
            handlerInstallInfo(installInfo);
        }
    }

    /////////////////////////////给路由启动口使用的方法////////////////////////


    /**
     * 安装模块，安装完成后执行已注册的路由事件
     */
    public void installAndRunRoute(final Context context, String moduleName, String event, IModuleCallback iModuleCallback) {
        // getRunRouteModule reuses an existing PendingRoute for the module and appends the event.
        // onLoaded is replaced on every call and posts all of the route's events with this call's
        // context.
        if (list == null) {
            list = new ArrayList < > ();
        }
        final PendingRoute route = getRunRouteModule(moduleName, event, iModuleCallback);
        route.onLoaded = new Task(){
            @Override
            public void execute() {
                for(int i = 0; i < route.events.size(); i++){
                    RouteEvent eventInfo = route.events.get(i);
                    ADAnydoorRoute.getInstance().postEvent(eventInfo.eventName, context, eventInfo.callback);
                }
            }
        };
        // A route that was already in list is added again here, which is why installFinish removes
        // every copy.
        list.add(route);
        if (!installByModuleName(context, moduleName)){
            //如果模块安装错了，则直接移除路由
            if(list.contains(route)){
                list.remove(route);
            }
        }
    }

    /**
     * 按模块名依次从assets的apk、assets的jar、已保存的安装和下载信息中安装模块
     */
    public boolean installByModuleName(Context context, String moduleName) {
        // The result is true when an install was started or handed to startInstallOne, which may
        // still drop it as a duplicate. It does not report that the install finished. Sources are
        // tried in order: asset apk descriptor, asset jar, saved install record, saved download
        // record.
        boolean isInstall = false;
        this.context = context;

        if (!ApkInstaller.isHasInstallBuildApp(context)) {
            //当前读取配置文件

            ModuleInfo apkInfo = ModuleInstallUtils.readTxtFileFromAssets(MODULE_APK_DIR_NAME + File.separator
                    + moduleName + ".txt");
            if (apkInfo == null) {
                Logger.d(TAG, "当前assets目录下面没有 " + moduleName + " 模块");
            }
            if (apkInfo != null) {
                apkInfo.originSource = "assets";
                startInstallOne(apkInfo);
                isInstall = true;
                return isInstall;
            }
        }

        if (!ModuleInstallerImpl.isFirstInstallJar(context)) {
            try {
                ModuleInfo jarInfo = ModuleInstallerImpl.readJarModuleFileFromAssets(context, moduleName);
                if (jarInfo != null) {
                    startInstallOne(jarInfo);
                    isInstall = true;
                    return isInstall;
                }
            } catch (IOException e) {
                Logger.i(e.toString());
            }
        }

        // Reloads both stored maps from scratch, replacing the fields used by loadData.
        initPreferenceData();
        // If either stored map is null, false is returned even when the other map holds the
        // module.
        if (installMap == null || downloadMap == null) {
            return isInstall;
        }

        if (installMap.containsKey(moduleName)) {
            isInstall = true;
            installInstallInfoOrDownloadInfo(installMap.get(moduleName));
        } else if (downloadMap.containsKey(moduleName)) {
            isInstall = true;
            startInstallOne(downloadMap.get(moduleName));
        }

        return isInstall;
    }

    /**
     * Linear search by module name. A missing route is created with an empty event list, and the
     * new event is appended in both branches.
     */
    private PendingRoute getRunRouteModule(String moduleName, String event, IModuleCallback iModuleCallback) {
        PendingRoute route = null;
        for (int i = 0; i < list.size(); i++) {
            if (moduleName.equals(list.get(i).moduleName)) {
                route = list.get(i);
                break;
            }
        }
        if (route == null) {
            route = new PendingRoute();
            route.moduleName = moduleName;
            route.events = new ArrayList<>();
            route.events.add(new RouteEvent(event, iModuleCallback));
        } else {
            route.events.add(new RouteEvent(event, iModuleCallback));
        }
        return route;
    }

    /**
     * A stored file that fails the md5 check at sdPath is reinstalled from its source (fromSource
     * true). A valid file is installed from where it is.
     */
    private void handlerInstallInfo(ModuleInfo moduleInfo) {
        //判断之前静默包里面的是否有效
        if (!ModuleSafeUtils.checkResourceValid(moduleInfo.sdPath, moduleInfo.md5Value)) {
            startInstallOne(moduleInfo, true);
        } else {
            startInstallOne(moduleInfo);
        }
    }

    /**
     * Keyed by module name, so a later finish of the same module replaces the earlier entry.
     */
    private void setSaveAllOneFile(ModuleInfo info) {
        if (saveAllOneFile == null) {
            saveAllOneFile = new HashMap<>();
        }
        saveAllOneFile.put(info.moduleName, info);
    }

    /**
     * 给出路径
     */
    private void setInstallMapPathInfo() {
        // Rebuilds paths from the app-private directories, not from stored values. A jar named pay
        // gets modulePath <getDir("module")>/pay and sdPath <that>/pay.jar. An apk gets modulePath
        // <getDir("oneplug")> and sdPath <that>/<apkName>.apk.
        if (installMap == null || installMap.size() == 0) {
            return;
        }

        for (String moduleName: installMap.keySet()) {
            ModuleInfo info = installMap.get(moduleName);
            if (info.isJar()) {
                info.modulePath = context.getDir(MODULE_JAR_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + info.moduleName;
                info.sdPath = info.modulePath + File.separator + info.moduleName + ".jar";
            } else {
                info.modulePath = context.getDir(MODULE_APK_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
                info.sdPath = info.modulePath + File.separator + info.apkName + ".apk";
            }
        }
    }

    /**
     * 给下载配置的模块设置路径
     */
    private void setDownloadMapPathInfo() {
        if (downloadMap == null || downloadMap.size() == 0) {
            return;
        }
        // modulePath always uses the jar layout, whatever the module type; sdPath points at the
        // download manager's save location.
        for (String moduleName: downloadMap.keySet()) {
            ModuleInfo info = downloadMap.get(moduleName);
            info.modulePath = context.getDir(MODULE_JAR_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + info.moduleName;
            info.sdPath = ModuleDownloadManager.getInstance().getSdSavePath(info);
        }
    }

    private String getFilePath(ModuleInfo moduleInfo) {
        return ModuleDownloadManager.getInstance().getSdSavePath(moduleInfo);
    }

    /**安装assets中的apk文件**/
    public void installApkByAssets(final ModuleInfo info){
        // The package manager installs the built-in apk by apkName. Success moves on to loading,
        // failure ends the install.
        MAPackageManager.getInstance(context).installBuildinApk(info.apkName, new IInstallCallBack() {
            @Override
            public void onPacakgeInstalled(String pkgName) {
                Logger.d(TAG, "apk file is install success，pkg name = " + pkgName);
                installApkFinish(info);
            }

            @Override
            public void onPackageInstallFail(String pkgName, String reason) {
                Logger.d(TAG, "apk file is install failed，pkg name = " + pkgName + ", fail reason = " + reason);
                installFailed(info);
            }
        });
    }

    private void installApkFinish(final ModuleInfo info){
        // Asset modules pass a null path; other modules pass their sdPath. The module's class
        // loader is taken from the loaded package's ProxyEnvironment before installFinish records
        // it.
        TargetActivator.loadTarget(context, info.apkName, "assets".equals(info.originSource) ? null:info.sdPath,
                new ITargetLoadedCallBack() {
                    @Override
                    public void onTargetLoaded(String pkgName) {
                        info.classLoader = ProxyEnvironment.getInstance(pkgName).getDexClassLoader();
                        installFinish(info);
                    }
                });
    }

    /**安装sd卡中的apk文件**/
    public void installApkFile(final ModuleInfo info){
        // An apk without a name cannot be installed and fails at once. Otherwise the file at
        // sdPath is installed.
        if (TextUtils.isEmpty(info.apkName)) {
            installFailed(info);
        } else {
            MAPackageManager.getInstance(context).installApkFile(info.sdPath, new IInstallCallBack() {
                @Override
                public void onPacakgeInstalled(String pkgName) {
                    Logger.d(TAG, "apk file is install success，pkg name = " + pkgName);
                    installApkFinish(info);
                }

                @Override
                public void onPackageInstallFail(String pkgName, String reason) {
                    Logger.d(TAG, "apk file is install failed，pkg name = " + pkgName + ", fail reason = " + reason);
                    installFailed(info);
                }
            });
        }
    }

    /**
     * 删除单个文件
     *
     * @param moduleInfo
     */
    public void deleteOneFile(ModuleInfo moduleInfo) {
        // Removes the downloaded file and the module's routes; moduleMap and saved info are left
        // as they are.
        File des = new File(getFilePath(moduleInfo));
        if (des.exists()) {
            des.delete();
        }
        ADAnydoorRoute.getInstance().removeModuleRoute(moduleInfo);
    }

    /**
     * Returns false when sdPath does not exist or cannot be opened. For non-asset modules, the
     * file is first copied to the downloadTemp path, and sdPath moves there on success; on a
     * failed temp copy sdPath keeps its old value and the method goes on. The second stream
     * reopens the original file. A jar is then copied to modulePath/moduleName.jar unless sdPath
     * already equals that. Example: a downloaded jar pay becomes downloadTemp/module/pay/pay.jar,
     * then module/pay/pay.jar.
     */
    public boolean moveFileToSdPath(ModuleInfo info) {
        boolean isSuccess = true;
        File file = new File(info.sdPath);
        if (!file.exists()) {
            isSuccess = false;
        } else {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                if (!"assets".equals(info.originSource)) {
                    moveFileToSdTempPath(in, info);
                }
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
                return false;
            }

            try {
                in = new FileInputStream(file);
                if (info.isJar()) {
                    if (!(info.modulePath + File.separator + info.moduleName + ".jar").equals(info.sdPath)) {
                        isSuccess = moveFileToSdModulePath(in, info);
                    }
                }
            } catch (FileNotFoundException e) {
                Logger.e(e);
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Creates modulePath if needed and copies the stream to modulePath/moduleName.jar. A failed
     * copy deletes the partial file; success points sdPath at the copy.
     */
    public boolean moveFileToSdModulePath(InputStream in, ModuleInfo info) {
        boolean userSudCard = false;
        File dir = new File(info.modulePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File files = new File(info.modulePath + File.separator + info.moduleName + ".jar");

        userSudCard = ModuleHelperUtils.copyToFile(in, files);

        if (!userSudCard) {
            files.delete();
        } else {
            info.sdPath = files.getAbsolutePath();
        }

        return userSudCard;
    }

    public String getSdTempPath(ModuleInfo moduleInfo) {
        return getSdTempPath(moduleInfo, false);
    }

    /**
     * @param isFile 为true时只返回所在目录
     */
    public String getSdTempPath(ModuleInfo moduleInfo, boolean isFile) {
        StringBuilder path = new StringBuilder(context.getDir("downloadTemp", Context.MODE_PRIVATE).getAbsolutePath());

        if (moduleInfo.isJar()) {
            path.append(File.separator).append(MODULE_JAR_DIR_NAME).append(File.separator).append(moduleInfo.moduleName);

            if (!isFile) {
                path.append(File.separator).append(moduleInfo.moduleName).append(".jar");
            }

        } else {
            path.append(File.separator).append(MODULE_APK_DIR_NAME);
            if (!isFile) {
                path.append(File.separator).append(moduleInfo.apkName).append(".apk");
            }
        }
        return path.toString();
    }

    public void moveFileToSdTempPath(InputStream in, ModuleInfo moduleInfo) {
        File dir = new File(getSdTempPath(moduleInfo, true));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // On a failed copy the directory is deleted, which File.delete does only when it is empty.
        // sdPath changes only on success.
        if (!ModuleHelperUtils.copyToFile(in, new File(getSdTempPath(moduleInfo)))) {
            dir.delete();
        } else {
            moduleInfo.sdPath = getSdTempPath(moduleInfo);
        }

    }

    /**
     * Returns info only for modules that reached installFinish; any other name gives null.
     */
    public ModuleInfo getModuleInfo(String moudleName) {
        if (moduleMap == null || !moduleMap.containsKey(moudleName)) {
            return null;
        }
        return moduleMap.get(moudleName);
    }

    /**
     * One queued route event: the event name and the callback passed to ADAnydoorRoute.postEvent.
     */
    public class RouteEvent {
        String eventName;
        IModuleCallback callback;

        RouteEvent(String eventName, IModuleCallback callback) {
            this.eventName = eventName;
            this.callback = callback;
        }
    }

    /**
     * Events waiting for one module to finish installing. onLoaded posts them and runs once, from
     * installFinish.
     */
    public class PendingRoute {
        String moduleName;

        List<RouteEvent> events;
        Task onLoaded;
    }

    /**
     * Clears and drops the four module maps. installList, pending routes and context are kept.
     */
    public void release(){
        if (installMap != null) {
            installMap.clear();
            installMap = null;
        }
        if (moduleMap != null) {
            moduleMap.clear();
            moduleMap = null;
        }
        if (downloadMap != null) {
            downloadMap.clear();
            downloadMap = null;
        }
        if (deleteMap != null) {
            deleteMap.clear();
            deleteMap = null;
        }
        if (saveAllOneFile != null) {
            saveAllOneFile.clear();
            saveAllOneFile = null;
        }
    }
}
