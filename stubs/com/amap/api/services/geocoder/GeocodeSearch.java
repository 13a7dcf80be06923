// Stand-in for AMap geocoding (com.amap.api.services.geocoder.GeocodeSearch): only the listener type is used.
package com.amap.api.services.geocoder;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
