package com.pingan.anydoor.hybird.bridge;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: H5向native发送指令调用.
 */
@NBSInstrumented
public class ADH5IfSpx {

    private static final String TAG = "ADH5IfSpx";

    /**
     * function: set the position of the page's go back bar.
     *
     * @param hfJSCallbackParam HFJSCallbackParam成功失败回调监听
     * @param strParam          json String like '{"position":"140"}'
     * @param strReturnType     json String like '{"returnType":"Json"}'
     * @description 设置返回栏位置
     */
    public static void setGoBackPosition(HFJsCallbackParam hfJSCallbackParam, String strParam, String strReturnType) {

        String position = "";
        String returnType = "";
        try {
            // A bad strParam or strReturnType, or a missing returnType key, skips the event and
            // posts "error" as a string.
            JSONObject json = NBSJSONObjectInstrumentation.init(strParam);
            position = json.optString("position");
            json = NBSJSONObjectInstrumentation.init(strReturnType);
            returnType = json.getString("returnType");
            // An empty position still reports success without posting event 87.
            if (!TextUtils.isEmpty(position)) {
                WebViewBusEvent event = new WebViewBusEvent(87, position);
                // The webview is attached so only the page that called receives the move.
                event.setmWebview(hfJSCallbackParam.getmWebview());
                EventBus.getDefault().post(event);
            }
            Logger.i(TAG, "-------->setGoBackPosition:Success=" + position);
            ADH5IfManager.postEvent(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, "{\"result\":\"success\"}", returnType);
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
            ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, "error");
        }

    }

    /**
     * function: set the screen brightness while the web page is open.
     *
     * @param hfJSCallbackParam HFJSCallbackParam 结果回调监听
     * @param strParam          json String 当 action 的值为0时，调整为设备亮度；
     *                          当 action 的值为1时，调整为最高亮度
     * @param strReturnType     json String like '{"returnType":"Json"}'
     */
    public static void setScreenBrightness(HFJsCallbackParam hfJSCallbackParam, String strParam, String strReturnType) {
        String action = "";
        String returnType = "";
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(strParam);
            action = json.optString("action");
            json = NBSJSONObjectInstrumentation.init(strReturnType);
            returnType = json.getString("returnType");
            if (!TextUtils.isEmpty(action)) {
                // Only "0" and "1" post an event; any other value still reports success.
                if (action.equals("0")) { // 调整为设备亮度
                    EventBus.getDefault().post(new WebViewBusEvent(86, null));
                } else if (action.equals("1")) { // 调整为最亮
                    EventBus.getDefault().post(new WebViewBusEvent(85, null));
                }
            }

            Logger.i(TAG, "-------->setScreenBrightness:Success=" + action);
            ADH5IfManager.postEvent(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, "{\"result\":\"success\"}", returnType);
        } catch (JSONException e) {
            Logger.e(e);
            ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, "error");
        }
    }

    /**
     * function: get device id , return device id if get successfully.
     *
     * @param hfJSCallbackParam HFJSCallbackParam 结果回调监听
     */
    public static void getDeviceId(HFJsCallbackParam hfJSCallbackParam) {

        JSONObject object = new JSONObject();
        try {
            // Only JSONException is caught; other failures from the service lookup propagate to
            // the caller.
            TelephonyManager tm = (TelephonyManager) (PAAnydoorInternal.getInstance().getContext()).getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            object.put("deviceId", deviceId);
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        Logger.i(TAG, new StringBuilder().append("-------->getDeviceId:").append(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)).toString());
        // Always posts 1001, even when putting the id failed and the object is empty.
        ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
    }

}
