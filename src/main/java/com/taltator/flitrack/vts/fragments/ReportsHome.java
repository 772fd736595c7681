package com.taltator.flitrack.vts.fragments;

import android.support.v4.app.Fragment;

/** A drawer screen; what it shows is not part of this build. */
public class ReportsHome extends Fragment {
}
