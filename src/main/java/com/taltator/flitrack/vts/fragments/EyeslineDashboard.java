package com.taltator.flitrack.vts.fragments;

import android.support.v4.app.Fragment;

/** A dashboard screen; what it shows is not part of this build. */
public class EyeslineDashboard extends Fragment {
}
