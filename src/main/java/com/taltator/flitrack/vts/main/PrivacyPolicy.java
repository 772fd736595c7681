package com.taltator.flitrack.vts.main;

import com.taltator.flitrack.vts.widgets.BaseActivity;

/** A screen the drawer opens; what it shows is not part of this build. */
public class PrivacyPolicy extends BaseActivity {
}
