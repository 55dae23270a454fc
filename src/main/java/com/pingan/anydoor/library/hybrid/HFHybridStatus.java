/*
 * Status codes HFWebView uses to choose success, failure or raw-script handling.
 */
package com.pingan.anydoor.library.hybrid;

public class HFHybridStatus {
    public static final int STATUS_SUCCESS = 1001;
    public static final int STATUS_FAILED = 1002;
    public static final int STATUS_EXEC_COM = 1003;
}
