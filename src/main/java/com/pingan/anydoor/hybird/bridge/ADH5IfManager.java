/*
 * Turns native results into callbacks for H5 pages. initNativeFun hands each bridge class to
 * HFNativeFunManager, and bridge methods report back through postEvent, postEventJson or
 * postEventObject. Each post wraps the result as a call argument and builds an HFHybridEvent from
 * the caller's HFJsCallbackParam and a success or failure status. It then posts that event on the
 * default EventBus. A null callback parameter or null result posts nothing.
 */
package com.pingan.anydoor.hybird.bridge;

import android.text.TextUtils;

import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hybrid.HFHybridEvent;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.library.hybrid.HFNativeFunManager;

/**
 * h5桥接模块共用的方法：注册原生方法并向h5回调结果
 */
public class ADH5IfManager {

    /**
     * Return types accepted by postEvent; matching is exact and case-sensitive, so "json" matches
     * neither constant.
     */
    public static final String RETURN_TYPE_JSON = "Json";
    public static final String RETURN_TYPE_OBJECT = "Object";

    /**
     * Passes nine bridge classes to HFNativeFunManager.initNativeFun one at a time; a class left
     * out here is never handed to the manager.
     */
    public static void initNativeFun() {
        HFNativeFunManager.initNativeFun(ADH5IfCommon.class);
        HFNativeFunManager.initNativeFun(ADH5IfApp.class);
        HFNativeFunManager.initNativeFun(ADH5IfShare.class);
        HFNativeFunManager.initNativeFun(ADH5IfLogin.class);
        HFNativeFunManager.initNativeFun(ADH5IfVoice.class);
        HFNativeFunManager.initNativeFun(ADH5IfCrop.class);
        HFNativeFunManager.initNativeFun(ADH5IfSpx.class);
        HFNativeFunManager.initNativeFun(ADH5IfLocation.class);
        HFNativeFunManager.initNativeFun(ADH5ifShake.class);
    }

    // RESULT_CODE: 1001 成功, 1002 失败
    public static void postEventJson(HFJsCallbackParam hfJSCallbackParam, int RESULT_CODE, String result) {
        if (hfJSCallbackParam == null || result == null)
            return;
        HFHybridEvent event = null;
        // Wraps the result as a quoted string argument, e.g. "ok" becomes ('ok'); backslashes and
        // single quotes are escaped so the page receives the result as given.
        result = result.replace("\\", "\\\\").replace("'", "\\'");
        // Any code other than STATUS_SUCCESS is posted as STATUS_FAILED, not only a failure code,
        // and both branches wrap the result the same way.
        if (RESULT_CODE == HFHybridStatus.STATUS_SUCCESS) {
            result = "('" + result + "')";
            Logger.i("PLUGIN_ID_ZED", "PLUGIN_postEventJson33=" + result);
            event = new HFHybridEvent(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, result);
        } else {
            result = "('" + result + "')";
            event = new HFHybridEvent(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, result);
        }
        EventBus.getDefault().post(event);
        Logger.i("PLUGIN_ID_ZED", "PLUGIN_event444=" + event);
    }

    /**
     * Wraps the result in parentheses with no quotes or escaping, so it reaches the page as a raw
     * expression: {"x":"1"} becomes ({"x":"1"}) and arrives as an object, which means result must
     * already be a valid script expression.
     */
    public static void postEventObject(HFJsCallbackParam hfJSCallbackParam, int RESULT_CODE, String result) {
        if (hfJSCallbackParam == null || result == null)
            return;
        HFHybridEvent event = null;
        if (RESULT_CODE == HFHybridStatus.STATUS_SUCCESS) {
            result = "(" + result + ")";
            event = new HFHybridEvent(hfJSCallbackParam, HFHybridStatus.STATUS_SUCCESS, result);
        } else {
            result = "(" + result + ")";
            event = new HFHybridEvent(hfJSCallbackParam, HFHybridStatus.STATUS_FAILED, result);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * @param hfJSCallbackParam
     * @param RESULT_CODE
     * @param result
     * @param returnType        this param define method require return a json string or object
     */
    public static void postEvent(HFJsCallbackParam hfJSCallbackParam, int RESULT_CODE, String result, String returnType) {
        if (hfJSCallbackParam == null || result == null)
            return;
        // A null or empty returnType falls back to Json, while a non-empty value other than the
        // two constants posts nothing at all.
        if (TextUtils.isEmpty(returnType)) {//default return json
            returnType = RETURN_TYPE_JSON;
        }
        if (RETURN_TYPE_OBJECT.equals(returnType)) {
            postEventObject(hfJSCallbackParam, RESULT_CODE, result);
        } else if (RETURN_TYPE_JSON.equals(returnType)) {
            postEventJson(hfJSCallbackParam, RESULT_CODE, result);
        }
    }
}
