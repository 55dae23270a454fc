/*
 * Exposes the SDK's public entry points through one process-wide singleton. initAnydoorInfo must
 * succeed first: it stores the application context in PAAnydoorInternal, and most other methods
 * test that context for null to decide whether the SDK is initialized before they delegate.
 * Initialization checks the OS version and loads the native library on the calling thread. It then
 * hands the heavier setup (route modules, database, plugins, push, shake, connectivity receiver)
 * to a thread pool. View, padding, scrolling and lifecycle calls are forwarded to UIManager and
 * related managers, several of them also gated by the AnyDoorToggle switch. A private
 * ConnectivityReceiver is registered by the background setup and unregistered in
 * onActivityDestory; it refreshes plugin and module data when a network becomes available.
 */
package com.pingan.anydoor.anydoormain;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ScrollView;

import com.pingan.anydoor.anydoorui.UIModule;
import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.anydoorui.module.bulemsg.ADBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.configure.AnyDoorToggle;
import com.pingan.anydoor.anydoorui.module.moninotice.ADMonitorNoticeTime;
import com.pingan.anydoor.anydoorui.nativeui.AnydoorView;
import com.pingan.anydoor.anydoorui.nativeui.ICreateAnydoorViewCallback;
import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu.SecondMenu;
import com.pingan.anydoor.anydoorui.nativeui.utils.AppStatisticUtil;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;
import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.dynamic.manager.ModuleDownloadManager;
import com.pingan.anydoor.dynamic.manager.ModuleInstaller;
import com.pingan.anydoor.dynamic.manager.PADynamicManager;
import com.pingan.anydoor.hybird.H5ContainerModule;
import com.pingan.anydoor.hybird.bridge.ADH5IfManager;
import com.pingan.anydoor.hybird.utils.ADWebCacheManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.library.module.JarUtils;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.AnydoorInfo;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PluginManagerModule;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.sysaren.linkme.immutable.crash.CrashHandler;
import com.pingan.anydoor.sdk.common.utils.ImageFetcherUtil;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginUpdateManager;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.push.PushMsgInfo;
import com.pingan.anydoor.sdk.module.push.PushUtil;
import com.pingan.oneplug.anydoor.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任意门统一对外接口
 */
public class PAAnydoor {

    private static final String TAG = PAAnydoor.class.getSimpleName();
    /**
     * Wall-clock milliseconds spent in the synchronous part of initAnydoorInfo only; it is
     * measured right after the Runnable is submitted, so the thread-pool work is not included.
     */
    public long time;
    /**
     * Created eagerly, so every caller shares one startTime and one receiver.
     */
    private static PAAnydoor instance = new PAAnydoor();

    /**
     * Set near the start of initAnydoorInfo and read again by createAnydoorView, so the later
     * timing spans init plus view creation; it stays 0 if init returns at the API-level check.
     */
    private long startTime;
    /**
     * One receiver for the instance; onActivityDestory sets this field to null after unregistering
     * it.
     */
    private ConnectivityReceiver rymBroadcastReceiver = new
            ConnectivityReceiver();

    public static PAAnydoor getInstance() {
        return instance;
    }

    /**
     * 任意门初始化
     */
    public boolean initAnydoorInfo(final Context context, final AnydoorInfo anydoorInfo) {
        // Every early exit returns false; the result becomes true once the native library loads,
        // and the background work's outcome never changes it.
        boolean success = false;
        // Devices below API 16 are refused before any state is touched.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Log.i(TAG, "当前机器系统小于4.1,不初始化");
            return success;
        }

        startTime = System.currentTimeMillis();

        // A non-null stored context means an earlier call already succeeded, so a repeat call
        // returns false instead of re-running setup; null arguments are rejected the same way.
        if (null == context || null == anydoorInfo || null != PAAnydoorInternal.getInstance()
                .getContext()) {
            Log.i(TAG, "null == context =  " + (null == context) + "  " + "(null == anydoorInfo)="
                    + (null == anydoorInfo) + " : " + (null != PAAnydoorInternal.getInstance()
                    .getContext()));
            return success;
        }


        // This one appId additionally requires API 21 or higher; any other appId skips this check.
        if ("PA04200000000_01_PAYL".equals(anydoorInfo.appId)) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                Log.e(TAG, "接口类加载失败，访问不到");
                return success;
            }
        }

        // The library is loaded before any state is stored, so a load failure leaves the SDK
        // uninitialized and later calls see a null context.
        try {
            System.loadLibrary("cofigjni");
        } catch (Throwable e) {
            Log.i(TAG, "加载configjni出错:" + e.toString());
            return success;
        }
        success = true;
        // All singletons from here on receive the application context rather than the passed one,
        // so none of them holds a reference to a caller's Activity.
        TDManager.initTalkingData(context.getApplicationContext(), anydoorInfo.appId,
                AnydoorInfoInternal.SDK_VERSION, anydoorInfo.environment);
        AnydoorInfoInternal.getInstance().init(context.getApplicationContext(), anydoorInfo);
        NetAPI.getInstance().init(context.getApplicationContext());
        // Storing the context is what marks the SDK as initialized for the other public methods;
        // it happens before the background Runnable runs, so those methods can be called while
        // setup is still in progress.
        PAAnydoorInternal.getInstance().setContext(context.getApplicationContext());

        // 初始化web缓存
        ADWebCacheManager.getInstance().initWebCache(context.getApplicationContext(), anydoorInfo.appId);

        // Records the layout mode ViewConfig reports: "line" when getSingleLine is true, otherwise
        // "square".
        HashMap<String, String> exitMap = new HashMap<String, String>();
        if (ViewConfig.getInstance().getSingleLine()) {
            exitMap.put("Model", "line");
        } else {
            exitMap.put("Model", "square");
        }
        TDManager.setSDKLinkTalkData("主页面", "初始化", exitMap);

        // The remaining setup runs off the calling thread, and initAnydoorInfo returns without
        // waiting for it.
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // If the stored version differs from the current SDK version (for example the
                // default "0.0" on a first run), all shared preferences are cleared and then the
                // new version is written back, so values saved by another SDK version are dropped.
                String oldVersion = PreferencesUtils
                        .getString(context, "version", "0.0");
                Log.i(TAG, "oldVersion = " + oldVersion);
                if (!oldVersion.equals(AnydoorInfoInternal.SDK_VERSION)) {
                    Logger.i(TAG, "newVersion = " + AnydoorInfoInternal.SDK_VERSION);
                    PreferencesUtils.clearSharedPre();
                    PreferencesUtils.putString(context, "version",
                            AnydoorInfoInternal.SDK_VERSION);
                }

                // The module manager class name is set before the route and its modules are
                // initialized below.
                JarUtils.moduleManager = ModuleInstaller.class.getName();

                // The route is initialized with the context first, then the H5 container, plugin
                // manager and UI modules are added to it in that order.
                ADAnydoorRoute.getInstance().init(context);
                ADAnydoorRoute.getInstance().addModule(H5ContainerModule.getInstance());
                ADAnydoorRoute.getInstance().addModule(PluginManagerModule.getInstance());
                ADAnydoorRoute.getInstance().addModule(UIModule.getInstance());

                Logger.init(AnydoorInfoInternal.getInstance().logState);
                // Only the exact string "prd" turns Constants.DEBUG off; any other environment
                // value, including null, turns it on.
                if (ANYDOORINFO_ENV_PRD.equals(anydoorInfo.environment)) {
                    Constants.DEBUG = false;
                } else {
                    Constants.DEBUG = true;
                }

                // 异常处理
                CrashHandler.getInstance().init(context.getApplicationContext());
                DBManager.initializeInstance(context.getApplicationContext());

                ADPluginManager.init();
                ADAppManager.getInstance().init();

                // 服务通知
                ADBlueOperationMsgManager.getInstance().init();

                // 服务提醒
                ADMonitorNoticeTime.getInstance().requstMonitorNoticeTiem();

                ADH5IfManager.initNativeFun();

                // The toggle is read after the base managers are set up. When it is off,
                // statistics, push, shake, the network receiver and dynamic management are all
                // skipped, so registered stays false.
                if (!AnyDoorToggle.getInstance(context.getApplicationContext()).isToggle()) {
                    Log.i(TAG, "容错开关是关的,不初始化");
                    return;
                }

                AppStatisticUtil.talkingDataForApps(context);
                PushUtil.startPushSdks(context.getApplicationContext());

                // Shake starts only if the caller requested it and the stored "setShakeState"
                // preference is true; an unset preference counts as true.
                if (anydoorInfo.isInitShake) {
                    boolean shakestate = PreferencesUtils.getBoolean(context,
                            "setShakeState", true);
                    if (shakestate) {
                        Logger.i(TAG, "初始化摇一摇");
                        // 加载摇一摇
                        ADShakeManager.getInstance().init(context);
                    }
                }
                // 注册网络状态监听
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.getApplicationContext().registerReceiver(rymBroadcastReceiver,
                        intentFilter);
                // The flag lets onActivityDestory skip unregistering when this branch never ran,
                // because unregistering a receiver that was never registered throws
                // IllegalArgumentException.
                rymBroadcastReceiver.registered = true;

                // 动态管理
                new PADynamicManager().init(context.getApplicationContext());
            }
        });

        // Measured before the background Runnable is likely to finish, so it reflects only the
        // work done on the calling thread.
        time = System.currentTimeMillis() - startTime;
        Map<String, String> InitMap = new HashMap<String, String>();
        InitMap.put("TimeConsume", "" + time);
        TDManager.setTalkingData(context.getString(R.string.rym_init_model),
                context.getString(R.string.rym_init), InitMap);

        // The timing log is written only outside the production environment.
        if (!ANYDOORINFO_ENV_PRD.equals(AnydoorInfoInternal.getInstance().environment)) {
            Log.i(TAG, "初始化耗时:" + (System.currentTimeMillis() - startTime));
        }
        return success;
    }

    /**
     * 创建任意门view
     */
    public void createAnydoorView(Activity activity, AnyDoorViewConfig config,
                                  ICreateAnydoorViewCallback callback) {
        // Requires a completed init and an enabled toggle. The Activity is stored before the view
        // is built, and a statistics event is sent afterward.
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Log.i(TAG, "任意门没有初始化，createAnydoorView失败");
            return;
        }
        if (!AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
            Log.i(TAG, "容错开关是关的，不显示任意门");
            return;
        }

        PAAnydoorInternal.getInstance().setActivity(activity);
        UIManager.getInstance().createAnydoorView(activity, config, callback);

        Map<String, String> InitFinishMap = new HashMap<String, String>();
        // Time elapsed since initAnydoorInfo started; for example, init at t=1000 ms and a view
        // built at t=1800 ms gives "800".
        InitFinishMap.put("TimeConsume", "" + (System.currentTimeMillis() - startTime));
        TDManager.setTalkingData(PAAnydoorInternal.getInstance().getContext()
                .getString(com.pingan.anydoor.anydoorui.R.string.rym_init_model),
                PAAnydoorInternal.getInstance().getContext()
                        .getString(com.pingan.anydoor.anydoorui.R.string.rym_init_finish),
                InitFinishMap);

        Log.i(TAG, "初始化+渲染总耗时:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 设置任意门可见性
     */
    public void setAnyDoorVisible(boolean visible) {

        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        // With the toggle off, the view is forced hidden whatever value the caller passed.
        if (!AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
            UIManager.getInstance().setAnyDoorVisible(false);
            Logger.i(TAG, "容错开关是关的，不需要展示任意门");
            return;
        }

        UIManager.getInstance().setAnyDoorVisible(visible);
    }

    /**
     * 容器滚动: the drawer follows the scroll's direction (scrollY against oldY), with the default
     * animation time.
     */
    public void onScollHostView(int scrollY, ScrollView scrollView, int oldX, int oldY) {

        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        // Forwards scrollView, scrollY and oldY to UIManager with -1 as the first argument; oldX
        // is not passed on.
        UIManager.getInstance().onScollHostView(-1, scrollView, scrollY, oldY);
    }

    /**
     * 设置任意门顶部的高度
     *
     * @param topFixHeight topFixHeight
     */
    public void setTopPadding(int topFixHeight) {

        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        UIManager.getInstance().setTopPadding(topFixHeight);
    }

    /**
     * 设置任意门底部的高度
     *
     * @param bottomFixHeight bottomFixHeight
     */
    public void setBottomPadding(int bottomFixHeight) {

        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        UIManager.getInstance().setBottomPadding(bottomFixHeight);
    }

    /**
     * 获取任意门顶部高度
     *
     * @return top padding
     */
    public int getTopPadding() {
        // Returns 0 when uninitialized, which callers cannot tell apart from a real zero padding.
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return 0;
        }

        return UIManager.getInstance().getTopPadding();

    }

    /**
     * 获取任意门底部高度
     *
     * @return bottom padding
     */
    public int getBottomPadding() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return 0;
        }

        return UIManager.getInstance().getBottomPadding();
    }

    /**
     * 设置任意门显示模式
     *
     * @param showIconCount 显示的图标数
     * @param hasBlueTips   蓝字提醒是否显示
     */
    public void scrollAnydoorViewTo(int showIconCount, int hasBlueTips) {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        UIManager.getInstance().scrollAnydoorViewTo(showIconCount, hasBlueTips);
    }

    /**
     * 获取蓝字提醒高度
     *
     * @return info bar height
     */
    public int getInfoBarHeight() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return 0;
        }

        // The pixel dimension is truncated to int, so 40.5 px becomes 40; any failure during the
        // resource lookup leaves the result at 0.
        int infoBarHeight = 0;
        try {
            infoBarHeight = (int) PAAnydoorInternal.getInstance().getContext().getResources()
                    .getDimension(com.pingan.anydoor.anydoorui.R.dimen.rym_bule_height);
        } catch (Exception e) {
            Logger.i(TAG, "Exception=" + e);
        }

        return infoBarHeight;
    }

    /**
     * 服务工具旋转显示
     */
    public void showMainScreenPluginView(int index, boolean haveBule) {

        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        UIManager.getInstance().showMainScreenPluginView(index, haveBule);
    }

    /**
     * activity onResume
     */
    public void onActivityResume() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        // A push message saved as JSON under "msg" is consumed once: the key is cleared before
        // parsing, so a message that fails to parse is not retried on the next resume.
        String json = PreferencesUtils.getString(
                PAAnydoorInternal.getInstance().getContext(), "msg", "");
        Logger.i(TAG, "msg = " + json);
        if (!TextUtils.isEmpty(json)) {
            // 清除本地
            PreferencesUtils.putString(PAAnydoorInternal.getInstance()
                    .getContext(), "msg", "");
            try {
                final PushMsgInfo pushMsgInfo = (PushMsgInfo) JsonUtil
                        .jsonToObjectByClass(json, PushMsgInfo.class);
                // The push action runs on the main thread 1300 ms after this method posts it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        PushUtil.doPushAction(PAAnydoorInternal
                                .getInstance().getContext(), pushMsgInfo);
                    }
                }, 1300); // 延迟执行推送动作
            } catch (Exception event) {
                Logger.e(event);
            }
        }

        // The UI resume and the shake reopen happen whether or not a push message was pending.
        UIManager.getInstance().onActivityResume();
        ADShakeManager.getInstance().openShake();
    }

    /**
     * activity onStop
     */
    public void onActivityStop() {
        final Context appContext = PAAnydoorInternal.getInstance().getContext();
        Logger.i("ADShakeManager", "挂在后台");
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        } else {
            // Shake is closed only when this app's own process is neither foreground nor visible,
            // or when the keyguard is restricting input. A missing system service or an empty
            // process list returns early and leaves shake unchanged.
            ActivityManager activityManager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) appContext
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (activityManager == null || keyguardManager == null) {
                return;
            }

            // 获取所有活动进程
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null || appProcesses.size() == 0) {
                return;
            }

            // The process is matched by package name, and the loop stops as soon as shake has been
            // closed.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (TextUtils.equals(appProcess.processName, appContext.getPackageName())) {
                    boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();

                    if (isBackground || isLockedState) {
                        ADShakeManager.getInstance().closeShake();
                        break;
                    }
                }
            }
        }
    }

    /**
     * activity onDestroy
     */
    public void onActivityDestory() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        Logger.i(TAG, "onActivityDestroy start");

        // The receiver is unregistered at most once, because the field is set to null afterward
        // and later destroy calls skip this block.
        if (rymBroadcastReceiver != null) {
            if (PAAnydoorInternal.getInstance().getContext() != null) {
                //检查广播监听器状态， 如果未注册， 不进行操作
                if (rymBroadcastReceiver.registered) {
                    PAAnydoorInternal.getInstance().getContext().unregisterReceiver(rymBroadcastReceiver);
                    rymBroadcastReceiver = null;
                }
            }
        }

        // Only the stored Activity is cleared; the application context stays set, so the SDK still
        // counts as initialized after this method.
        ImageFetcherUtil.releaseImageFetcher();
        ADWebCacheManager.getInstance().release();
        UIManager.getInstance().onActivityDestroy();
        ADShakeManager.getInstance().closeShake();
        PAAnydoorInternal.getInstance().setActivity(null);
        ModuleInstaller.getInstance().release();
    }

    /**
     * 釋放event bus对象
     */
    public void onActivityFinish() {
        // Unlike most methods here, this one has no initialization check and always releases the
        // event bus.
        EventBus.getDefault().releaseEventBus();
    }

    /**
     * 获取服务工具的高度
     */
    public int getPluginHeight() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return 0;
        }

        // Returns 0 when uninitialized; otherwise the pixel value reported by PluginFitUtils.
        return PluginFitUtils.getInstance().getPluginWidthPx();
    }

    /**
     * 共享数据存储，只能存字符串
     *
     * @param key 存储key
     * @param val 存储value
     */
    public void setShareData(String key, String val) {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        // Values are stored as strings through PreferencesUtils, keyed by the caller's key.
        PreferencesUtils.setShareData(PAAnydoorInternal.getInstance().getContext(), key, val);
    }

    /**
     * 获取共享数据
     *
     * @param key 数据对应的key
     */
    public String getShareData(String key) {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            // Returns null rather than an empty string when the SDK is uninitialized.
            return null;
        }

        return PreferencesUtils.getShareData(PAAnydoorInternal.getInstance().getContext(), key);
    }

    /**
     * 清除共享数据
     */
    public void clearShareData() {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        PreferencesUtils.clearShareData(PAAnydoorInternal.getInstance().getContext());
    }

    /**
     * 设置talkdata统计数据
     *
     * @param model 模块
     * @param event 事件
     * @param Map   数据
     */
    public void setTalkingData(String model, String event, Map<String, String> Map) {
        if (null == PAAnydoorInternal.getInstance().getContext()) {
            Logger.i(TAG, "任意门没有初始化");
            return;
        }

        // The caller's map is modified in place: a fixed "PluginId" entry replaces any PluginId
        // already there, and a null map throws NullPointerException.
        Map.put("PluginId", "PA01100000000_02_XXZX");
        TDManager.setTalkingData(model, event, Map);
    }

    /**
     * 事件总线入口
     * @param eventName  事件名
     * @param callback   回调
     */
    public static void postEvent(String eventName,IModuleCallback callback){
        // There is no initialization check; the stored context is passed as it is, which is null
        // before init.
        ADAnydoorRoute.getInstance().postEvent(eventName, PAAnydoorInternal.getInstance().getContext(), callback);
    }

    /**
     * 程式化跳转中屏
     */
    public Boolean switchToCenterScreen() {
        // The second menu is dismissed before the toggle is checked, so it closes even when this
        // method returns false.
        SecondMenu secondMenu = SecondMenu.getInstance();
        if (secondMenu.isShow()) {
            secondMenu.dismiss();
        }

        // Returns false only when the SDK is initialized and the toggle is off; when it is
        // uninitialized, the call still reaches UIManager.
        if (null != PAAnydoorInternal.getInstance().getContext()
                && !AnyDoorToggle.getInstance(
                    PAAnydoorInternal.getInstance().getContext().getApplicationContext()).
                        isToggle()) {
            return false;
        } else {
            return UIManager.getInstance().switchToScreen();
        }
    }

    /**
     * 主窗口滚动接口
     */
    public void onScollHostView(boolean animation, int scrollY, boolean onTouch) {
        // setHostViewScroll is called when the context is null or the toggle is on; scrollY and
        // onTouch are not forwarded.
        if (null == PAAnydoorInternal.getInstance().getContext()
                || AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance()
                .getContext().getApplicationContext())
                .isToggle()) {
            UIManager.getInstance().setHostViewScroll(animation);
        }
    }

    /**
     * 任意门设置信息条动画监听器，由开发者实现
     *
     * @param infoBarAnimListener infoBarAnimListener
     */
    public void setInfoBarAnimListener(AnydoorView.InfoBarAnimListener infoBarAnimListener) {
        // The listener is attached only if the view already exists; a call made before the view is
        // created has no effect.
        if (UIManager.getInstance().getAnydoorView() != null) {
            UIManager.getInstance().getAnydoorView().infoBarAnimListener = infoBarAnimListener;
        }
    }

    /**
     * String flags exposed to callers as public constants.
     */
    public static final String REMOVE = "YES";
    public static final String NOTREMOVE = "NO";

    // 设置插件打开动画，从哪个方向打开
    public static final String OPEN_PLUGIN_ANIM_RIGHT_LEFT = "RIGHT_LEFT";
    public static final String OPEN_PLUGIN_ANIM_LEFT_RIGHT = "LEFT_RIGHT";
    public static final String OPEN_PLUGIN_ANIM_BOTTOM_TOP = "BOTTOM_TOP";

    /**
     * "prd" is the value initAnydoorInfo compares against to turn off DEBUG and the timing log.
     */
    public static final String ANYDOORINFO_ENV_PRD = "prd";
    public static final String ANYDOORINFO_ENV_STG2 = "stg2";
    public static final String ANYDOORINFO_LOGSTATE_OPEN = "open";
    public static final String ANYDOORINFO_LOGSTATE_COLSE = "close";

    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";

    /**
     * 网络状态变化广播监听
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Written by the background init after registration and read by onActivityDestory before
         * unregistering.
         */
        private boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A null action would throw here, and the catch below logs it.
                if (null != intent && intent.getAction().
                    equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager mConnectivity =
                            (ConnectivityManager) context.
                                    getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                    // Each broadcast reporting an available network triggers a plugin update, a
                    // monitor notice request and an online module data request. Because this
                    // action is sticky, the current state is also delivered once right after
                    // registration.
                    if (info != null && info.isAvailable()) {
                        // 网络可用时更新数据
                        ADPluginUpdateManager.getInstance().updatePlugins();
                        ADMonitorNoticeTime.getInstance().requstMonitorNoticeTiem();
                        ModuleDownloadManager.getInstance().requestOnlineModuleData(context);

                        info.getTypeName();
                        info.getType();
                    }
                }
            } catch (Exception event) {
                // Exceptions are logged and swallowed so that a failure in one refresh does not
                // propagate out of onReceive.
                Logger.i(TAG, "onReceive出错:" + event.toString());
            }

        }

    }
}
