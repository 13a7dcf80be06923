// Stand-in for AMap geocoding (com.amap.api.services.geocoder.GeocodeResult): an address-to-point result.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
