/*
 * Immutable snapshot of one vehicle at one position. Every field is final and set once by the
 * constructor, so a newer report needs a new object.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;

/** A vehicle at one reported position. */
public class VehicleInfo {
    private final int vehicleId;
    private final String vehicleNumber;
    private final String status;
    private final String vehicleType;
    /**
     * Stored as passed; LatLng is itself immutable, so sharing it is harmless.
     */
    private final LatLng latLng;
    /**
     * The constructor applies no range or unit check, so the value means whatever the caller
     * passed.
     */
    private final float angle;

    public VehicleInfo(int vehicleId, String vehicleNumber, String status, String vehicleType, LatLng latLng, float angle) {
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.status = status;
        this.vehicleType = vehicleType;
        this.latLng = latLng;
        this.angle = angle;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public float getAngle() {
        return angle;
    }
}
