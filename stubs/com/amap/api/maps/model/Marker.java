// Stand-in for AMap (com.amap.api.maps.model.Marker): a point on the map, fixed either at a LatLng or at screen
// pixels (then its position follows the camera). Nothing is drawn; an animation is only kept.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final Projection projection;
    private LatLng position;
    private Point pixels;
    private Animation animation;

    public Marker(Projection projection, MarkerOptions options) {
        this.projection = projection;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return pixels != null ? projection.fromScreenLocation(pixels) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }
}
