package com.google.android.gms.maps.model;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Maps' Polyline under its shrunk name: keeps its state on the map. */
public class l {
    private final List<l> map;
    public final List<LatLng> points;
    public final float width;
    public final int color;

    public l(m options, List<l> map) {
        this.map = map;
        points = Collections.unmodifiableList(options.points);
        width = options.width;
        color = options.color;
    }

    /** remove. */
    public void a() {
        map.remove(this);
    }
}
