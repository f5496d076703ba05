// Stand-in for the AMap location SDK's AMapLocationClientOption, for com.dream.xcyf.zhousan12345.
package com.amap.api.location;

/**
 * Options of AMapLocationClient. The stand-in has no GPS, wifi, cache or mock detection, so only
 * the interval, once-location and need-address options change what it reports.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean onceLocation;
    boolean needAddress = true;
    private boolean onceLocationLatest;

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
