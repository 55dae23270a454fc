/*
 * Polls a monitor endpoint for each business's last update time and forwards each time to the
 * module that owns that business, which then decides whether to refresh. requstMonitorNoticeTiem
 * checks the isRequesting flag and network, updateMonitorInfo sends the request when the required
 * anydoor info is present, and the reply is handed to a pool thread for saveMonitorInfo.
 * saveMonitorInfo walks the BusinessUpdate list and dispatches by business name. Most branches run
 * only while AnyDoorToggle.isToggle() is true, but the "isOpen" entry always goes to AnyDoorToggle
 * so the switch itself can be refreshed while off.
 */
package com.pingan.anydoor.anydoorui.module.moninotice;

import com.pingan.anydoor.anydoorui.UIModule;
import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.anydoorui.module.bubble.ADBubbleManager;
import com.pingan.anydoor.anydoorui.module.bulemsg.ADBlueOperationMsgManager;
import com.pingan.anydoor.anydoorui.module.buleswitch.ADBlueSwitchManager;
import com.pingan.anydoor.anydoorui.module.configure.AnyDoorToggle;
import com.pingan.anydoor.anydoorui.module.moninotice.model.BusinessUpdate;
import com.pingan.anydoor.anydoorui.module.moninotice.model.MonMessage;
import com.pingan.anydoor.anydoorui.module.pluginswitch.ADPSwitchManager;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.ADRightScreenCfg;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;

import java.util.List;
import java.util.Map;

/**
 * 大触角模块监视管理类，根据后台返回的各业务更新时间通知对应模块检查更新
 * 
 */
public class ADMonitorNoticeTime {

    private static final String TAG = "ADMonitorNoticeTime";

    /**
     * These constants are matched against BusinessUpdate.getBusiness(), and each selects one
     * branch in saveMonitorInfo.
     */
    private static final String OPEN = "isOpen"; //大触角开关

    private static final String BLUESWITCHMSG = "getBlueSwitchMsg"; // 蓝牙开关

    private static final String YAOYIYAOCFG = "getYaoyiyaoServiceCfg"; // 摇一摇

    private static final String SWITCHMSG = "getSdkSwitchMsg"; // 服务配置信息

    private static final String BUBBLECFGLIST = "getServicerBubbleCfgList"; // 气泡

    private static final String APPLIST = "getAppLoadingList"; // 添加app列表

    private static final String TUCAO = "getBuoyList"; // 吐槽

    private static final String BANNERLIST = "getBannerListByAppId"; // 活动banner

    private static final String BLUEOPERATION = "getBlueOperationMsg"; // 蓝牙运营通知接口

    private static final String PLUGINLIST = "getPluginList"; // 插件 UI 接口

    private static final String VOICECOMMAND = "getVoiceCommandMapperList"; // 语音调用设置列表接口

    private static final String RIGHTSCREENCFG = "getRightScreenCfg"; // 新版右侧运营模块接口

    private static final String OPERATEBANNER = "getSdkOperateBanner"; // 新版大陆右侧运营banner

    private static final String GENERICCFG = "getGenericCfg"; // 通用配置



    //是否正在请求监控通知时间
    private volatile boolean isRequesting = false;


    /**
     * Private; the only instance comes from SingletonHolder.
     */
    private ADMonitorNoticeTime() {

    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded, on the first call here, and class
     * initialisation ensures it is built once.
     */
    public static ADMonitorNoticeTime getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断网络状况，可用时请求监控通知时间
     */
    public void requstMonitorNoticeTiem() {
        // Returns at once while a request is outstanding; the flag is set in updateMonitorInfo and
        // cleared in both callbacks.
        if (!isRequesting) {
            Logger.i(TAG, "check  requstMonitorNoticeTiem");
            // NetworkUtil reports "INVALID" when there is no usable network; in that case only a
            // log line is written.
            if("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))) {
                Logger.d(TAG, "网络不可用－－");
            }else {
                updateMonitorInfo();
            }
        }
    }

    /**
     * 查詢各個模塊是否需要更新
     */
    private void updateMonitorInfo() {
        // Returns before isRequesting is set, so a later call checks again rather than staying
        // blocked.
        if (!HttpConstants.hasRequiredAnydoorInfo()) {
            Logger.d(TAG, "参数是否为空" + !HttpConstants.hasRequiredAnydoorInfo());
            return;
        }
        Map<String, String> map = HttpConstants.getAnydoorInfoRequestParams();
        // Set just before sending, after the parameter map is built.
        isRequesting = true;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(UINetApi.class).getMonitorNoticeTime(getURL(), map), new INetCallback<MonMessage>() {
            @Override
            public void onSuccess(final MonMessage result) {
                Logger.i(TAG,"业务接口更新监控通知 成功请求:"+result);
                // Cleared before the reply is processed, so a new poll may start while
                // saveMonitorInfo for this reply is still running.
                isRequesting = false;
                ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Module notifications run on a pool thread, not on the callback thread.
                        saveMonitorInfo(result);
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.i(TAG, " 业务接口更新监控通知 request failed = " + s);
                isRequesting = false;
            }
        });
    }

    /**
     * 保存监控数据
     * 
     * @param monData
     */
    private void saveMonitorInfo(final MonMessage monData) {
        // A null reply, a code other than "0", or a null or empty body leaves every module
        // untouched.
        if (null == monData) {
            return;
        }

        String code = monData.getCode();

        if (!"0".equals(code)) { // 失败请求
            return;
        }

        List<BusinessUpdate> businessList = monData.getBody();
        if (null == businessList || businessList.size() == 0) {
            return;
        }

        Logger.d(TAG, businessList.toString());

        // 对 data 数据进行更新
        for (BusinessUpdate businessUpdate : businessList) {
            String businessName = businessUpdate.getBusiness();
            if (BLUESWITCHMSG.equals(businessName)) { // 蓝牙
                // isToggle reads preferences for each entry; with FALSE stored, every branch
                // except isOpen is skipped.
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADBlueSwitchManager.getInstance().upDateBlueSwtichInit(businessUpdate.getUpdateTime());
                }

            } else if (YAOYIYAOCFG.equals(businessName)) { // 摇一摇
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADShakeManager.getInstance().getShakeDate(businessUpdate.getUpdateTime()); //摇一摇配置信息更新时间
                }
            } else if (SWITCHMSG.equals(businessName)) { // 服务配置信息
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADPSwitchManager.getInstance().checkAndUpdatePSwitch(businessUpdate.getUpdateTime());
                }
            } else if (BUBBLECFGLIST.equals(businessName)) { // 气泡
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADBubbleManager.getInstance().checkAndUpdate(businessUpdate.getUpdateTime());
                }
            } else if (APPLIST.equals(businessName)) { // 应用列表
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADAppManager.getInstance().checkAndUpdateAppList(businessUpdate.getUpdateTime());
                }
            } else if (BANNERLIST.equals(businessName)) { // 活动列表
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    // 发送banner更新时间
                    UIModule.getInstance().getRoute().postEvent("anydoorsdk://anydoor/h5Container/sendUpateBannerTime?param=" + businessUpdate.getUpdateTime(), null, null);
                }
            } else if (OPEN.equals(businessName)) { // 大触角开关
                // Not gated by isToggle so a closed switch can reopen. The new switch value is
                // stored asynchronously, so entries later in this same list still see the old
                // value.
                AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).requestAnyDoorToggleInfo(businessUpdate.getUpdateTime());
            } else if (TUCAO.equals(businessName)) { // 吐槽
                // The tucao and voice-command entries also need getRymRoute() to be non-null;
                // otherwise they are dropped without notice.
                if(PAAnydoorInternal.getInstance().getRymRoute() != null && AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    // 发送吐槽更新时间
                    Logger.d(TAG,"getBuoyList,通知监控是否需要更新");
                    PAAnydoorInternal.getInstance().getRymRoute().postEvent("anydoorsdk://anydoor/h5Container/sendUpateTuCaoTime?param=" + businessUpdate.getUpdateTime(), null, null);
                }


            } else if (BLUEOPERATION.equals(businessName)) { // 蓝牙运营接口
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADBlueOperationMsgManager.getInstance().upDateBlueOperationInit(businessUpdate.getUpdateTime());
                }

            } else if (PLUGINLIST.equals(businessName) || GENERICCFG.equals(businessName)) { // 插件及通用配置：此处不处理
            } else if (OPERATEBANNER.equals(businessName)) { // 大陆右侧运营接口
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADBannerManager.getInstance().checkAndUpdateBannerInfo(businessUpdate.getUpdateTime());
                }
            } else if (VOICECOMMAND.equals(businessName)) { // 语音设置列表
                if(PAAnydoorInternal.getInstance().getRymRoute() != null && AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    // 发送语音设置列表更新时间
                    Logger.d(TAG,"getVoiceCommandMapperList,通知监控是否需要更新");
                    PAAnydoorInternal.getInstance().getRymRoute().postEvent("anydoorsdk://anydoor/smartvoice/sendUpateVoiceCommandTime?param=" + businessUpdate.getUpdateTime(), null, null);
                }
            } else if (RIGHTSCREENCFG.equals(businessName)) {
                if(AnyDoorToggle.getInstance(PAAnydoorInternal.getInstance().getContext()).isToggle()) {
                    ADRightScreenCfg.getInstance().checkAndUpdateRightScreenCfg(businessUpdate.getUpdateTime());
                }
            }
        }
    }

    private static class SingletonHolder {
        private static final ADMonitorNoticeTime INSTANCE = new ADMonitorNoticeTime();
    }

    /**
     * "prd" selects the production endpoint; any other environment value, null included, selects
     * the staging one.
     */
    private String getURL() {
        String env = AnydoorInfoInternal.getInstance().environment;
        if ("prd".equals(env)) {
            return "https://config.example/maam/monitornotice/getMonitorNoticeTime.do";
        } else {
            return "https://config-stg.example:9041/maam/monitornotice/getMonitorNoticeTime.do";
        }
    }

}
