/*
 * Lazily created singleton that keeps the latest longitude and latitude supplied by the host in
 * one LocationInfo object. It also holds one listener for asking for a location and another for
 * hearing of updates. setLocationInfo writes both coordinates, notifies the update listener, then
 * logs them.
 */
package com.pingan.anydoor.sdk;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.module.location.LocationInfo;

public class PAAnydoorLocationManager {
    private static final String TAG = PAAnydoorLocationManager.class.getSimpleName();
    /**
     * Final and changed in place; getLocationInfo returns this same object, so holders see later
     * coordinates without calling again.
     */
    private final LocationInfo mLocationInfo = new LocationInfo();
    private RequestLocationListener mRequestLocationListener;
    private UpdateLocationListener mUpdateLocationListener;

    private PAAnydoorLocationManager() {

    }

    public static PAAnydoorLocationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PAAnydoorLocationManager INSTANCE = new PAAnydoorLocationManager();
    }

    /**
     * longitude:经度  latitude:纬度
     * 设置地址信息
     */
    public void setLocationInfo(double longitude, double latitude) {
        mLocationInfo.setLongitude(longitude);
        mLocationInfo.setLatitude(latitude);
        // Runs only after both coordinates are set, so within this call the listener never reads a
        // new longitude with an old latitude.
        if (mUpdateLocationListener != null) {
            mUpdateLocationListener.updateLocation();
        }
        Logger.i(TAG, mLocationInfo.getLongitude() + "::" + mLocationInfo.getLatitude());
    }

    public interface RequestLocationListener {
        void requestLocation();
    }

    public void setRequestLocationListener(RequestLocationListener request) {
        this.mRequestLocationListener = request;
    }

    public void setUpdateLocationListener(UpdateLocationListener listener) {
        this.mUpdateLocationListener = listener;
    }

    public RequestLocationListener getRequestLocationListener() {
        return mRequestLocationListener;
    }

    public interface UpdateLocationListener {
        void updateLocation();
    }

    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }
}
