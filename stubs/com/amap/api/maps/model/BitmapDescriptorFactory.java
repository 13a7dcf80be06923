// Stand-in for AMap (com.amap.api.maps.model.BitmapDescriptorFactory): makes marker icons.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
