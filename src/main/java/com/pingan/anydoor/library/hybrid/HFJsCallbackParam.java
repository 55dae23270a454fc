/*
 * Holds the JavaScript success and failure callback prefixes for one native call, plus an optional
 * target web view id.
 */
package com.pingan.anydoor.library.hybrid;

/**
 * js callback 参数
 */
public class HFJsCallbackParam {

    private String mSuccessCallback = null;
    private String mFailCallback = null;
    /**
     * HFWebView compares this with its hashCode string; null lets every registered web view handle
     * the event.
     */
    private String mWebview = null;

    public HFJsCallbackParam(String successCallback, String failCallback) {
        mSuccessCallback = successCallback;
        mFailCallback = failCallback;
    }

    public String getmWebview() {
        return mWebview;
    }

    public void setmWebview(String mWebview) {
        this.mWebview = mWebview;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }
}
