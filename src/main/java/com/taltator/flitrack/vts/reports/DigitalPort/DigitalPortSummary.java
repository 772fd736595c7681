package com.taltator.flitrack.vts.reports.DigitalPort;

import android.support.v4.a.i;

/** A report screen; what it shows is not part of this build. */
public class DigitalPortSummary extends i {
}
