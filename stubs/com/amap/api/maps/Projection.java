// Stand-in for AMap (com.amap.api.maps.Projection): converts between LatLng and screen pixels with the Web Mercator
// projection around the camera target, which sits at the centre of the map view (tilt and bearing ignored).
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;
    private final View view;

    Projection(AMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        LatLng c = map.getCameraPosition().target;
        double dx = (latLng.longitude - c.longitude) / 360 * size;
        double dy = (mercY(latLng.latitude) - mercY(c.latitude)) * size;
        return new Point((int) Math.round(view.getWidth() / 2.0 + dx), (int) Math.round(view.getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        LatLng c = map.getCameraPosition().target;
        double lng = c.longitude + (point.x - view.getWidth() / 2.0) / size * 360;
        double y = mercY(c.latitude) + (point.y - view.getHeight() / 2.0) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    /** 0 at the north edge of the world map, 1 at the south edge. */
    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
