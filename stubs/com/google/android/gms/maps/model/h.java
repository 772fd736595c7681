package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions under its shrunk name: keeps what is set. */
public class h {
    LatLng position;
    float rotation;
    BitmapDescriptor icon;

    /** position. */
    public h a(LatLng position) {
        this.position = position;
        return this;
    }

    /** anchor; the stand-in draws nothing, so the anchor is not kept. */
    public h a(float u, float v) {
        return this;
    }

    /** rotation. */
    public h b(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** icon. */
    public h a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
