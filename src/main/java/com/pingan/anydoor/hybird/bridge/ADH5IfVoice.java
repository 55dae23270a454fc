/*
 * Bridges H5 voice controls to native code. Some requests are forwarded as WebViewBusEvents that
 * carry the caller's HFJsCallbackParam and WebView. Others go through PageNavigator with an
 * IModuleCallback, whose result is posted back through ADH5IfManager.postEventJson. Methods that
 * only post an event send no reply to the page here.
 */
package com.pingan.anydoor.hybird.bridge;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.hybird.utils.PageNavigator;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： H5点击键盘或者点击话筒按钮时使用的接口举例
 */
@NBSInstrumented
public class ADH5IfVoice {

    private static final String TAG = "ADH5IfVoice";

    /**
     * 判断是否展示键盘和录音
     *
     * @param hfJSCallbackParam
     * @param jsonStr
     */
    public static void showKeyAndRecord(final HFJsCallbackParam hfJSCallbackParam, String jsonStr) {
        try {
            Logger.i("ADH5IfVoicehxqvoice", "h5 call showKeyAndRecord");
            // A null hfJSCallbackParam throws at getmWebview, and the catch only logs it, so no
            // event is posted and the page gets no answer.
            WebViewBusEvent event = new WebViewBusEvent(53, hfJSCallbackParam);
            event.setmWebview(hfJSCallbackParam.getmWebview());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

    }

    /**
     * 获取查询语音权益时需要的参数
     *
     * @param hfJSCallbackParam
     * @param jsonStr
     */

    public static void getParamsData(final HFJsCallbackParam hfJSCallbackParam, String jsonStr) {
        if (hfJSCallbackParam == null) {
            return;
        }

        // The reply waits for the callback, and success picks the status; a null currentParam
        // posts nothing, so the page then gets no answer.
        PageNavigator.requestParamsData("", null, new IModuleCallback() {

            @Override
            public void callback(boolean success, String currentParam) {
                if (null != currentParam) {
                    Logger.i("ADH5IfVoicehxqvoice", "h5 call getparamsData currentParam:" + currentParam);
                    ADH5IfManager.postEventJson(hfJSCallbackParam, success ? HFHybridStatus.STATUS_SUCCESS : HFHybridStatus.STATUS_FAILED, currentParam);
                }
            }
        });
    }

    /**
     * 切换壳子
     *
     * @param hfJSCallbackParam
     * @param jsonStr
     */
    public static void openNewPlugin(final HFJsCallbackParam hfJSCallbackParam, String jsonStr) {
        try {
            Logger.i(TAG, "h5 call openPlugin jsonStr:" + jsonStr);
            // Both keys are required: a missing ownerPluginId or paramId, or bad JSON, lands in
            // the catch and answers {"fail":"exception"}.
            JSONObject obj = NBSJSONObjectInstrumentation.init(jsonStr);
            String pluginId = obj.getString("ownerPluginId");
            String ownerPluginName = obj.getString("paramId");
            // The page named by paramId is opened before the plugin lookup, so it opens even when
            // the plugin is then reported as not existing.
            PageNavigator.openParamPage(ownerPluginName, null, null);


            boolean isExists = ADOpenPluginManager.getInstance().openPlugin(pluginId);
            if (isExists) {
                ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, "{\"success\":\"plugin is exist\"}");
            } else {
                ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, "{\"fail\":\"plugin is not exist\"}");
            }
        } catch (Exception e) {
            Logger.e("ADH5IfVoicehxqvoice", e.toString());
            ADH5IfManager.postEventJson(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, "{\"fail\":\"exception\"}");
        }

    }

    /**
     * H5控制录音的开始与停止
     *
     * @param hfJSCallbackParam
     * @param strParam          json String like '{"status":"start"}' or '{"status":"stop"}'
     */
    public static void record(final HFJsCallbackParam hfJSCallbackParam, String strParam) {


        try {
            // Bad JSON or a missing status key is only logged, with no answer to the page.
            JSONObject json = NBSJSONObjectInstrumentation.init(strParam);
            String status = json.getString("status");
            if (status == null) {
                Logger.i("record", "status是null");
            } else {
                // "start" posts an event carrying the callback and sends no answer here; "stop"
                // answers with the result of stopRecording; any other status does nothing.
                if ("start".equals(status)) {
                    WebViewBusEvent event = new WebViewBusEvent(110, hfJSCallbackParam);
                    event.setmWebview(hfJSCallbackParam.getmWebview());
                    EventBus.getDefault().post(event);
                } else if ("stop".equals(status)) {
                    Logger.i("record", "关闭录音");
                    PageNavigator.stopRecording("", null, new IModuleCallback() {

                        @Override
                        public void callback(boolean success, String currentParam) {

                            // A null currentParam makes postEventJson post nothing, leaving the
                            // page without an answer.
                            ADH5IfManager.postEventJson(hfJSCallbackParam, success ? HFHybridStatus.STATUS_SUCCESS : HFHybridStatus.STATUS_FAILED, currentParam);
                        }
                    });
                }
            }

        } catch (JSONException e) {
            Logger.e("record", "json解析异常" + e.toString());

        }

    }



}
