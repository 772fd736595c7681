package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback under its shrunk name. */
public interface e {
    /** onMapReady. */
    void a(c_2 map);
}
