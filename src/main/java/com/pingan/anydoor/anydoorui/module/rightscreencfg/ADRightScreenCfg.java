/*
 * Fetches the right-screen title configuration from the server when a given update time differs
 * from the cached one, and stores each field in the "rymRightCfgResult" preferences file.
 * checkAndUpdateRightScreenCfg checks the in-flight flag, the network state and the cached time,
 * and updateQuestInfo sends the request. The success callback records the time and passes the
 * response to saveCfgInfo, which writes the body through setRightScreenInfo and posts an event.
 * The static getRightScreenCfg then rebuilds a RightScreenDTO from the same keys, while
 * mUpdateTime and isRequesting carry state from the call into its asynchronous callback.
 */
package com.pingan.anydoor.anydoorui.module.rightscreencfg;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightScreenDTO;
import com.pingan.anydoor.anydoorui.module.rightscreencfg.model.RightTitleMsg;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.util.Map;

public class ADRightScreenCfg {

    private static final String TAG = "ADRightScreenCfg";
    /**
     * Holds the time from the last call that passed the network check; the success callback saves
     * it under "rymPluginScreenRequest_Time", so the same time does not trigger another request.
     */
    private String mUpdateTime;
    private volatile boolean isRequesting = false; //是否正在请求

    private ADRightScreenCfg() {

    }

    public static ADRightScreenCfg getInstance() {
        return ADRightScreenCfg.SingletonHolder.INSTANCE;
    }

    /**
     * Can be read without the singleton. Each field falls back to "" when its key is missing, and
     * a null context yields a RightScreenDTO whose setters were never called. The key names,
     * including the capitalized "TitleUrl" keys, must match those written in setRightScreenInfo.
     */
    public static RightScreenDTO getRightScreenCfg(Context context){
        RightScreenDTO resultVo = new RightScreenDTO();
        if(context != null) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("rymRightCfgResult",Context.MODE_PRIVATE);
            String classifyType = sharedpreferences.getString("classifyType","");
            String rowTitle1 = sharedpreferences.getString("rowTitle1","");
            String rowTitle2 = sharedpreferences.getString("rowTitle2","");
            String rowTitle3 = sharedpreferences.getString("rowTitle3","");
            String titleBgColor = sharedpreferences.getString("titleBgColor","");
            String textColor = sharedpreferences.getString("textColor","");
            String titleUrl1 = sharedpreferences.getString("TitleUrl1","");
            String titleUrl2 = sharedpreferences.getString("TitleUrl2","");
            String titleUrl3 = sharedpreferences.getString("TitleUrl3","");
            String classTypeStr = sharedpreferences.getString("classTypeStr","");
            String pluginId1 = sharedpreferences.getString("pluginId1","");
            String pluginId2 = sharedpreferences.getString("pluginId2","");
            String pluginId3 = sharedpreferences.getString("pluginId3","");

            resultVo.setClassifyType(classifyType);
            resultVo.setRowTitle1(rowTitle1);
            resultVo.setRowTitle2(rowTitle2);
            resultVo.setRowTitle3(rowTitle3);
            resultVo.setTitleBgColor(titleBgColor);
            resultVo.setTextColor(textColor);
            resultVo.setTitleUrl1(titleUrl1);
            resultVo.setTitleUrl2(titleUrl2);
            resultVo.setTitleUrl3(titleUrl3);
            resultVo.setClassTypeStr(classTypeStr);
            resultVo.setPluginId1(pluginId1);
            resultVo.setPluginId2(pluginId2);
            resultVo.setPluginId3(pluginId3);
        }
        return resultVo;
    }

    public void checkAndUpdateRightScreenCfg(String updateTime) {
        // A call made while a request is in flight is dropped, and its updateTime is not kept for
        // later.
        if (!isRequesting) {
            Logger.i(TAG,"checkAndUpdateRightScreenCfg");
            if ("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))) { //无网络
                Logger.d(TAG,"网络不可用－－");
                return;
            }
            mUpdateTime = updateTime;
            String cacheTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "rymPluginScreenRequest_Time", "");
            // For example, a cached "" or "T1" with an updateTime of "T2" sends a request, while
            // "T2" against "T2" does not; updateTime must not be null, since equals is called on
            // it.
            if (TextUtils.isEmpty(cacheTime) || !mUpdateTime.equals(cacheTime)) {
                Logger.i(TAG,"后台数据更新,时间不一致，需要请求后台");
                updateQuestInfo();
            } else {
                Logger.i(TAG,"本地缓存时间和后台时间一致，不请求");
            }
        }

    }

    private void updateQuestInfo() {
        // Returning before isRequesting is set means the next check will try again.
        if (!HttpConstants.hasRequiredAnydoorInfo()) {
            Logger.d(TAG,"参数是否为空"+!HttpConstants.hasRequiredAnydoorInfo());
            return;
        }
        Map<String, String> parmaMap = HttpConstants.getAnydoorInfoRequestParams();
        isRequesting = true;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().<UINetApi>create(UINetApi.class).getRightScreenCfg(getURL(), parmaMap), new INetCallback<RightTitleMsg>() {
            @Override
            public void onSuccess(RightTitleMsg rightScreenCfg) {
                Logger.i(TAG,"成功请求到右屏插件titile配置信息:" + rightScreenCfg);
                isRequesting = false;
                // Saved before saveCfgInfo checks the code, so any successful callback, even one
                // whose code is not "0", marks this time as fetched.
                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "rymPluginScreenRequest_Time", mUpdateTime);
                saveCfgInfo(rightScreenCfg);
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.i(TAG," request failed = "+s);
                isRequesting = false;
            }
        });
    }

    private void saveCfgInfo(RightTitleMsg rightTitleMsg) {
        if (rightTitleMsg == null || !"0".equals(rightTitleMsg.getCode())) {
            return;
        }
        // A null body is still passed on; setRightScreenInfo then overwrites every key with "",
        // which clears the cached configuration, and the event is still posted.
        RightScreenDTO rightScreenDTO = rightTitleMsg.getBody();
        Logger.i(TAG,"成功请求到右屏插件titile配置信息:"+(rightScreenDTO == null?"":rightScreenDTO.toString()));
        setRightScreenInfo(PAAnydoorInternal.getInstance().getContext(),rightScreenDTO);
        // Posted after setRightScreenInfo returns, so a listener that calls getRightScreenCfg
        // reads the newly written values.
        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_RIGHT_CFG,null));
    }

    private void setRightScreenInfo(Context context, RightScreenDTO cfg){
        if(context != null) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("rymRightCfgResult",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Both branches write the same thirteen keys, so no field from an older configuration
            // survives.
            if (cfg == null) {
                editor.putString("classifyType","");
                editor.putString("rowTitle1","");
                editor.putString("rowTitle2","");
                editor.putString("rowTitle3","");
                editor.putString("titleBgColor","");
                editor.putString("textColor","");
                editor.putString("TitleUrl1","");
                editor.putString("TitleUrl2","");
                editor.putString("TitleUrl3","");
                editor.putString("classTypeStr","");
                editor.putString("pluginId1","");
                editor.putString("pluginId2","");
                editor.putString("pluginId3","");
            } else {
                editor.putString("classifyType",cfg.getClassifyType());
                editor.putString("rowTitle1",cfg.getRowTitle1());
                editor.putString("rowTitle2",cfg.getRowTitle2());
                editor.putString("rowTitle3",cfg.getRowTitle3());
                editor.putString("titleBgColor",cfg.getTitleBgColor());
                editor.putString("textColor",cfg.getTextColor());
                editor.putString("TitleUrl1",cfg.getTitleUrl1());
                editor.putString("TitleUrl2",cfg.getTitleUrl2());
                editor.putString("TitleUrl3",cfg.getTitleUrl3());
                // Called with classifyType just before classTypeStr is read, so whatever it sets
                // on the DTO is what gets stored.
                cfg.conversionClassType4Str(cfg.getClassifyType());
                editor.putString("classTypeStr",cfg.getClassTypeStr());
                editor.putString("pluginId1",cfg.getPluginId1());
                editor.putString("pluginId2",cfg.getPluginId2());
                editor.putString("pluginId3",cfg.getPluginId3());
            }
            // commit writes synchronously before returning, so the values are stored before
            // saveCfgInfo posts its event; its boolean result is not checked.
            editor.commit();
        }
    }

    private String getURL() {
        String URL;
        // Any environment other than "prd", null included, picks the non-production endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            URL = "https://service.example/maam/getRightScreenCfg.do";
        } else {
            URL = "https://service-stg.example:9041/maam/getRightScreenCfg.do";
        }
        return URL;
    }

    private static class SingletonHolder {
        private static final ADRightScreenCfg INSTANCE = new ADRightScreenCfg();
    }
}
