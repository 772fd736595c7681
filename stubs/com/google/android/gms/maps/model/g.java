package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Marker under its shrunk name: keeps its state on the map. */
public class g {
    private final List<g> map;
    public LatLng position;
    public float rotation;
    public boolean visible = true;
    public BitmapDescriptor icon;

    public g(h options, List<g> map) {
        this.map = map;
        position = options.position;
        rotation = options.rotation;
        icon = options.icon;
    }

    /** setPosition. */
    public void a(LatLng position) {
        this.position = position;
    }

    /** setRotation. */
    public void a(float rotation) {
        this.rotation = rotation;
    }

    /** setVisible. */
    public void b(boolean visible) {
        this.visible = visible;
    }

    /** setIcon. */
    public void a(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** remove. */
    public void a() {
        map.remove(this);
    }
}
