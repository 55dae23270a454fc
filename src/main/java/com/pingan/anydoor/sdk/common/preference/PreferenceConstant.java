/*
 * Key names for values kept in the SDK's shared preference files. PreferencesUtils decides which
 * file and which value type each key is used with. The stored strings, not the Java constant
 * names, are what identify data on the device.
 */
package com.pingan.anydoor.sdk.common.preference;

public class PreferenceConstant {
    /**
     * Changing any string value here points reads at a new key. Values already saved under the old
     * key are then no longer found, and the getter returns its default instead.
     */
    public static final String OPERATE_VERSION = "OperateVersion";

    public static final String DATAVERSION = "dataVersion";

    /**
     * PreferencesUtils.clearSharedPre resets this key to the string "0", while DATAVERSION is
     * reset to an empty string.
     */
    public static final String PLUGIN_DATA_VERSION = "plugin_DataVersion";

    public static final String VERSION = "version";
    
    public static final String COMMONBUSINESS_REQUEST_TIME = "commonBusinessReqTime";
    /**
     * clearSharedPre writes 0L to this key and to PLUGIN_REQUREST_TIME. After that, getLong
     * returns 0 here rather than the -1 it returns for a key with no entry.
     */
    public static final String MESSAGE_REQUEST_TIME = "messageRequestTime";
    public static final String CONFIG_REQUEST_RESULT = "configRequestResult";
    public static final String REQUEST_MSGCENTER_SWITCH  = "msgCenterSwitch";
    public static final String REQUEST_PLUGIN_AD_TIME = "requestPluginAd_Time";
    public static final String REQUEST_PLUGIN_TUCAO_SUCCESS = "requestPluginTuCaoSuccessTime";
    public static final String REQUEST_PLUGIN_TUCAO_TIME = "requestPluginTuCao_Time";
    public static final String REQUEST_REDDOTMSG_DISPLAY_TIME = "request_reddot_display_time";
    public static final String REQUEST_REDDOTMSG_DISPLAY_RESULT = "request_reddot_display_result";
    public static final String REQUEST_PLUGIN_RESULT = "pluginRequesResult";
    public static final String REQUEST_SILENT_DOWNLOAD_CONFIG_RESULT = "request_silent_download_config_result";
    // talkingdata
    public static final String PLUGIN_TALKkINGDATA = "plugin_talkingdata";
    // 消息推送配置
    public static final String PUSH_CONFIG = "pushConfig";
    // InfoBar最后的talkingdata数据
    public static final String INFOBAR_TAKINGDATE = "infobar_talkingdata";
    // 离线接收的消息
    public static final String LOACAL_PUSH_MESSAGE = "localPushMessage";
    // 插件和infobar开关切换最后的时间
    public static final String PLUGIN_SWITCH_TIME = "plugin_switch_time";
    // 插件类型是否为单独显示
    public static final String PLUGIN_TYPE_IS_SINGLE = "plugin_type_is_single";
    public final static String APP_REQUEST_TIME = "appLastReq_Time";



    /**
     * If these flags are stored with putBoolean, the two-argument getBoolean reads false for each
     * one until it is first written.
     */
    public static final String RED_MSG_IS_SHOWED = "redMsgDoraemonIsShowed";
    public static final String RIGHT_DORAEMON_IS_SHOWED = "rightDoraemonIsShowed";
    public static final String LEFT_DORAEMON_IS_SHOWED = "leftDoraemonIsShowed";
    public static final String MSG_PLANT_IS_SHOWED = "msgPlantDoraemonIsShowed";
    public static final String DOWNLOAD_CENTER_DORAEMON_IS_SHOWED = "dowloadCenterDoraemonIsShowed";

    public static final String LOGIN_TIME = "login_time";

    //开关的网络请求时间
    public static final String TOGGLE_REQUEST_TIME = "toggleRequest_Time";
    /**
     * For the rym-prefixed keys the constant names and the stored strings differ. Saved data must
     * therefore be looked up by the string value, not by the constant name.
     */
    public static final String MODULE_REQUREST_TIME = "rymModuleRequestTime";
    public static final String BANNER_REQUREST_TIME = "rymBannerRequest_Time";
    public static final String PLUGIN_REQUREST_TIME = "rymPluginRequestTime";
    public static final String PLUGIN_QUERYLOCAL_TIME = "rymPluginQueryLocalTime";
    public static final String PSWITCH_REQUREST_TIME = "rymPluginSwitchRequest_Time";
    public static final String PLUGIN_SWITCH = "rymPluginSwitch";
    public static final String ANYDOOR_SWITCH = "anyDoorSwitch";
    public static final String RIGHT_CFG_RESULT = "rymRightCfgResult";
    public static final String RIGHT_SCREEN_CFG_TIME = "rymPluginScreenRequest_Time";
    //自贴边时间
    public static final String SNAP_TO_LEFT_TIME = "rymSnapToLeftTime";
    // 开关数据版本号
    public static final String BULESWITCHVERSION = "buleSwitchVersion";
    // 开关请求时间
    public static final String BULESWITCH_REQUEST = "buleSwitchReq_Time";
    // 消息请求时间
    public static final String BULEMESSAGE_REQUEST = "buleMessageReq_Time";
    // 左滑开关
    public static final String BULELEFTRIGHTSWITCH = "leftRightSwitch";
    // 左滑页面是否已经显示
    public static final String ISSHOWLSWITCH = "isShowLSwitch";
    // 左滑开关
    public static final String BULELEFTRIGHTLSWITCH = "leftRightLSwitch";
    // 上下滑开关
    public static final String BULEUPDOWNSWITCH = "upDownSwtich";
    // 上下滑开关
    public static final String BULEUPDOWNLSWITCH = "upDownLSwtich";

    /**
     * Keys must stay distinct within one preference file, because a second write under the same
     * string replaces the first. All values listed here are currently unique, and the comparison
     * is case-sensitive.
     */
    public static final String LEFTINFOBAR_RTIME = "LeftinfobarRequestTime";





}
