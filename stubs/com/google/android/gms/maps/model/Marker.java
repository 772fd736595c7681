/*
 * Public fields hold the state, unlike Google Maps' Marker, which has getters instead.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Marker: keeps its state on the map. */
public class Marker {
    private final List<Marker> map;
    public LatLng position;
    public float rotation;
    public boolean visible = true;
    public BitmapDescriptor icon;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        rotation = options.rotation;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        map.remove(this);
    }
}
