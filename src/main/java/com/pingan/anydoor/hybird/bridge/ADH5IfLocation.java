/*
 * Answers an H5 request for the current position. It checks location and phone-state permissions,
 * then asks the host's request listener for a fix. The result arrives through an update listener
 * that the code registers before asking. Coordinates go back as strings in a geolocation-shaped
 * JSON, with the fields that are not available left empty.
 */
package com.pingan.anydoor.hybird.bridge;

import android.Manifest;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.PermissionUtil;
import com.pingan.anydoor.library.hfutils.RequestResult;
import com.pingan.anydoor.library.hybrid.HFHybridStatus;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.PAAnydoorLocationManager;
import com.pingan.anydoor.sdk.common.utils.ActivityStack;
import com.pingan.anydoor.sdk.module.location.LocationInfo;

import org.json.JSONObject;

/**
 * 定位相关接口类
 *
 */
public class ADH5IfLocation {
    private static final String TAG = "ADH5IfLocation";
    /**
     * A fix whose latitude and longitude both print as this string is reported as a failure.
     */
    private static final String LOCTION_FAIL = "4.9E-324";

    public static void getCurrentPosition(final HFJsCallbackParam param) {
        // Without a host-provided request listener, the call is only logged and the page gets no
        // callback.
        if (PAAnydoorLocationManager.getInstance().getRequestLocationListener() != null){
            // Request code 103 ties the denial callback to this request. Both success callbacks
            // lead to getLocation.
            PermissionUtil.checkPermission(ActivityStack.gettopActivity() ,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,}, 103,null,
                    new PermissionUtil.ResultSuccessListener() {
                        @Override
                        public void success(int requestCode, String[] permissions) {
                            getLocation(param);
                        }
                    },
                    new RequestResult(new PermissionUtil.ResultListener() {
                        @Override
                        public void success(int requestCode, String[] permissions) {
                            getLocation(param);
                        }

                        @Override
                        public void failed(int requestCode, String[] permissions) {
                            // Only a denial for request code 103 is reported to the page.
                            if (requestCode == 103) {
                                ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "not permission!");
                            }
                        }
                    }));
        }else {
            Logger.e(TAG,"getCurrentPosition ==> PAAnydoorLocationManager.getInstance().getRequestLocationListener() == null");
        }
    }

    private static void getLocation(final HFJsCallbackParam param) {
        // The update listener is set before requestLocation, so a result delivered during that
        // call is not missed.
        PAAnydoorLocationManager.getInstance().setUpdateLocationListener(new PAAnydoorLocationManager.UpdateLocationListener() {
            @Override
            public void updateLocation() {
                LocationInfo locationInfo = PAAnydoorLocationManager.getInstance().getLocationInfo();
                if (locationInfo != null) {
                    // Both coordinates must match the failure string; a fix with only one matching
                    // value is still sent as a success.
                    if (LOCTION_FAIL.equals("" + locationInfo.longitude)
                            && LOCTION_FAIL.equals("" + locationInfo.latitude)) {
                        ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "error");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("latitude", "" + locationInfo.latitude);
                            jsonObject.put("longitude", "" + locationInfo.longitude);

                            // These geolocation fields are always sent as empty strings.
                            jsonObject.put("altitude", "");
                            jsonObject.put("accuracy", "");
                            jsonObject.put("heading", "");
                            jsonObject.put("speed", "");
                            jsonObject.put("timestamp", "");

                            Logger.i(TAG, jsonObject.toString());
                            ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_SUCCESS, jsonObject.toString());
                        } catch (Exception e) {
                            Logger.e(e);
                            ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "error");
                        }
                    }
                } else {
                    ADH5IfManager.postEventJson(param, HFHybridStatus.STATUS_FAILED, "error");
                }
            }
        });
        // Starts the request; the answer to the page comes only from updateLocation above.
        PAAnydoorLocationManager.getInstance().getRequestLocationListener().requestLocation();
    }
}
