// Stand-in for the AMap search SDK's GeocodeAddress (map service), for com.dream.xcyf.zhousan12345.
package com.amap.api.services.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/** One place found for an address: its name and its point. */
public class GeocodeAddress implements Parcelable {
    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    public GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This stub parcels only the name and the point, unlike the AMap SDK's GeocodeAddress,
        // which also carries province, city, district, adcode and level.
        out.writeString(formatAddress);
        out.writeDouble(latLonPoint.getLatitude());
        out.writeDouble(latLonPoint.getLongitude());
    }

    public static final Creator<GeocodeAddress> CREATOR = new Creator<GeocodeAddress>() {
        @Override
        public GeocodeAddress createFromParcel(Parcel in) {
            String name = in.readString();
            double latitude = in.readDouble();
            return new GeocodeAddress(name, new LatLonPoint(latitude, in.readDouble()));
        }

        @Override
        public GeocodeAddress[] newArray(int size) {
            return new GeocodeAddress[size];
        }
    };
}
