package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for android-maps-utils' SphericalUtil under its shrunk name. */
public final class e {
    private e() {
    }

    /** computeHeading: the initial bearing from one point to another, in degrees from north in [-180, 180). */
    public static double a(LatLng from, LatLng to) {
        double fromLat = Math.toRadians(from.latitude);
        double toLat = Math.toRadians(to.latitude);
        double deltaLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(deltaLng) * Math.cos(toLat),
                Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(deltaLng)));
        return heading >= 180 ? heading - 360 : heading;
    }
}
