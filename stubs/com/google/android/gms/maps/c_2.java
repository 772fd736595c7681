package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap under its shrunk name. A renderer is not rebuilt: this map
 * draws nothing and keeps its state (markers, polylines, camera, map type) so it can be read.
 */
public class c_2 {
    /** OnMapClickListener. */
    public interface g {
        /** onMapClick. */
        void a(LatLng point);
    }

    public final List<com.google.android.gms.maps.model.g> markers = new ArrayList<>();
    public final List<com.google.android.gms.maps.model.l> polylines = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public LatLng cameraTarget;
    public float zoom = 2f;
    public int mapType = 1;
    private g clickListener;

    /** setMapType. */
    public void a(int mapType) {
        this.mapType = mapType;
    }

    /** setOnMapClickListener. */
    public void a(g listener) {
        clickListener = listener;
    }

    /** addMarker. */
    public com.google.android.gms.maps.model.g a(h options) {
        com.google.android.gms.maps.model.g marker = new com.google.android.gms.maps.model.g(options, markers);
        markers.add(marker);
        return marker;
    }

    /** addPolyline. */
    public com.google.android.gms.maps.model.l a(m options) {
        com.google.android.gms.maps.model.l polyline = new com.google.android.gms.maps.model.l(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** moveCamera. */
    public void a(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    /** animateCamera: the stand-in has no frames, so the camera arrives at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** clear. */
    public void c() {
        markers.clear();
        polylines.clear();
    }

    /** getUiSettings. */
    public UiSettings d() {
        return uiSettings;
    }

    /** A tap on the map's view reports the point under the camera, as a tap at the centre would. */
    void tap() {
        if (clickListener != null && cameraTarget != null) {
            clickListener.a(cameraTarget);
        }
    }
}
