/*
 * Carries a JavaScript callback request from native code to HFWebView in one of two shapes: a
 * callback name plus a parameter (optionally with a status string), or an HFJsCallbackParam with
 * an integer status and return JSON. Fields of the unused shape keep their defaults, null or 0,
 * and HFWebView decides which shape to read.
 */
package com.pingan.anydoor.library.hybrid;

public class HFHybridEvent {
    private HFJsCallbackParam mJsParam;
    private int mStatus;
    private String mReturnJson;

    private String mJsCallbackFun = null;
    private String mJsCallbackParam = null;
    private String mStatusString = null;

    /**
     * The status string stays null here, so HFWebView writes the literal null as the second
     * argument of Hyperion._callback.
     */
    public HFHybridEvent(String jsCallbackFun, String jsCallbackParam) {
        mJsCallbackFun = jsCallbackFun;
        mJsCallbackParam = jsCallbackParam;
    }

    public HFHybridEvent(String jsCallbackFun, String status, String jsCallbackParam) {
        mJsCallbackFun = jsCallbackFun;
        mStatusString = status;
        mJsCallbackParam = jsCallbackParam;
    }

    public HFHybridEvent(HFJsCallbackParam param, int status, String returnJson) {
        mJsParam = param;
        mStatus = status;
        mReturnJson = returnJson;
    }

    public String getJsCallbackFun() {
        return mJsCallbackFun;
    }

    public String getStatusString() {
        return mStatusString;
    }

    public String getJsCallbackParam() {
        return mJsCallbackParam;
    }

    public HFJsCallbackParam getJsParam() {
        return mJsParam;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getReturnJson() {
        return mReturnJson;
    }
}
