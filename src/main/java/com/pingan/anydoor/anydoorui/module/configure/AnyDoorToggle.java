/*
 * Keeps the anydoor on/off state in preferences under "anyDoorSwitch" and refreshes it from the
 * server when told of a new update time. requestAnyDoorToggleInfo compares the given time with the
 * one saved under "toggleRequest_Time" and calls getSwitchFromServer only when network is present
 * and the two differ. The reply is handled on a pool thread, which saves the time and stores the
 * switch value that isToggle later reads. mIsRequesting is set before sending and cleared on every
 * callback path, so overlapping requestAnyDoorToggleInfo calls are skipped meanwhile.
 */
package com.pingan.anydoor.anydoorui.module.configure;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.anydoor.anydoorui.UINetApi;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.utils.NetworkUtil;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;

import java.util.Map;

/**
 * 大触角开关管理类，大触角初始化过程，首先查询大触角开关状态，根据大触角状态继续数据的拉取
 * 服务器更新时间与上次请求时间一致时不重新请求；默认开启
 */
public class AnyDoorToggle {

    private static final String TAG = AnyDoorToggle.class.getSimpleName();

    /**
     * Created lazily by getInstance with the first Context passed in; contexts given to later
     * calls are ignored.
     */
    private static AnyDoorToggle anyDoorToggle = null;

    /**
     * Volatile because it is set on the calling thread but cleared on the network callback and
     * pool threads.
     */
    private volatile boolean mIsRequesting = false;

    private Context mContext;

    /**
     * Update time from the latest requestAnyDoorToggleInfo call that had network; written to
     * "toggleRequest_Time" once a non-null reply arrives, whatever it holds at that moment.
     */
    private String mUpdateTime;

    private static final String PARAM_ENABLE = "enable";

    private static final String PARAM_ENABLE_VALUE = "y";

    /**
     * Stored under "anyDoorSwitch"; any stored value other than TRUE makes isToggle return false.
     */
    private static final int TRUE = 1; // 大触角打开

    private static final int FALSE = 2; // 大触角关闭

    private static final String TXT_DEVICE_ID = "txtDeviceId";

    private static final String TXT_DEVICE_ID_VALUE = "test";

    private static final String TOGGLE_PRD_URL = "https://config.example/maam/isOpen.do";

    private static final String TOGGLE_STG_URL = "https://config-stg.example:9041/maam/isOpen.do";


    private AnyDoorToggle(Context context) {
        this.mContext = context;
    }

    public static AnyDoorToggle getInstance(Context context) {
        if (anyDoorToggle == null) {
            anyDoorToggle = new AnyDoorToggle(context);
        }
        return anyDoorToggle;
    }

    /**
     * 查询大触角是否打开
     */
    public boolean isToggle() {
        // A missing key reads as TRUE, so the feature counts as open until a reply stores FALSE.
        int switchType = PreferencesUtils.getInt(mContext, "anyDoorSwitch", TRUE);
       return switchType == TRUE;
    }

    /**
     * 请求开关状态
     * @param updateTime
     */
    public void requestAnyDoorToggleInfo(String updateTime) {
        if (!mIsRequesting) {
            // 是否有网
            if (NetworkUtil.hasNetWork(this.mContext)) {
                this.mUpdateTime = updateTime;
                String timestr = PreferencesUtils.getString(mContext, "toggleRequest_Time", "");
                // With "A" saved and updateTime "A", nothing is sent; with updateTime "B", or
                // nothing saved, the server is queried. mUpdateTime is overwritten in both cases.
                if (!TextUtils.isEmpty(timestr) && timestr.equals(mUpdateTime)) {
                    Logger.i(TAG, "对比服务器时间，不需要重新请求");
                } else {
                    Logger.i(TAG, "对比服务器时间，不一致需要重新请求");
                    getSwitchFromServer();
                }
            }
        }
    }

    /**
     * 服务器获取大触角开关状态
     */
    public void getSwitchFromServer() {
        Log.i(TAG,"getSwitchFromServer");
        // Set before sending so requestAnyDoorToggleInfo calls made while the reply is pending
        // return without a second request.
        mIsRequesting = true;
        Map<String, String> map = HttpConstants.getAnydoorInfoRequestParams();
        // Two fixed entries are added on top of the shared request params from HttpConstants.
        map.put(TXT_DEVICE_ID, TXT_DEVICE_ID_VALUE);
        map.put(PARAM_ENABLE, PARAM_ENABLE_VALUE);
        Log.i(TAG,map.toString());
        Log.i(TAG,"appid = " + AnydoorInfoInternal.getInstance().appId);
        NetAPI.getInstance().sendRequest(NetAPI.getInstance().create(UINetApi.class).getIsOpen(getURL(), map), new INetCallback<AnyDoorSwitch>() {
            @Override
            public void onSuccess(final AnyDoorSwitch result) {
                // The reply is processed on a pool thread, off the callback thread.
                ThreadPoolUtil.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null result clears mIsRequesting and returns without saving anything,
                        // so a later requestAnyDoorToggleInfo call can try again.
                        if(null == result) {
                            mIsRequesting = false;
                            return;
                        }
                        Log.i(TAG,"onScucess : "+result.toString());
                        mIsRequesting = false;
                        //网络效验成功，但是要把获取到的时间保存
                        PreferencesUtils.putString(mContext, "toggleRequest_Time", mUpdateTime);
                        String code = result.getCode();
                        if (!TextUtils.isEmpty(code) && "0".equals(code)) {
                            if (result.getBody() != null) {
                                String isOpen = result.getBody().getIsOpen();
                                // Only the exact text "false" stores FALSE; null, "true" or any
                                // other value stores TRUE.
                                PreferencesUtils.putInt(mContext, "anyDoorSwitch", "false".equals(isOpen) ? FALSE : TRUE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                Log.i(TAG,"onFailed : errorCode = " + i + " msg = " + (s == null ? "null" : s));
                // The flag is cleared without saving the time, so the next call with the same
                // update time sends again.
                mIsRequesting = false;
            }
        });
    }

    /**
     * "prd" selects the production endpoint; any other environment value, null included, selects
     * the staging one.
     */
    private String getURL() {
        String env = AnydoorInfoInternal.getInstance().environment;
        if ("prd".equals(env)) {
            return TOGGLE_PRD_URL;
        } else {
            return TOGGLE_STG_URL;
        }
    }

}
