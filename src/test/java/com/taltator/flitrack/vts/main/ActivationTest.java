/*
 * Drives the activation screen under Robolectric by typing a server name into the key field and
 * tapping the activate button. It then checks the shared session, the "app" preferences, toasts
 * and started activities. Most tests build a fresh screen with start() and feed input through
 * send(). A known name stores the server details, finishes the screen and opens login. Unknown,
 * blank or offline input keeps the screen open. The recorded request list is expected to hold only
 * the connect-status lookup from a later valid tap.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.taltator.flitrack.vts.AppTest;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.skycamgps.vts.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ActivationTest extends AppTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so the layout and its
     * click listeners exist before send() is called.
     */
    private Activation start() {
        return Robolectric.buildActivity(Activation.class).setup().get();
    }

    /**
     * The text is set before the click, so the activate handler reads it at tap time. The name
     * goes in exactly as given, spaces included, which lets tests check trimming.
     */
    private void send(Activation activation, String name) {
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(name);
        activation.findViewById(R.id.btnActive).performClick();
    }

    @Test
    public void knownServerNameIsStoredAndLoginOpens() {
        Activation activation = start();
        // The surrounding spaces check trimming: the stored activation key below is plain "demo".
        send(activation, " demo ");
        awaitStarted(activation, LoginActivity.class);
        assertTrue(activation.isFinishing());
        assertTrue(session.isActivated());
        assertEquals("Demo Fleet", session.getServerName());
        assertEquals("184409872516", session.getSenderId());
        assertEquals("demo", app.getSharedPreferences("app", 0).getString("activationKey", null));
        assertEquals("127.0.0.1", app.getSharedPreferences("app", 0).getString("ipAddress", null));
        // The session URL is the configured activation URL with the name and a slash appended, and
        // the static ActivityHelper URL is expected to hold that same value.
        assertEquals(app.getString(R.string.activation_url) + "demo/", session.getServerUrl());
        assertEquals(session.getServerUrl(), ActivityHelper.serverUrl);
    }

    @Test
    public void closedActivationIsLetGo() {
        assertReleasedOnDestroy(Robolectric.buildActivity(Activation.class).setup());
    }

    @Test
    public void serverWithoutSenderIdGetsThePlaceholder() {
        Activation activation = start();
        send(activation, "NextGen");
        awaitStarted(activation, LoginActivity.class);
        // A server whose record has no sender id still activates, and the session then holds the
        // fixed placeholder string.
        assertEquals("YOUR_SENDER_ID", session.getSenderId());
    }

    @Test
    public void unknownServerNameIsRefusedAndStays() {
        Activation activation = start();
        send(activation, "nowhere");
        // An unknown name only shows the invalid-name toast: the screen stays open, the session is
        // not activated and no activity is queued.
        awaitToast(app.getString(R.string.invalid_server_name));
        assertFalse(activation.isFinishing());
        assertFalse(session.isActivated());
        assertNull(shadowOf(activation).getNextStartedActivity());
    }

    /** Sends a known name and checks that it was the only request the screen sent. */
    private void assertOnlyThisIsSent(Activation activation) {
        send(activation, "demo");
        awaitStarted(activation, LoginActivity.class);
        // server.actions records every request the test server saw, so a single entry proves the
        // earlier blank or offline tap sent nothing.
        assertEquals(Collections.singletonList("getToConnectStatus"), server.actions);
    }

    @Test
    public void blankNameSendsNothing() {
        Activation activation = start();
        send(activation, "   ");
        awaitToast(app.getString(R.string.please_enter_server_name));
        // Idling the main looper lets the toast and any work it posted finish before the follow-up
        // valid tap.
        ShadowLooper.idleMainLooper();
        assertOnlyThisIsSent(activation);
    }

    @Test
    public void offlineTapShowsNoInternetAndSendsNothing() {
        Activation activation = start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before going offline so it can be restored at the shadow;
        // without that the follow-up tap would still find no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        offline();
        send(activation, "demo");
        awaitToast(app.getString(R.string.no_internet));
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertOnlyThisIsSent(activation);
    }

    @Test
    public void offlineAtStartClosesWithItsMessage() {
        // Going offline before the screen is built means the connection check runs during setup,
        // so the screen finishes straight away with its own message.
        offline();
        Activation activation = start();
        awaitToast(app.getString(R.string.please_turn_on_internet));
        assertTrue(activation.isFinishing());
    }

    @Test
    public void alreadyActivatedGoesStraightToLogin() {
        // With the session already activated, setup alone finishes the screen and starts login,
        // without any tap.
        activate();
        Activation activation = start();
        assertTrue(activation.isFinishing());
        awaitStarted(activation, LoginActivity.class);
    }

    @Test
    public void thisBuildHasNoPresetServerName() {
        Activation activation = start();
        // The server-name panel is visible and the key field empty, so nothing is pre-filled; a
        // typed name still sends just the one lookup.
        assertTrue(shown(activation, R.id.panel_server_name));
        assertEquals("", ((EditText) activation.findViewById(R.id.edActivationKey)).getText().toString());
        assertOnlyThisIsSent(activation);
    }
}
