package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's coordinate (com.amap.api.services.core.LatLonPoint): a
 * latitude and longitude in GCJ-02. Only the members the app calls exist.
 */
public class LatLonPoint {

    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
