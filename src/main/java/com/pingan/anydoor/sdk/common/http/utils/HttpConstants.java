/*
 * Builds the common device and app parameter map for requests, and checks that the shared info
 * object holds the values that map needs. Both methods read AnydoorInfoInternal.getInstance()
 * afresh on each call. If the instance is null, the map comes back empty rather than null.
 */
package com.pingan.anydoor.sdk.common.http.utils;

import android.text.TextUtils;

import com.pingan.anydoor.sdk.AnydoorInfoInternal;

import java.util.HashMap;
import java.util.Map;

public class HttpConstants {

    public static Map<String, String> getAnydoorInfoRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        AnydoorInfoInternal anydoerInfo = AnydoorInfoInternal.getInstance();
        if (anydoerInfo != null) {
            // userId, deviceType and appVersion are skipped when null. deviceId, osVersion, appId
            // and sdkVersion are put as-is, so with a HashMap they may map to null.
            if (anydoerInfo.userId != null) {
                params.put("userId", anydoerInfo.userId);
            }

            params.put("deviceId", anydoerInfo.deviceId);

            if (anydoerInfo.deviceType != null) {
                params.put("deviceType", anydoerInfo.deviceType);
            }

            params.put("osVersion", anydoerInfo.osVersion);
            params.put("appId", anydoerInfo.appId);

            if (anydoerInfo.appVersion != null) {
                params.put("appVersion", anydoerInfo.appVersion);
            }

            params.put("sdkVersion", anydoerInfo.sdkVersion);
        }
        return params;
    }
    
    public static boolean hasRequiredAnydoorInfo() {
    	AnydoorInfoInternal anydoerInfo = AnydoorInfoInternal.getInstance();
        // userId is not among the checked fields, so this can return true while userId is absent.
        // An empty string fails the check just as null does.
        if (anydoerInfo == null 
        		|| TextUtils.isEmpty(anydoerInfo.deviceId)
        		|| TextUtils.isEmpty(anydoerInfo.deviceType)
        		|| TextUtils.isEmpty(anydoerInfo.osVersion)
        		|| TextUtils.isEmpty(anydoerInfo.appId)
        		|| TextUtils.isEmpty(anydoerInfo.appVersion)
        		|| TextUtils.isEmpty(anydoerInfo.sdkVersion)
        		) {
        	return false;
        } else {
        	return true;
        }
    }
}
