// Stand-in for the AMap location SDK's AMapLocationClient (the device's location), for com.dream.xcyf.zhousan12345.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports fixes from the system property "amap.location" = "lat,lng,address". Without it, or
 * when it can't be read, each report is an AMapLocation with error code 1 and no position.
 * startLocation() posts the first report one interval later on the calling thread's Looper (the
 * main Looper when the thread has none), as a device takes a while for a fix, and repeats it every
 * interval unless once-location is set; stopLocation() stops further reports.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 1;

    private final Handler handler;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(readFix(option.needAddress));
            }
        }
    };

    public AMapLocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.postDelayed(report, option.interval);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    static AMapLocation readFix(boolean needAddress) {
        String setting = System.getProperty("amap.location");
        if (setting != null) {
            String[] parts = setting.split(",", 3);
            try {
                String address = needAddress && parts.length > 2 ? parts[2].trim() : null;
                return new AMapLocation(0, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), address);
            } catch (RuntimeException e) {
                // a malformed setting is no fix
            }
        }
        return new AMapLocation(ERROR_NO_FIX, 0, 0, null);
    }
}
