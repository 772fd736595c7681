/*
 * Exercises the floating vehicle window on the main screen. Showing a vehicle fills the window,
 * places one marker and centres the map on it. A live-data poll then runs every 30 seconds, and
 * the marker walks along intermediate points between known positions. RxJava's computation
 * scheduler is replaced by a TestScheduler, so timers move only through runFor(), while I/O work
 * runs inline; the main looper is idled after each step so UI updates land. Polls are counted from
 * the recorded request list, and one counts as finished once a tooltip request follows it.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.taltator.flitrack.vts.AppTest;
import com.taltator.flitrack.vts.extra.AppConfig;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.models.VehicleInfo;
import com.taltator.skycamgps.vts.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class FloatingWindowTest extends AppTest {
    private static final LatLng START = new LatLng(18.5204, 73.8567);
    private static final LatLng SECOND = new LatLng(18.5224, 73.8587);
    /**
     * PARKED is used only for the vehicle whose status is STOP, which should never move.
     */
    private static final LatLng PARKED = new LatLng(18.5310, 73.8446);

    /**
     * Virtual clock for every computation-scheduler timer; nothing timed fires until advanceTimeBy
     * moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    private MainActivity main;

    @Before
    public void controlTheClock() throws Exception {
        // The handlers are installed before startMain so the activity's timers are created on the
        // test clock, and trampoline makes I/O requests run on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        main = startMain("ravi", "ravi@123");
    }

    private void show(int id, String number, String status, LatLng at) {
        VehicleInfo vehicle = new VehicleInfo(id, number, status, "TRUCK", at, 0);
        // The vehicle is passed both as the selection and as the only history entry, in new
        // mutable lists, with an empty second list.
        main.showVehicle(vehicle, "km/h", "5", new ArrayList<>(Collections.singletonList(vehicle)), new ArrayList<>());
    }

    private int polls() {
        return Collections.frequency(server.actions, "getLiveTrackingData");
    }

    /** Lets the RxJava clock run on by the given time, and the main looper do what it posts. */
    private void runFor(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitPolls(int count) {
        // Waiting for the tooltip request to come after the latest live-data request ensures the
        // whole poll round finished, not just its first request.
        await(() -> polls() == count && server.actions.lastIndexOf("getToolTipData") > server.actions.lastIndexOf("getLiveTrackingData"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Marker marker() {
        return map(main).markers.get(0);
    }

    /** Whether the marker is on its way from START to SECOND, past the one and short of the other. */
    private boolean markerBetweenStartAndSecond() {
        List<LatLng> steps = AppUtils.getIntermediatePoints(START, SECOND);
        // indexOf relies on LatLng equality, so -1 means the marker is off the path. The first and
        // last indices are excluded, so the marker must sit strictly between the two ends.
        int step = steps.indexOf(marker().position);
        return step > 0 && step < steps.size() - 1;
    }

    /** Shows vehicle 301 and lets it be polled twice and walk for 10 s from START towards SECOND. */
    private void showAndWalk() {
        show(301, "MH12AB1234", "RUNNING", START);
        runFor(0);
        awaitPolls(1);
        // The second poll comes 30 seconds after the first, and the extra 10 seconds start the
        // walk without reaching SECOND.
        runFor(30);
        awaitPolls(2);
        runFor(10);
    }

    @Test
    public void shownVehicleIsPolledEveryThirtySecondsAndItsMarkerWalksToEachNewPosition() {
        show(301, "MH12AB1234", "RUNNING", START);
        assertTrue(shown(main, R.id.frame_left));
        assertEquals("MH12AB1234", text(R.id.tv_vehicle_no));
        assertEquals("5 km/h", text(R.id.tv_vehicle_speed));
        // Marker and camera both start exactly at the shown position.
        assertEquals(START, marker().position);
        assertEquals(START, map(main).cameraTarget);

        runFor(0);
        awaitPolls(1);
        // The first poll replaces the speed given at show time, 5, with the polled value of 37.
        assertEquals("37 km/h", text(R.id.tv_vehicle_speed));
        // 29 seconds after the first poll there is still one poll; one more second reaches the
        // 30-second interval.
        runFor(29);
        assertEquals(1, polls());
        runFor(1);
        awaitPolls(2);

        // From the third known position on, the marker walks from the first to the second.
        runFor(15);
        // 15 seconds after the second poll the marker is partway along the path from START to
        // SECOND, a trail polyline is drawn, and the marker is turned about 43.5 degrees.
        assertTrue(markerBetweenStartAndSecond());
        assertFalse(map(main).polylines.isEmpty());
        assertEquals(43.5f, marker().rotation, 0.1f);
        // 14 more seconds, 29 in all, bring the marker to SECOND before the third poll would fire
        // at 30.
        runFor(14);
        assertEquals(SECOND, marker().position);
        assertEquals(2, polls());
    }

    @Test
    public void vehicleShownWithItsHistoryWalksToTheFirstPolledPosition() {
        VehicleInfo earlier = new VehicleInfo(301, "MH12AB1234", "RUNNING", "TRUCK", new LatLng(18.5190, 73.8550), 0);
        VehicleInfo vehicle = new VehicleInfo(301, "MH12AB1234", "RUNNING", "TRUCK", START, 0);
        // An earlier point plus START gives two known positions before polling, so the first poll
        // already starts the walk, where a plain show needs the second poll.
        main.showVehicle(vehicle, "km/h", "5", new ArrayList<>(Arrays.asList(earlier, vehicle)), new ArrayList<>());
        runFor(0);
        awaitPolls(1);
        runFor(15);
        assertTrue(markerBetweenStartAndSecond());
    }

    @Test
    public void choosingTheSameVehicleAgainKeepsOneMarkerAndOnePoll() {
        show(301, "MH12AB1234", "RUNNING", START);
        show(301, "MH12AB1234", "RUNNING", START);
        // Selecting the same vehicle again must not add a second marker or a second timer; the
        // poll count settles at exactly two after 30 seconds.
        assertEquals(1, map(main).markers.size());
        runFor(0);
        awaitPolls(1);
        runFor(30);
        awaitPolls(2);
    }

    @Test
    public void destroyedScreenStopsPollingAndWalking() {
        showAndWalk();
        LatLng reached = marker().position;
        // Pausing, stopping and destroying through the controller must end both timers: 90 more
        // seconds add no poll, and the marker stays where it was.
        mainController.pause().stop().destroy();
        runFor(90);
        assertEquals(2, polls());
        assertEquals(reached, marker().position);
    }

    @Test
    public void vehicleThatDoesNotMoveIsNotQueued() {
        show(302, "MH14CD5678", "STOP", PARKED);
        runFor(0);
        awaitPolls(1);
        runFor(30);
        awaitPolls(2);
        // The stopped vehicle's repeated position is not added, so the history keeps one entry,
        // the marker stays put and the speed reads zero.
        assertEquals(1, main.getVehicleHistory().size());
        assertEquals(PARKED, marker().position);
        assertEquals("0 km/h", text(R.id.tv_vehicle_speed));
    }

    @Test
    public void closeHidesTheWindowStopsPollingAndClearsTheMap() throws Exception {
        showAndWalk();
        // Closing hides the window, empties markers and polylines, resets the selected id to "0",
        // disposes the poll subscription and clears the trail list; the private fields are read
        // reflectively.
        main.findViewById(R.id.iv_close).performClick();
        assertFalse(shown(main, R.id.frame_left));
        GoogleMap map = map(main);
        assertTrue(map.markers.isEmpty());
        assertTrue(map.polylines.isEmpty());
        assertEquals("0", main.getSelectedVehicleId());
        assertTrue(((Disposable) get(main, "pollSubscription")).isDisposed());
        assertTrue(((List<?>) get(main, "trailPolylines")).isEmpty());
        runFor(90);
        assertEquals(2, polls());
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go to the move handle rather than the frame, with the given action and
        // coordinates and the same down and event time.
        return main.findViewById(R.id.iv_move_frame).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragMovesTheWindowAndKeepsItOnScreen() throws Exception {
        show(301, "MH12AB1234", "RUNNING", START);
        View frame = main.findViewById(R.id.frame_left);
        // The idle lets layout settle so the frame has its size before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 20, 30);
        // The first move sets a base position, and the later checks compare against it rather than
        // against the initial layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        float x = frame.getX();
        float y = frame.getY();

        // Moving the finger by 20 on each axis moves the frame by the same amount.
        touch(MotionEvent.ACTION_MOVE, 40, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(x + 20, frame.getX(), 0.5f);
        assertEquals(y + 20, frame.getY(), 0.5f);

        // A huge move is clamped, so the frame's right and bottom edges stop at the screen width
        // and height held in private fields.
        touch(MotionEvent.ACTION_MOVE, 100_000, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals((int) get(main, "screenWidth") - frame.getLayoutParams().width, frame.getX(), 0.5f);
        assertEquals((int) get(main, "screenHeight") - frame.getLayoutParams().height, frame.getY(), 0.5f);
        // A huge negative move clamps the frame to the top-left corner at 0 and 0.
        touch(MotionEvent.ACTION_MOVE, -100_000, -100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, frame.getX(), 0.5f);
        assertEquals(0, frame.getY(), 0.5f);
    }

    @Test
    public void tapOpensLiveTrackingWithTheVehicle() {
        show(301, "MH12AB1234", "RUNNING", START);
        // DOWN then UP at the same point is treated as a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens the live-tracking fragment with the vehicle id as its "windowId" argument
        // and the same selected vehicle object, and hides the window.
        LiveTracking liveTracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConfig.liveTrackingScreen);
        assertEquals("301", liveTracking.getArguments().getString("windowId"));
        assertSame(main.getSelectedVehicle(), liveTracking.selectedVehicle);
        assertFalse(shown(main, R.id.frame_left));
    }

    @Test
    public void tapHandsTheVehicleToOpenLiveTracking() {
        // With live tracking already open, a tap must hand the vehicle and a history to that same
        // fragment instance rather than adding a new one.
        main.openScreen(AppConfig.liveTrackingScreen, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        LiveTracking liveTracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConfig.liveTrackingScreen);
        show(301, "MH12AB1234", "RUNNING", START);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(liveTracking, main.getSupportFragmentManager().findFragmentByTag(AppConfig.liveTrackingScreen));
        assertEquals(301, liveTracking.selectedVehicle.getVehicleId());
        assertNotEquals(null, liveTracking.vehicleHistory);
    }
}
