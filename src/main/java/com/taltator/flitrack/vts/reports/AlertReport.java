package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.widgets.BaseActivity;

/** The alert report; what it shows is not part of this build. */
public class AlertReport extends BaseActivity {
}
