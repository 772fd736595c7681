package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.VehicleInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Live tracking. Opened from the floating window it takes that window's vehicle; what it shows
 * beyond the selected vehicle is not part of this build.
 */
public class LiveTracking extends Fragment {
    public boolean isLocked;
    public boolean isDetailVisible;
    public boolean isListVisible;

    public VehicleInfo selectedVehicle;
    public ArrayList<VehicleInfo> vehicleHistory;
    public ArrayList<JSONObject> speedData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Only a new screen takes the window's vehicle; a restored one has no window behind it.
        if (savedInstanceState == null && arguments != null && arguments.getBoolean("openFromWindow")) {
            MainActivity main = (MainActivity) getActivity();
            showSelectedVehicle(main.getSelectedVehicle(), Integer.parseInt(arguments.getString("windowId")),
                    main.getVehicleHistory(), main.getSpeedData());
        }
    }

    /** Shows the vehicle's details, with the positions and speeds the window gathered. */
    public void showSelectedVehicle(VehicleInfo vehicle, int vehicleId, ArrayList<VehicleInfo> history,
                                    ArrayList<JSONObject> speeds) {
        selectedVehicle = vehicle;
        vehicleHistory = history;
        speedData = speeds;
        isDetailVisible = true;
    }

    public void closePanels() {
        isDetailVisible = false;
        isListVisible = false;
    }
}
