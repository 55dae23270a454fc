/*
 * Asks the server whether to show a red dot on plugins and posts a display event when the answer
 * is "Y". updateRedPointMsg decides per screen whether a request is needed, and doNetWork sends
 * it. The callback records the request time in preferences, and the next "center" check reads that
 * time. The volatile isRequesting flag spans the call and its asynchronous callback, so
 * overlapping calls are dropped.
 */
package com.pingan.anydoor.anydoorui.module.reddotmsg;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.reddotmsg.model.RedDotMsgContent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.common.utils.TimeUtil;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.Map;

public class ADPluginRedPointManager {
    private static final String TAG = "ADPluginRedPointManager";

    /**
     * Set just before sending and cleared in both callbacks; while it is true, every
     * updateRedPointMsg call returns at once.
     */
    private volatile boolean isRequesting = false;

    public static ADPluginRedPointManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ADPluginRedPointManager INSTANCE = new ADPluginRedPointManager();
    }

    private ADPluginRedPointManager() {
    }

    /** 更新 配置的红点 消息*/
    public void updateRedPointMsg(String screen) {
        Logger.d(TAG, "======current screen:" + screen);
        if(isRequesting) {
            return;
        }
        // For "center", at most one successful request is made per day; the stored time defaults
        // to -1 when none was saved, and a time from today skips the request.
        if(screen.equals("center") && TimeUtil.isToday(
                PreferencesUtils.getLong(PAAnydoorInternal.getInstance().getContext(), "request_reddot_display_time", -1))) {
            return;
        }
        // For "left", a request is made only when the personal plugins include this id; any other
        // screen value goes straight to the request, and screen must not be null.
        if (screen.equals("left") && !isPluginIdExist("PA01100000000_02_DYZX")) { return; }
        doNetWork();
    }

    private boolean isPluginIdExist(String uid) {
        // Scans the personal plugin list in order and returns false for an empty list.
        for (PluginInfo info: ADPluginManager.getPersonalPlugins()) {
            boolean isExist = info.getPluginUid().equals(uid);
            if (isExist) {
                return true;
            }
        }
        return false;
    }


    /** 请求网络 */
    private void doNetWork() {
        // With no network the flag stays false, so a later call can retry.
        if("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))) {
            return;
        }
        isRequesting = true;
        Map<String, String> parmaMap = HttpConstants.getAnydoorInfoRequestParams();
        Logger.d(TAG, "START GET REDPOT MSG");
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().<UINetApi>create(UINetApi.class)
                .getRedDotMsg(getUrl(), parmaMap), new INetCallback<RedDotMsgContent>() {
            @Override
            public void onSuccess(RedDotMsgContent content) {
                isRequesting = false;
                if(content == null || !"0".equals(content.getCode()) || content.getBody() == null) {
                    return;
                }
                Logger.i(TAG, content.getBody().getIsDisplay());
                // The time is stored whenever the code is "0" and a body exists, even when
                // isDisplay is not "Y", so the "center" screen won't ask again that day.
                PreferencesUtils.putLong(PAAnydoorInternal.getInstance().getContext(), "request_reddot_display_time", System.currentTimeMillis());
                if(content.getBody().getIsDisplay().equals("Y")) {
                    EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_REDDOT_DISPLAY_SHOW, false));
                }
            }

            @Override
            public void onFailed(int i, String s) {
                isRequesting = false;
                Logger.i(TAG, "error =" + i + s);
            }
        });

    }

    private String getUrl() {
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            return "https://service.example/lottery/subMsg/api/redDotDisplay.do";
        }
        return "https://service-stg.example:9041/lottery/subMsg/api/redDotDisplay.do";
    }
}
