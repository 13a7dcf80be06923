// Stand-in for AMap (com.amap.api.maps.model.BitmapDescriptor): a marker icon, here the drawable resource it names.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
