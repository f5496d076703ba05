// Stand-in for the AMap search SDK's RegeocodeResult (map service), for com.dream.xcyf.zhousan12345.
// The app starts no reverse geocode, so it only names the type of the callback's argument.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
