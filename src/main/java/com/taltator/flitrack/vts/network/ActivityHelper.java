package com.taltator.flitrack.vts.network;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** What the network layer shares for this run: the server in use, its token and the screen that asked. */
public final class ActivityHelper {
    /** The server URL in use; null until a server is activated or read back from the session. */
    public static String serverUrl;
    /** The server's token; cleared whenever a new server is stored. */
    public static String token;
    private static WeakReference<Activity> activity;

    private ActivityHelper() {
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    /** Forgets the server and ends every screen of the task, so the app starts over. */
    public static void clearStack(Activity current) {
        serverUrl = null;
        token = null;
        activity = null;
        current.finishAffinity();
    }
}
