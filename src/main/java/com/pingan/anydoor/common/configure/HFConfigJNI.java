/*
 * Declares static native methods, implemented in native code, that each return a configuration
 * string; all except getYZTKey take a String argument.
 */
package com.pingan.anydoor.common.configure;

public class HFConfigJNI {

    public static native String getPcenterSRAPubKey(String so);

    public static native String getPcenterSRAPrikey(String so);

    public static native String getVerifySignSRAPrikey(String so);

    public static native String getTalkingDataAppId(String so);

    public static native String getWiFiKey(String so);

    public static native String getYZTKey();
}
