// Stand-in for the AMap search SDK's LatLonPoint (map service), for com.dream.xcyf.zhousan12345.
package com.amap.api.services.core;

/** A latitude and longitude; its text is "lat,lon". */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
