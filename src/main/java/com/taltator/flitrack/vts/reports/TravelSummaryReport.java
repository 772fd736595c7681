package com.taltator.flitrack.vts.reports;

import android.support.v4.a.i;

/** A report screen; what it shows is not part of this build. */
public class TravelSummaryReport extends i {
}
