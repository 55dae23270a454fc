package com.pingan.anydoor.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.Base64Coder;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Small helpers of the SDK: system info, URL and Base64 encoding, the AES encryption of stored
 * values, network and screen measures.
 */
public class Tools {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String base64Encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return Base64Coder.encodeToString(value.getBytes("UTF-8"), Base64Coder.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The device key kept by PreferencesUtils, cut to the 16 chars AESCoder takes. */
    private static String aesKey() {
        return PreferencesUtils.getEncryptkey(PAAnydoorInternal.getInstance().getContext()).substring(0, 16);
    }

    /** Encrypts a value for storage; "" stays "". */
    public static String encryptAES(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String encrypted = AESCoder.encrypt(value, aesKey());
        return encrypted == null ? "" : encrypted;
    }

    /** Reverses encryptAES; "" (or what can't be decrypted) gives "". */
    public static String decryptAES(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String decrypted = AESCoder.decrypt(value, aesKey());
        // AESCoder pads the clear text with spaces to whole blocks
        return decrypted == null ? "" : decrypted.trim();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.hasNetWork(context);
    }

    /** Wi-Fi or 4G. */
    public static boolean isFastNetwork(Context context) {
        String type = NetworkUtil.getNetWorkStr(context);
        return "WIFI".equals(type) || "4G".equals(type);
    }

    public static int getScrenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
