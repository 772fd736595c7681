package com.taltator.flitrack.vts.reports;

import android.support.v4.app.Fragment;

/** A report screen; what it shows is not part of this build. */
public class DailyTravelReport extends Fragment {
}
