// Stand-in for the AMap search SDK's GeocodeResult (map service), for com.dream.xcyf.zhousan12345.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/** The places found for a query; the list is an ArrayList. */
public class GeocodeResult {
    private final ArrayList<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(ArrayList<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
