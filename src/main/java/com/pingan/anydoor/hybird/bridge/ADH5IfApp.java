/*
 * Bridge methods let H5 pages ask whether an app is installed and launch another app. Each method
 * parses the page's JSON arguments and reports back through ADH5IfManager.postEvent with a status,
 * a JSON body and a return type. The return type is read from a second JSON argument; input and
 * parse failures fall back to "Object".
 */
package com.pingan.anydoor.hybird.bridge;

import android.text.TextUtils;

import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFAppUtils;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App相关接口实现
 *
 */
public class ADH5IfApp {
    private static final String TAG = ADH5IfApp.class.getSimpleName();

    /**
     * @param jsonStr 传入的参数
     * @param returnStr 是否需要回调， 如果不是null 表示需要回调
     * @return
     */
    public static boolean getAppInstalled(HFJsCallbackParam param, String jsonStr, String returnStr) {
        // True only when a success result of "true" was posted.
        boolean ret = false;
        try {
            // Both arguments are required; if either is missing, a failure is posted with the
            // "Object" return type.
            if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(returnStr)) {

                JSONObject jsonObject = new JSONObject(jsonStr);
                String deviceType = jsonObject.optString("deviceType");
                String packageName = jsonObject.optString("package");
                // Replaces the raw JSON argument with its returnType value, which is what every
                // later postEvent uses.
                returnStr = new JSONObject(returnStr).optString("returnType");

                if (returnStr != null) {
                    // Only an "ANDROID" device type (any case) is checked; any other value posts a
                    // failure.
                    if (!TextUtils.isEmpty(deviceType) && deviceType.equalsIgnoreCase("ANDROID")) {
                        // For example, {"deviceType":"android","package":"p"} with p installed
                        // posts {"result":"true"} and returns true; if p is missing or the package
                        // is empty, it posts a success status with {"result":"false"}.
                        if (!TextUtils.isEmpty(packageName) && ( HFAppUtils.isAppInstalled(PAAnydoorInternal.getInstance().getContext(), packageName))) {
                            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_SUCCESS, "{\"result\":\"true\"}", returnStr);
                            ret =  true;
                        } else {
                            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_SUCCESS, "{\"result\":\"false\"}", returnStr);
                        }
                    } else {
                        ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"error\":\"当前操作系统不匹配\"}", returnStr);
                    }
                } else {
                    ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"error\":\"returnStr == null\"}", returnStr);
                }
            } else {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"error\":\"jsonString == null or returnType==null\"}", "Object");
            }
        } catch (JSONException e) {
            Logger.e(e);
            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"error\":\"" + e.getMessage() + "\"}", "Object");
        }
        return ret;
    }

    /**
     * 调起第三方App
     */
    public static void openApp(HFJsCallbackParam param, String jsonString, String returnTypeStr){
        try {
        // Code 4: both the launch JSON and the return-type JSON are required.
        if(TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(returnTypeStr)){
            ADH5IfManager.postEvent(param, HFHybridStatus.STATUS_FAILED, "{\"code 4\" : \"参数个数不对\"}", "Object");
            return;
        }
        String returnType;
        Logger.i(TAG, "openApp jsonString :" + jsonString);

        JSONObject jsonObject = new JSONObject(jsonString);

        // The "package" value is passed on as the launch schema.
        String schema = "";
        if (jsonObject.has("package")) {
            schema = jsonObject.getString("package");
        }

        String url = "";
        if (jsonObject.has("uri")) {
            url = jsonObject.getString("uri");
        }

        String actionStr = "";
        if(jsonObject.has("className")) {
            actionStr = jsonObject.getString("className");
        }

        String paramStr = "";
        if (jsonObject.has("bundlePars")) {
            paramStr = jsonObject.getString("bundlePars");
        }

        if (jsonObject.has("androidVersion")) {
            jsonObject.getString("androidVersion");
        }

        // The page's plugin, which may be null, supplies tracking fields and is handed to
        // startLaunch.
        PluginInfo pluginInfo = CurrentPluginManager.getPluginInfo(param.getmWebview());
        // getString throws when returnType is absent; the outer catch then answers with "Object".
        returnType = new JSONObject(returnTypeStr).getString("returnType");
        Logger.i(TAG, "returnTypeStr:" + returnType);

        // Code 2: at least one of package or uri is needed.
        if(TextUtils.isEmpty(schema) && TextUtils.isEmpty(url)) {
            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"code 2\" : \"[package]和[uri] 不能都为空\"}", returnType);
        } else if(TextUtils.isEmpty(url) && !OpenAppUtil.isAppInstalled(schema)) {
            //app未安装
            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"code 1 \":\" app未安装\"}", returnType);

            // With no uri and the package not installed, a code 1 failure is posted and a tracking
            // event is recorded; no launch is tried.
            OpenAppUtil.jumpAppTD("未成功调起app对应位置",schema,url,
                    pluginInfo == null ? null : pluginInfo.getPluginUid(),
                    pluginInfo == null ? null : pluginInfo.getIdeaId(),
                    pluginInfo == null ? null : pluginInfo.getCategory());
        } else {

            // Reached when a uri is given, even if the package is not installed; a tracking event
            // is recorded before the launch attempt.
            OpenAppUtil.jumpAppTD("尝试调起app对应位置",schema,url,
                    pluginInfo == null ? null : pluginInfo.getPluginUid(),
                    pluginInfo == null ? null : pluginInfo.getIdeaId(),
                    pluginInfo == null ? null : pluginInfo.getCategory());
            // The launch result decides between code 0 success and code 3 failure.
            if(OpenAppUtil.startLaunch(schema, url, actionStr, paramStr, pluginInfo)) {
                //通知H5
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_SUCCESS, "{\"code 0 \": \"打开app成功\"}", returnType);
            } else {
                ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"code 3 \": \"打开app失败\"}", returnType);
            }
        }
        }catch (Exception e){
            Logger.e(e);
            ADH5IfManager.postEvent(param,HFHybridStatus.STATUS_FAILED, "{\"error\":\"" + e.getMessage() + "\"}", "Object");
        }
    }
}
