package com.taltator.flitrack.vts.extra;

import android.content.Context;

import com.taltator.skycamgps.vts.R;

import java.util.Locale;

/** Picks a vehicle's map marker: its colour tells the status, whatever the vehicle type. */
public class MarkerIconHelper {
    public MarkerIconHelper(Context context) {
    }

    public int getIconRes(String vehicleType, String status) {
        switch (status.toUpperCase(Locale.ROOT)) {
            case "RUNNING":
                return R.drawable.marker_running;
            case "IDLE":
                return R.drawable.marker_idle;
            case "STOP":
                return R.drawable.marker_stop;
            default:
                return R.drawable.marker_inactive;
        }
    }
}
