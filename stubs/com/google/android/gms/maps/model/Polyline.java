package com.google.android.gms.maps.model;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Maps' Polyline: keeps its state on the map. */
public class Polyline {
    private final List<Polyline> map;
    public final List<LatLng> points;
    public final float width;
    public final int color;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.map = map;
        // A live view, so later changes to the options show here, unlike Maps.
        points = Collections.unmodifiableList(options.points);
        width = options.width;
        color = options.color;
    }

    public void remove() {
        map.remove(this);
    }
}
