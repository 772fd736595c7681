package android.support.v7.app;

import android.app.ActionBar;

/** Stand-in for the support library's ActionBar under its shrunk name; hands on to the framework's. */
public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** getSubtitle. */
    public CharSequence a() {
        return actionBar.getSubtitle();
    }

    /** setSubtitle. */
    public void b(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    /** setHomeButtonEnabled(false). */
    public void c() {
        actionBar.setHomeButtonEnabled(false);
    }

    /** setHomeButtonEnabled(true). */
    public void d() {
        actionBar.setHomeButtonEnabled(true);
    }
}
