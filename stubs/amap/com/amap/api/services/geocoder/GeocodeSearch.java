// Stand-in for the AMap search SDK's GeocodeSearch (map service), for com.dream.xcyf.zhousan12345.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Looks addresses up in a place list file, one "name,lat,lon" a line: the system property
 * "amap.places" names it, else "stubs/places.txt". Each place whose name contains the address,
 * or is contained in it, is a match. The search runs on a thread and answers on the main Looper
 * with rCode 1000 and the matches (an empty list when none), or with rCode 1900 and no result
 * when the file can't be read or holds a malformed line.
 */
public class GeocodeSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_NO_PLACE_LIST = 1900;

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GeocodeResult result = null;
            int rCode = CODE_OK;
            try {
                result = new GeocodeResult(find(query.getLocationName()));
            } catch (IOException | RuntimeException e) {
                rCode = CODE_NO_PLACE_LIST;
            }
            final GeocodeResult answer = result;
            final int code = rCode;
            main.post(() -> {
                if (listener != null) {
                    listener.onGeocodeSearched(answer, code);
                }
            });
        }).start();
    }

    private static ArrayList<GeocodeAddress> find(String address) throws IOException {
        String file = System.getProperty("amap.places", "stubs/places.txt");
        ArrayList<GeocodeAddress> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split(",");
            if (parts.length < 3) {
                continue;
            }
            String name = parts[0].trim();
            if (name.contains(address) || address.contains(name)) {
                found.add(new GeocodeAddress(name, new LatLonPoint(
                        Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()))));
            }
        }
        return found;
    }
}
