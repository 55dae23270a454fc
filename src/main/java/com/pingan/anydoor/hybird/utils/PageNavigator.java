package com.pingan.anydoor.hybird.utils;

import android.app.Activity;
import android.content.Context;

import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;
import com.pingan.anydoor.sdk.PAAnydoorInternal;

import java.net.URLEncoder;

/**
 * Go-between for the modules that the pages call and this SDK doesn't hold (the voice module
 * "smartvoice", the scanner "qrcode"): each call is posted through the router as
 * anydoorsdk://anydoor/&lt;module&gt;/&lt;method&gt;?param=&lt;param&gt;. A module that isn't
 * there answers the callback with false.
 */
public class PageNavigator {

    private static final String VOICE = "smartvoice";
    private static final String SCANNER = "qrcode";

    /**
     * The scanner starts its screen for the result from the given activity, which receives the
     * text in the result extra "result" under requestCode.
     */
    public static void startScanQRCode(int requestCode, Activity activity, IModuleCallback callback) {
        post(SCANNER, "startScanQRCode", String.valueOf(requestCode), activity, callback);
    }

    public static void releaseModule(String param, Context context, IModuleCallback callback) {
        post(VOICE, "releaseModule", param, context, callback);
    }

    public static void invokeModule(String param, Context context, IModuleCallback callback) {
        post(VOICE, "invokeModule", param, context, callback);
    }

    public static void launchModule(String param, Context context, IModuleCallback callback) {
        post(VOICE, "launchModule", param, context, callback);
    }

    public static void launchModuleWithParam(String param, Context context, IModuleCallback callback) {
        post(VOICE, "launchModuleWithParam", param, context, callback);
    }

    public static void invokePluginModule(String pluginUid, Context context, IModuleCallback callback) {
        post(VOICE, "invokePluginModule", pluginUid, context, callback);
    }

    public static void requestParamsData(String param, Context context, IModuleCallback callback) {
        post(VOICE, "requestParamsData", param, context, callback);
    }

    public static void openParamPage(String param, Context context, IModuleCallback callback) {
        post(VOICE, "openParamPage", param, context, callback);
    }

    public static void stopRecording(String param, Context context, IModuleCallback callback) {
        post(VOICE, "stopRecording", param, context, callback);
    }

    private static void post(String module, String method, String param, Context context, IModuleCallback callback) {
        IRoute route = PAAnydoorInternal.getInstance().getRymRoute();
        if (context == null) {
            context = PAAnydoorInternal.getInstance().getContext();
        }
        try {
            if (route != null) {
                route.postEvent("anydoorsdk://anydoor/" + module + "/" + method + "?param="
                        + URLEncoder.encode(param == null ? "" : param, "UTF-8"), context, callback);
                return;
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        if (callback != null) {
            callback.callback(false, "no module " + module);
        }
    }
}
