package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.taltator.flitrack.vts.AppTest;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.skycamgps.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivationTest extends AppTest {
    private Activation start() {
        return Robolectric.buildActivity(Activation.class).setup().get();
    }

    private void send(Activation activation, String name) {
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(name);
        activation.findViewById(R.id.btnActive).performClick();
    }

    @Test
    public void knownServerNameIsStoredAndLoginOpens() {
        Activation activation = start();
        send(activation, " demo ");
        awaitStarted(activation, LoginActivity.class);
        assertTrue(activation.isFinishing());
        assertTrue(session.isActivated());
        assertEquals("Demo Fleet", session.getServerName());
        assertEquals("184409872516", session.getSenderId());
        assertEquals(app.getString(R.string.activation_url) + "demo/", session.getServerUrl());
        assertEquals(session.getServerUrl(), ActivityHelper.serverUrl);
    }
}
