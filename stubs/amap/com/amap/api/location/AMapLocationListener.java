// Stand-in for the AMap location SDK's AMapLocationListener, for com.dream.xcyf.zhousan12345.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
