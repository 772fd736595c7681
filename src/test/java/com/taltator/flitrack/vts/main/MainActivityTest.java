/*
 * Robolectric tests that build MainActivity and check its navigation drawer, its screen handling
 * and its session checks. Helpers read the drawer's laid-out rows by their title text, tap a row
 * by its position, idle the main looper, and then inspect the fragment in frame_container or the
 * activity start that Robolectric recorded. The tests cover which rows each user or brand gets,
 * which rows open a fragment and which start an activity, fragment reuse, the choice of first
 * screen, logout, login rechecks, a start from a notification and the back-button sequence. Setup
 * and login go through helpers and through the session and server objects from AppTest.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.AppTest;
import com.taltator.flitrack.vts.fragments.GenericDashboard;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.fragments.VehicleStatusFragment;
import com.taltator.flitrack.vts.models.VehicleInfo;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.TravelSummaryReport;
import com.taltator.skycamgps.vts.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so the recycler view lays out every drawer row. */
@Config(qualifiers = "h1000dp")
public class MainActivityTest extends AppTest {
    /**
     * Its children are the row views currently laid out, read by child position in drawerTitles
     * and tapRow.
     */
    private static ViewGroup rows(MainActivity main) {
        return main.findViewById(R.id.rv_drawer);
    }

    /** Whether the drawer is open once its slide has run; the slide steps on each drawn frame, which the host doesn't draw. */
    private static boolean drawerOpen(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Sixty frames of 16 ms advance the main looper by about 0.96 s, and each computeScroll
        // call moves the slide on one step, as a drawn frame would.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // isDrawerOpen turns true only once the slide has settled fully open, so without the loop
        // above it could still read false right after openDrawer.
        return drawer.isDrawerOpen(Gravity.START);
    }

    private static List<String> drawerTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // Reads every laid-out row in child order. A row without a tv_drawer_title view would
        // throw NullPointerException at getText.
        for (int index = 0; index < rows(main).getChildCount(); index++) {
            titles.add(((TextView) rows(main).getChildAt(index).findViewById(R.id.tv_drawer_title)).getText().toString());
        }
        return titles;
    }

    private static void tapRow(MainActivity main, String title) {
        // indexOf gives -1 for a title not in the drawer, and getChildAt(-1) returns null, so a
        // wrong title fails here with NullPointerException rather than with an assertion message.
        rows(main).getChildAt(drawerTitles(main).indexOf(title)).performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static Fragment screen(MainActivity main) {
        // Null when nothing was added to the frame, as for the guest user below.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void assertOpens(MainActivity main, String title, Class<?> activity) {
        tapRow(main, title);
        // getNextStartedActivity takes the oldest recorded start off the queue, so each call uses
        // up one. A tap that started nothing gives null, and the chained call then throws.
        assertEquals(activity.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerListsTheAllowedScreensAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        assertEquals(Arrays.asList("Dashboard", "Live Tracking", "Vehicle Status", "Travel Summary", "Daily Travel Detail",
                "Stoppage Summary", "Alert", "Machine Summary", "Distance Summary", "Settings", "Privacy Policy"), drawerTitles(main));

        // Travel Summary opens inside this activity, tagged with its drawer title, while the rows
        // asserted after it each start a separate activity.
        tapRow(main, "Travel Summary");
        assertTrue(screen(main) instanceof TravelSummaryReport);
        assertEquals("Travel Summary", screen(main).getTag());
        assertOpens(main, "Alert", AlertReport.class);
        assertOpens(main, "Settings", SettingActivity.class);
        assertOpens(main, "Privacy Policy", PrivacyPolicy.class);
        assertOpens(main, "Distance Summary", DistanceSummary.class);
        assertOpens(main, "Machine Summary", MachineSummary.class);

        // Every earlier assertOpens took its intent off the queue, so a null at the last assertion
        // means that neither tap made while offline started anything. Travel Summary also stays on
        // screen.
        offline();
        tapRow(main, "Dashboard");
        tapRow(main, "Alert");
        assertTrue(screen(main) instanceof TravelSummaryReport);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Starts MainActivity as the given brand with the given screens. */
    private MainActivity startMainAs(String brand, String... screens) {
        // Both values are set before the activity is built, so the new activity reads them from
        // its first setup. The brand and the screen ids decide its rows.
        session.setPackageName(brand);
        session.setScreenInfo(new ArrayList<>(Arrays.asList(screens)));
        // setup runs create, start, postCreate, resume and visible, giving a fully shown activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void brandDrawersKeepTheirLastRowsAndTheVersionRowClosesTheDrawer() throws Exception {
        activate();
        // Waits until the login flow reaches MainActivity before the session is changed for each
        // brand below.
        awaitStarted(loginBehindLicence("ravi", "ravi@123"), MainActivity.class);
        MainActivity main = startMainAs("com.taltator.routeinfotechtrackingsolution.vts", "2032", "1780");
        // With screens 2032 and 1780 this brand has no Dashboard row, and it gains GPS Device and
        // Log out.
        assertEquals(Arrays.asList("Live Tracking", "GPS Device", "Settings", "Privacy Policy", "Log out"), drawerTitles(main));

        main = startMainAs("com.taltator.tracknsync.vts", "1243");
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        assertTrue(drawerOpen(main));
        List<String> titles = drawerTitles(main);
        // Taps by position because the last row's text is not fixed; the method name calls it the
        // version row.
        tapRow(main, titles.get(titles.size() - 1));
        assertFalse(drawerOpen(main));
    }

    @Test
    public void reopeningAScreenReusesItButVehicleStatusIsBuiltAnew() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        // This is the default Vehicle Status screen. Opening Vehicle Status again must give a
        // different instance, compared by reference below.
        Fragment status = screen(main);
        tapRow(main, "Vehicle Status");
        assertTrue(screen(main) instanceof VehicleStatusFragment);
        assertFalse(status == screen(main));
        tapRow(main, "Dashboard");
        Fragment dashboard = screen(main);
        // A second tap on Dashboard must return the very same fragment, still added.
        tapRow(main, "Dashboard");
        assertTrue(dashboard == screen(main));
        assertTrue(dashboard.isAdded());
    }

    @Test
    public void firstScreenIsTheDefaultScreen() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        assertTrue(screen(main) instanceof VehicleStatusFragment);
        assertEquals("Vehicle Status", screen(main).getTag());
        // The welcome text stays hidden whenever a screen is open; compare the guest user below.
        assertFalse(shown(main, R.id.tv_welcome));
    }

    @Test
    public void withoutADefaultTheFirstAllowedScreenOpens() throws Exception {
        activate();
        awaitStarted(loginBehindLicence("ravi", "ravi@123"), MainActivity.class);
        // With an empty default screen the activity falls back to the first allowed row, which for
        // ravi is Dashboard.
        session.setDefaultScreen("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(screen(main) instanceof GenericDashboard);
        assertEquals("Dashboard", screen(main).getTag());
    }

    @Test
    public void userWithNoScreensSeesTheWelcome() throws Exception {
        MainActivity main = startMain("guest", "guest@123");
        assertTrue(shown(main, R.id.tv_welcome));
        // No fragment is in the frame, and only the two fixed rows remain in the drawer.
        assertNull(screen(main));
        assertEquals(Arrays.asList("Settings", "Privacy Policy"), drawerTitles(main));
    }

    @Test
    public void logoutAsksTellsTheServerAndReturnsToLogin() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        // The label joins "Log out" with the user's display name.
        assertEquals("Log out Ravi Kumar", ((TextView) main.findViewById(R.id.txtLogout)).getText().toString());
        main.findViewById(R.id.txtLogout).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(app.getString(R.string.are_you_sure_want_to_log_out), message(dialog));
        // Confirming with the positive button is what logs out; the dialog alone changes nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(main, LoginActivity.class);
        // Logout clears the login but leaves the activation set, and the activity finishes once
        // LoginActivity has started.
        assertTrue(server.actions.contains("doLogout"));
        assertFalse(session.isLoggedIn());
        assertTrue(session.isActivated());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginIsCheckedAgainEveryHalfHourAndARefusalLogsOut() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        // Three doLogin actions are seen by the time startup has settled, so any later count comes
        // from a recheck.
        await(() -> Collections.frequency(server.actions, "doLogin") == 3);
        // Re-saves the login details with different values, after which the server refuses the
        // next check with the invalid-login message.
        session.saveLoginDetails("101", 2, "ravi", "11", "21", "changed", "Ravi Kumar", "", "HH:mm", "dd-MM-yyyy");
        // Advancing the main looper by 30 minutes fires the periodic check, which is the fourth
        // doLogin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        await(() -> Collections.frequency(server.actions, "doLogin") == 4);
        assertEquals("Invalid user name or password", message(awaitDialog()));
        awaitStarted(main, LoginActivity.class);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void loginIsCheckedAgainOnResume() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        await(() -> Collections.frequency(server.actions, "doLogin") == 3);
        // Only the pause and resume trigger a fourth doLogin here. The details are unchanged, so
        // the user stays logged in.
        mainController.pause().resume();
        await(() -> Collections.frequency(server.actions, "doLogin") == 4);
        // Runs the handling of the answer, which is posted to the main looper, before the session
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(session.isLoggedIn());
        assertFalse(main.isFinishing());
    }

    @Test
    public void openedFromANotificationRefreshesTheScreensAndOpensAlerts() throws Exception {
        activate();
        awaitStarted(loginBehindLicence("ravi", "ravi@123"), MainActivity.class);
        // Only screen 1212 is stored beforehand, so a drawer of 11 rows shows that the list was
        // fetched again.
        session.setScreenInfo(new ArrayList<>(Collections.singletonList("1212")));
        Intent intent = new Intent(app, MainActivity.class).putExtra("openFromNotificationBar", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // AlertReport starts at once on a start from a notification, before the screens are
        // refreshed.
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refresh is asynchronous, so the test polls until the full drawer appears.
        await(() -> drawerTitles(main).size() == 11);
        // The stored ids are replaced in the server's order, 9999 included, and not merged with
        // the earlier 1212.
        assertEquals(Arrays.asList("1258", "2032", "1243", "1228", "1279", "1217", "1212", "9999"), session.getScreenInfo());
        // The default Vehicle Status screen still opens in the frame despite the alert start.
        assertTrue(screen(main) instanceof VehicleStatusFragment);
    }

    @Test
    public void backClosesLiveTrackingPanelsThenTheDrawerAndTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = startMain("ravi", "ravi@123");
        main.showVehicle(new VehicleInfo(301, "MH12AB1234", "RUNNING", "TRUCK", new LatLng(18.5204, 73.8567), 0),
                "km/h", "0", new ArrayList<>(Collections.singletonList(
                        new VehicleInfo(301, "MH12AB1234", "RUNNING", "TRUCK", new LatLng(18.5204, 73.8567), 0))), new ArrayList<>());
        // A click on the map fragment's view reports a map tap at the camera target, which is set
        // by showVehicle; that tap brings up Live Tracking.
        main.getSupportFragmentManager().findFragmentById(R.id.map_main).getView().performClick();
        ShadowLooper.idleMainLooper();
        LiveTracking liveTracking = (LiveTracking) screen(main);
        assertEquals("Live Tracking", liveTracking.getTag());
        assertFalse(shown(main, R.id.frame_left));
        // Set by hand so that the first back press has a detail panel to close.
        liveTracking.isDetailVisible = true;

        // The first press only hides the panel; the activity and the drawer are untouched.
        main.onBackPressed();
        assertFalse(liveTracking.isDetailVisible);
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(Gravity.START);
        assertTrue(drawerOpen(main));
        // With the drawer open, a press closes it and goes no further.
        main.onBackPressed();
        assertFalse(drawerOpen(main));

        main.onBackPressed();
        // With nothing left to close, the first press only shows the exit hint.
        assertEquals(app.getString(R.string.back_again_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press falls inside the new window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
