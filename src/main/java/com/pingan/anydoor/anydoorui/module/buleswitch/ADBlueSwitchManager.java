/*
 * Keeps the breathing bar's scroll-direction switches in shared preferences and refreshes them
 * from a server only when needed. upDateBlueSwtichInit compares the given update time with the
 * last one saved under "buleSwitchReq_Time" and calls updateBlueSwtich when they differ or none is
 * saved. The request callback stores that time. If the response carries data whose dataVersion
 * differs from the one saved under "buleSwitchVersion", the callback writes the version and five
 * switch values to preferences and posts an EVENT_HOMEMSG_DATA_UPDATED event. The class exposes no
 * getter for the switches, so their current values live in preferences.
 */
package com.pingan.anydoor.anydoorui.module.buleswitch;

import android.text.TextUtils;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.anydoorui.module.buleswitch.model.BlueSwitch;
import com.pingan.anydoor.anydoorui.module.buleswitch.model.BlueSwitchData;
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

public class ADBlueSwitchManager {

    private static final String TAG = "ADBlueSwitchManager";

    /**
     * Set just before sending and cleared in both callbacks, so only one switch request is in
     * flight at a time; volatile makes each write visible to other threads.
     */
    private volatile boolean isBuleSwitchRequesting = false;

    private static final String GET_BLUE_SWTICH_PRD = "https://api.example/maam/blueswitch/getBlueSwitchMsg.do";

    private static final String GET_BLUE_SWTICH_STG = "https://api-stg.example:9041/maam/blueswitch/getBlueSwitchMsg.do";

    /**
     * Time passed to the latest accepted upDateBlueSwtichInit call; the success callback persists
     * it, so it must be set before the request is sent.
     */
    private String mUpdateBlueSwtichTime;

    private BlueSwitchData blueSwitchData;

    private static class SingletonHolder {
        private static final ADBlueSwitchManager INSTANCE = new ADBlueSwitchManager();
    }

    public static ADBlueSwitchManager getInstance() {
        return ADBlueSwitchManager.SingletonHolder.INSTANCE;
    }

    public void upDateBlueSwtichInit(String updateBlueSwtichTime){


        // While a request is in flight the whole call is ignored, including the new time, so
        // mUpdateBlueSwtichTime still matches the pending request.
        if (!isBuleSwitchRequesting){
            this.mUpdateBlueSwtichTime = updateBlueSwtichTime;
            String buleSwitchTime = PreferencesUtils.getString(
                    PAAnydoorInternal.getInstance().getContext(), "buleSwitchReq_Time", "");
            // With "T1" saved, passing "T1" skips the request; passing "T2", or passing anything
            // when nothing is saved, sends one.
            if (!TextUtils.isEmpty(buleSwitchTime) && buleSwitchTime.equals(mUpdateBlueSwtichTime)) {
                Logger.i(TAG,"缓存更新时间和服务器时间一致，不满足更新机制");
            } else {
                Logger.i(TAG,"呼吸条消息滚动方式(上下 or 左右) 开关   后台有更新需要更新");
                // 更新 开关
                updateBlueSwtich();
            }
        }
    }


    private String getBuleSwitchURL() {
        String reqUrl = "";
        // Any environment value other than "prd", including null, selects the staging endpoint.
        if ("prd".equals(AnydoorInfoInternal.getInstance().environment)) {
            reqUrl = GET_BLUE_SWTICH_PRD;
        } else {
            reqUrl = GET_BLUE_SWTICH_STG;
        }
        return reqUrl;
    }

    /**
     * 发起网络请求 更新呼吸条开关
     */
    private void updateBlueSwtich() {
        // Returns before the flag is set and without saving the time, so a later call with the
        // same time requests again.
        if("INVALID".equals(NetworkUtil.getNetWorkStr(PAAnydoorInternal.getInstance().getContext()))){//无网络时不请求
            return;
        }
        // 获取查询接口 参数列表
        Map<String, String> toBlueSwticth = HttpConstants.getAnydoorInfoRequestParams();
        isBuleSwitchRequesting = true;
        // 调用 接口
        NetAPI.getInstance().sendRequest(
                NetAPI.getInstance().create(UINetApi.class).getBlueSwitch(getBuleSwitchURL(), toBlueSwticth),
                new INetCallback<BlueSwitch>() {
                    @Override
                    public void onSuccess(BlueSwitch blueSwitch) {
                        isBuleSwitchRequesting = false;

                        // Saved on every success before the body is checked, so even a response
                        // with a null body or an unchanged version stops further requests for this
                        // time.
                        PreferencesUtils.putString(
                                PAAnydoorInternal.getInstance().getContext(),
                                "buleSwitchReq_Time", mUpdateBlueSwtichTime);
                        if (blueSwitch != null) {
                            if (blueSwitch.getBody() != null) {
                                if (blueSwitch.getBody().getData() != null) {
                                    String dataVersionCode = blueSwitch.getBody()
                                            .getDataVersion();
                                    // Only a changed version rewrites the switches; an unchanged
                                    // version skips all writes and the event.
                                    if (isNewVersionData(
                                            dataVersionCode,
                                            "buleSwitchVersion")) {
                                        BlueSwitchData data = blueSwitch.getBody()
                                                .getData();

                                        // Storing the version makes the next response with the
                                        // same version count as not new.
                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "buleSwitchVersion",
                                                dataVersionCode);


                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "leftRightSwitch",
                                                data.getLeftRightSwitch());

                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "upDownSwtich",
                                                data.getUpDownSwitch());

                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "isShowLSwitch",
                                                data.getIsShowLSwitch());

                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "leftRightLSwitch",
                                                data.getLeftRightLSwitch());

                                        PreferencesUtils.putString(
                                                PAAnydoorInternal.getInstance().getContext(),
                                                "upDownLSwtich",
                                                data.getUpDownLSwitch());

                                        // Posted only after all five values are written, so a
                                        // listener reading preferences sees the complete new set.
                                        notifyDataChanged();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Clears the flag without saving the time, so a later call with the same
                        // time retries.
                        isBuleSwitchRequesting = false;
                    }
                });

    }

    private void notifyDataChanged() {
       EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_HOMEMSG_DATA_UPDATED, null));
    }

    /**
     * Reads the cached version with "" as default and reports a change whenever it differs from
     * newVerson. Cached "3" with new "4" gives true, new "3" gives false, and with nothing cached
     * any non-empty version, or null, counts as new.
     */
    private boolean isNewVersionData(String newVerson, String sdcardVersionCodeKey) {
        String cacheVersonCode = PreferencesUtils.getString(
                PAAnydoorInternal.getInstance().getContext(), sdcardVersionCodeKey, "");
        boolean isNewVerson = (cacheVersonCode != null && !cacheVersonCode
                .equals(newVerson));
        return isNewVerson;
    }

}
