package com.pingan.anydoor.sdk.common.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class CommonUtils {

    /** An http or https URL. */
    public static boolean isValidURL(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }
}
