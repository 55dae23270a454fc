/*
 * Holds process-wide settings in static fields. configure stores the app and channel ids, creates
 * a main-looper Handler when a context is set, and schedules SaveConfigTask2 to persist the ids.
 * getAppId and getChannelId read the same preference entries back when the in-memory value is
 * empty.
 */
package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.TreeMap;

class GlobalConfig {

    static String sessionId = null;
    static String deviceId = null;
    final static Map<String, Object> configMap = new TreeMap<String, Object>();
    static boolean initialized = false;
    static Context context = null;
    static Handler handler = null;
    static long lastPageTime = 0l;
    static boolean sendEnabled = false;
    static boolean collectEnabled = true;
    static boolean reportEnabled = true;
    static long lastSendTime;
    static FileChannel fileChannel;
    static String appId="";
    static String channelId="Default";
    static long sessionTimeout = 30 * 1000l;//30s
    /**
     * TextUtils.isEmpty("RYM") is false, so sdkName is "RYM" and the two keys below are
     * "RYM_APP_ID" and "RYM_CHANNEL_ID".
     */
    static final String sdkName = TextUtils.isEmpty("RYM")?"TD":"RYM";
    static final String appIdKey = sdkName+"_APP_ID";
    static final String channelIdKey = sdkName+"_CHANNEL_ID";


    static String getAppId(Context context){
       // The value is loaded lazily; with a null context the lookup is skipped and the current,
       // possibly empty, value is returned.
       if(StringUtils.isEmpty(appId) && context!=null){
           appId = PrefsHelper.getString(context,"TDRYM_app_pefercen_profile", "TDRYM_appId","");
       }
        return appId;
    }
    static void configure(String _appId,String _channelId){
        if(GlobalConfig.context!=null){
            GlobalConfig.handler = new Handler(GlobalConfig.context.getMainLooper());
        }
        // An id with a dash keeps only its second segment, so "ab-cd-ef" gives "cd". "ab-" splits
        // to a single element, the index error is caught, and appId becomes null.
        if(_appId!=null && !_appId.trim().isEmpty() && _appId.contains("-")) {
            String realAppId = null;
            try {
                realAppId = _appId.split("-")[1];
            } catch (Throwable ex) {
            }
            GlobalConfig.appId = realAppId;
        } else {
            GlobalConfig.appId = _appId;
        }

        if(_channelId!=null && !_channelId.trim().isEmpty()){
            GlobalConfig.channelId = _channelId;
        }

        // weather save config not relate with sdk initialized.
        StringUtils.execute(new SaveConfigTask2());
    }

    static String getChannelId(Context context){
        // The "Default" placeholder also triggers a reload, and the stored value replaces it even
        // when that value is empty.
        if(StringUtils.isEmpty(GlobalConfig.channelId) || GlobalConfig.channelId.equals("Default")){
            GlobalConfig.channelId = PrefsHelper.getString(context,"TDRYM_app_pefercen_profile", "TDRYM_channelId","");
        }
        return GlobalConfig.channelId;
    }
}
