// Stand-in for AMap (com.amap.api.maps.AMap): the map's state without drawing it: camera position, markers and the
// camera change listener, told (later, on the main thread) of every moveCamera.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private final Projection projection;
    private OnCameraChangeListener cameraListener;

    AMap(View view) {
        projection = new Projection(this, view);
    }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return projection; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        final CameraPosition p = camera;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(p);
                    cameraListener.onCameraChangeFinish(p);
                }
            }
        });
    }

    /**
     * Nothing is drawn, and the marker keeps only the options' position, while AMap also uses the
     * icon, anchor and zIndex.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(projection, options);
        markers.add(m);
        return m;
    }

    public void clear() { markers.clear(); }
}
