package com.taltator.flitrack.vts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.taltator.flitrack.vts.extra.Session;
import com.taltator.flitrack.vts.main.LoginActivity;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.skycamgps.vts.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import trackingserver.TrackingServer;

/** Starts the stand-in tracking server on the activation URL's port for each test, with fresh data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected TrackingServer server;
    protected Session session;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityHelper.serverUrl = null;
        server = TrackingServer.start(Uri.parse(app.getString(R.string.activation_url)).getPort());
        session = new Session(app);
        // ButterKnife drops a click until its post of the one before runs; a test may end before it does.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Runs the main looper's work until the condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another and returns that intent. */
    protected Intent awaitStarted(Activity activity, Class<?> next) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a shown alert dialog other than the progress one and returns the newest. */
    protected static AlertDialog awaitDialog() {
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The message a shown alert dialog tells. */
    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores the demo server as activation does. */
    protected void activate() {
        session.saveActivation("demo", "Demo Fleet", "127.0.0.1", "184409872516");
        session.setServerUrl(app.getString(R.string.activation_url) + "demo/");
    }

    /** Logs in through LoginActivity's own doLogin, behind the licence check that always refuses. */
    protected LoginActivity loginBehindLicence(String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        doLogin(login, username, password);
        return login;
    }

    /** Types the credentials, as the login button reads them, and calls doLogin, which the licence check leads to. */
    protected static void doLogin(LoginActivity login, String username, String password) throws Exception {
        ((TextView) login.findViewById(R.id.edUsername)).setText(username);
        ((TextView) login.findViewById(R.id.edPassword)).setText(password);
        set(login, "username", username);
        set(login, "password", password);
        Method doLogin = LoginActivity.class.getDeclaredMethod("doLogin");
        doLogin.setAccessible(true);
        doLogin.invoke(login);
    }

    /** Whether the loading dialog is up. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Destroys the activity and checks that nothing keeps it once its controller is let go. */
    protected static void assertReleasedOnDestroy(ActivityController<?> controller) {
        WeakReference<Activity> activity = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        for (int tries = 0; tries < 50 && activity.get() != null; tries++) {
            System.gc();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, activity.get());
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The view with that id name, else the shown view with that text or description. */
    protected View find(View root, String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        View found = id != 0 ? root.findViewById(id) : null;
        if (found == null && root.isShown() && (idOrText.equals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && idOrText.equals(((TextView) root).getText().toString()))) {
            found = root;
        }
        for (int index = 0; found == null && root instanceof ViewGroup && index < ((ViewGroup) root).getChildCount(); index++) {
            found = find(((ViewGroup) root).getChildAt(index), idOrText);
        }
        return found;
    }

    /** Logs the user in through LoginActivity and starts MainActivity as it does, with its map ready. */
    protected MainActivity startMain(String username, String password) throws Exception {
        activate();
        Intent main = awaitStarted(loginBehindLicence(username, password), MainActivity.class);
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = mainController.get();
        await(() -> map(activity) != null);
        return activity;
    }

    protected static GoogleMap map(MainActivity main) {
        try {
            return (GoogleMap) get(main, "googleMap");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object target, String field, Object value) throws Exception {
        Field declared = target.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(target, value);
    }

    protected static Object get(Object target, String field) throws Exception {
        Field declared = target.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(target);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
