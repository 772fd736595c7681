package android.support.v4.a;

import android.app.FragmentManager;

/** Stand-in for the support library's FragmentManager under its shrunk name; hands on to the framework's. */
public class n {
    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public t a() {
        return new t(manager.beginTransaction());
    }

    /** findFragmentByTag. */
    public i a(String tag) {
        return (i) manager.findFragmentByTag(tag);
    }

    /** findFragmentById. */
    public i a(int id) {
        return (i) manager.findFragmentById(id);
    }

    /** getBackStackEntryCount. */
    public int c() {
        return manager.getBackStackEntryCount();
    }
}
