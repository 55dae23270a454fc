package com.pingan.anydoor.sdk.module.location;

/**
 * The host's last location. Double.MIN_VALUE (4.9E-324) in both means none was given.
 */
public class LocationInfo {
    public double longitude = Double.MIN_VALUE;
    public double latitude = Double.MIN_VALUE;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
