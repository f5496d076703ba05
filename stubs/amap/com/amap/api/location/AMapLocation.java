// Stand-in for the AMap location SDK's AMapLocation (a device fix), for com.dream.xcyf.zhousan12345.
package com.amap.api.location;

/** One fix reported by AMapLocationClient. An error code other than 0 means no fix. */
public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;

    public AMapLocation(int errorCode, double latitude, double longitude, String address) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
