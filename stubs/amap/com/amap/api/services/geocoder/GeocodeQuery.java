// Stand-in for the AMap search SDK's GeocodeQuery (map service), for com.dream.xcyf.zhousan12345.
package com.amap.api.services.geocoder;

/** An address to look up. The city narrows nothing here: the place list holds only Zhoushan. */
public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
