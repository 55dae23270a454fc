/*
 * Static entry points that pass native-function registration to HFNativeFunManager and post
 * HFHybridEvents on the default EventBus. Registered HFWebView instances turn those events into
 * JavaScript callback calls.
 */
package com.pingan.anydoor.library.hybrid;

import com.pingan.anydoor.library.event.EventBus;

public class HFHybrid {

    public static void initNativeFun(Class c) {
        HFNativeFunManager.initNativeFun(c);
    }

    public static void callJsFunction(final String jsCallbackFun, final String jsCallbackParam) {
        HFHybridEvent event = new HFHybridEvent(jsCallbackFun, jsCallbackParam);
        EventBus.getDefault().post(event);
    }

    public static void callJsComFunction(final String jsCallbackFun, final String message, final String jsCallbackParam) {
        HFHybridEvent event = new HFHybridEvent(jsCallbackFun, message, jsCallbackParam);
        EventBus.getDefault().post(event);
    }
}
