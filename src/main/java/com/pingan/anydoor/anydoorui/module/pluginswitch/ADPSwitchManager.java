/*
 * Fetches the plugin switch value from the server when a given update time differs from the one
 * last stored, and caches it in preferences. checkAndUpdatePSwitch checks the in-flight flag, the
 * network state and the cached time. updataSwitchInfo then sends the request, and its success
 * callback records the time and hands the response to savePSwitchInfo. savePSwitchInfo stores the
 * switch string under "rymPluginSwitch" and posts an event so plugin listeners can react. The
 * single instance keeps mUpdateSwitchTime and isRequesting between the call and its asynchronous
 * callback.
 */
package com.pingan.anydoor.anydoorui.module.pluginswitch;

import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.pluginswitch.model.MsgData;
import com.pingan.anydoor.anydoorui.module.pluginswitch.model.PluginSwitchMsg;
import com.pingan.anydoor.anydoorui.module.pluginswitch.model.SwitchMsgBody;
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

public class ADPSwitchManager {

    private static final String TAG = "ADPSwitchManager";
    /**
     * Holds the time from the last call that passed the network check; the success callback
     * persists this value, so it must be set before the request is sent.
     */
    private String mUpdateSwitchTime;
    private volatile boolean isRequesting = false; //是否正在请求

    private ADPSwitchManager() {
    }

    public static ADPSwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void checkAndUpdatePSwitch(String updateSwitchTime) {
        // A call made while a request is in flight is ignored, even if it carries a newer time,
        // and that time is not kept for later.
        if (!isRequesting) {
            Logger.i(TAG,"checkAndUpdatePSwitch");
            if ("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))) { //无网络
                Logger.d(TAG,"网络不可用－－");
                return;
            }
            mUpdateSwitchTime = updateSwitchTime;
            String cacheTime = PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "rymPluginSwitchRequest_Time", "");
            // For example, a cached "" or "A" with a new "B" sends a request, while a cached "B"
            // with a new "B" does not; updateSwitchTime must not be null, since equals is called
            // on it.
            if (TextUtils.isEmpty(cacheTime) || !mUpdateSwitchTime.equals(cacheTime)) {
                Logger.i(TAG,"后台数据更新,时间不一致，需要请求后台");
                updataSwitchInfo();
            } else {
                Logger.i(TAG,"本地缓存时间和后台时间一致，不请求");
            }
        }
    }

    private void updataSwitchInfo() {
        // Returning here leaves isRequesting false, so the next check tries again.
        if (!HttpConstants.hasRequiredAnydoorInfo()) {
            Logger.d(TAG,"参数是否为空"+!HttpConstants.hasRequiredAnydoorInfo());
            return;
        }
        Map<String, String> parmaMap = HttpConstants.getAnydoorInfoRequestParams();
        isRequesting = true;
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().<UINetApi>create(UINetApi.class).getPluginSwitch(getURL(), parmaMap), new INetCallback<PluginSwitchMsg>() {
            @Override
            public void onSuccess(PluginSwitchMsg pluginSwitchMsg) {
                Logger.i(TAG,"成功请求到插件换一换开关:" + pluginSwitchMsg);
                isRequesting = false;
                // The time is stored for any successful callback before savePSwitchInfo checks the
                // code, so a response whose code is not "0" still stops repeat requests for the
                // same time.
                PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "rymPluginSwitchRequest_Time", mUpdateSwitchTime);
                savePSwitchInfo(pluginSwitchMsg);
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.i(TAG," request failed = "+s);
                isRequesting = false;
            }
        });
    }

    private void savePSwitchInfo(PluginSwitchMsg pluginSwitchMsg) {
        if (pluginSwitchMsg == null || !"0".equals(pluginSwitchMsg.getCode())) {
            return;
        }
        SwitchMsgBody body = pluginSwitchMsg.getBody();
        if (body == null) {
            return;
        }
        MsgData msgData = body.getData();
        if (msgData == null) {
            return;
        }
        String result = msgData.sdkSwitch;
        PreferencesUtils.putString(PAAnydoorInternal.getInstance().getContext(), "rymPluginSwitch", result);
        // Posted only after the value is written, so listeners that read "rymPluginSwitch" see the
        // new switch.
        EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_SWITCH_ADD,null));
    }

    private String getURL() {
        // Any environment other than "prd", null included, selects the non-production endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            return "https://service.example/maam/sdkswitch/getSdkSwitchMsg.do";
        } else {
            return "https://service-stg.example:9041/maam/sdkswitch/getSdkSwitchMsg.do";
        }
    }

    private static class SingletonHolder {
        private static final ADPSwitchManager INSTANCE = new ADPSwitchManager();
    }
}
