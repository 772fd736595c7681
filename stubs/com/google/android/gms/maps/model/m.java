package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Google Maps' PolylineOptions under its shrunk name: keeps what is set. */
public class m {
    final List<LatLng> points = new ArrayList<>();
    float width;
    int color;

    /** add. */
    public m a(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /** addAll. */
    public m a(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** width. */
    public m a(float width) {
        this.width = width;
        return this;
    }

    /** color. */
    public m a(int color) {
        this.color = color;
        return this;
    }
}
