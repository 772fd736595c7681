package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: keeps the two switches the app sets. */
public final class UiSettings {
    public boolean mapToolbarEnabled = true;
    public boolean zoomControlsEnabled = true;

    /** setMapToolbarEnabled. */
    public void b(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /** setZoomControlsEnabled. */
    public void c(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
