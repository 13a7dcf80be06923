// Stand-in for AMap geocoding (com.amap.api.services.geocoder.RegeocodeResult): a point-to-address result.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
