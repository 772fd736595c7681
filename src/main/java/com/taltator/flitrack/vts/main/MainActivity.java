/*
 * Runs the main screen of a vehicle tracking app: a navigation drawer that swaps content
 * fragments, a map, and a draggable floating frame that follows one selected vehicle. At startup
 * it builds a table from the session's permitted screen ids to localized titles, turns that table
 * into drawer rows, and opens an initial screen, while a periodic re-login logs the user out if
 * the server rejects the stored session. While the frame is shown, a 30-second poll fetches the
 * vehicle's position and queues changed positions in a history list. A second timer then animates
 * the marker along interpolated points between consecutive queued positions. Fragments reach this
 * shared state through the static instance and the public getters.
 */
package com.taltator.flitrack.vts.main;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.adapters.DrawerAdapter;
import com.taltator.flitrack.vts.extra.AppConfig;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LanguageHelper;
import com.taltator.flitrack.vts.extra.MarkerIconHelper;
import com.taltator.flitrack.vts.fragments.AditiDashboard;
import com.taltator.flitrack.vts.fragments.AmbicaDashboard;
import com.taltator.flitrack.vts.fragments.AnsDashboard;
import com.taltator.flitrack.vts.fragments.EasySecureDashboard;
import com.taltator.flitrack.vts.fragments.EyeslineDashboard;
import com.taltator.flitrack.vts.fragments.FindNearBy;
import com.taltator.flitrack.vts.fragments.FleetSecureDashboard;
import com.taltator.flitrack.vts.fragments.GenericDashboard;
import com.taltator.flitrack.vts.fragments.GpsDeviceOverview;
import com.taltator.flitrack.vts.fragments.IndianDashboard;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.fragments.MarutiDashboard;
import com.taltator.flitrack.vts.fragments.ReportsHome;
import com.taltator.flitrack.vts.fragments.RoutInfoDashboard;
import com.taltator.flitrack.vts.fragments.SigvtsDashboard;
import com.taltator.flitrack.vts.fragments.TrackNSyncDashboard;
import com.taltator.flitrack.vts.fragments.VehicleStatusFragment;
import com.taltator.flitrack.vts.fragments.WeaponTracking;
import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.flitrack.vts.models.VehicleInfo;
import com.taltator.flitrack.vts.network.ApiResponse2;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.DailyTravelReport;
import com.taltator.flitrack.vts.reports.DigitalPort.DigitalPortSummary;
import com.taltator.flitrack.vts.reports.RfIdReport;
import com.taltator.flitrack.vts.reports.StoppageSummaryReport;
import com.taltator.flitrack.vts.reports.TravelSummaryReport;
import com.taltator.flitrack.vts.reports.fuel.FuelGraphReport;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.skycamgps.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, map-click, map-ready, drawer-item, drag and touch listener. Touches on
 * the move handle are forwarded to DragTouchListener, and drops on the main container move the
 * dragged view to the drop point.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback, DrawerAdapter.DrawerItemClickListener, View.OnDragListener, View.OnTouchListener {

    @BindView(R.id.container_main)
    ViewGroup containerMain;

    /**
     * Floating frame for the selected vehicle. Its visibility is tied to the live poll, because
     * setLeftFrameVisible starts polling when it shows the frame and stops polling when it hides
     * it.
     */
    @BindView(R.id.frame_left)
    FrameLayout frameLeft;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_vehicle_no)
    TextView tvVehicleNo;

    @BindView(R.id.tv_vehicle_speed)
    TextView tvVehicleSpeed;

    @BindView(R.id.iv_move_frame)
    ImageView ivMoveFrame;

    /**
     * Label shown by showVehicle for a running vehicle when tracking is on. It is hidden again
     * from the second matching poll reply, at the first animation step, on a tap of the frame, or
     * on close.
     */
    @BindView(R.id.tv_collect_data)
    TextView tvCollectData;

    @BindView(R.id.layout_drawer)
    RelativeLayout layoutDrawer;

    /**
     * Localized drawer titles. getIconForTitle and onDrawerItemClick compare rows to these by
     * exact string equality, so a row matches only if it was built from the same string resource
     * in the same language.
     */
    @BindString(R.string.ALERT)
    String ALERT;
    @BindString(R.string.DAILY_TRAVEL_DETAIL)
    String DAILY_TRAVEL_DETAIL;
    @BindString(R.string.DASHBOARD)
    String DASHBOARD;
    @BindString(R.string.DEVICE_SETTINGS)
    String DEVICE_SETTINGS;
    @BindString(R.string.DIGITAL_PORT_SUMMARY)
    String DIGITAL_PORT_SUMMARY;
    @BindString(R.string.DISTANCE_SUMMARY)
    String DISTANCE_SUMMARY;
    @BindString(R.string.FUEL_GRAPH)
    String FUEL_GRAPH;
    @BindString(R.string.GPS_DEVICE)
    String GPS_DEVICE;
    @BindString(R.string.LIVE_TRACKING)
    String LIVE_TRACKING;
    @BindString(R.string.log_out)
    String LOG_OUT;
    @BindString(R.string.MACHINE_SUMMARY)
    String MACHINE_SUMMARY;
    @BindString(R.string.near_by_vehicle)
    String NEAR_BY_VEHICLE;
    @BindString(R.string.PRIVACY_POLICY)
    String PRIVACY_POLICY;
    @BindString(R.string.reports)
    String REPORT_HOME;
    @BindString(R.string.RF_ID_REPORT)
    String RF_ID_REPORT;
    @BindString(R.string.SETTINGS)
    String SETTINGS;
    @BindString(R.string.STOPPAGE_SUMMARY)
    String STOPPAGE_SUMMARY;
    @BindString(R.string.SUPPORT)
    String SUPPORT;
    @BindString(R.string.SYSTEM_LOG)
    String SYSTEM_LOG;
    @BindString(R.string.tag_line)
    String TAG_LINE;
    @BindString(R.string.TEMPERATURE_REPORT)
    String TEMPERATURE_REPORT;
    @BindString(R.string.TRAVEL_SUMMARY)
    String TRAVEL_SUMMARY;
    @BindString(R.string.VEHICLE_STATUS)
    String VEHICLE_STATUS;
    @BindString(R.string.WEAPON_TRACKING)
    String WEAPON_TRACKING;

    /**
     * Public so that fragments can reach the drawer, for example to open or close it.
     */
    public DrawerLayout drawerLayout;

    private LinearLayout mainLayout;
    private ActionBar actionBar;
    private AlertDialog logoutDialog;
    /**
     * The same view as frameLeft. onTouch passes it to DragTouchListener so that dragging the
     * handle moves the whole frame.
     */
    private View leftFrame;

    private GoogleMap googleMap;
    /**
     * The single marker for the selected vehicle. It is null until showVehicle adds it, and
     * resetMap sets it back to null; the animation timer and setMarkerIcon do nothing while it is
     * null.
     */
    private Marker vehicleMarker;

    private RecyclerView drawerList;
    private FrameLayout mainFrame;
    private TextView welcomeText;

    /**
     * The last two animation steps. Each step draws a segment from previousPoint to currentPoint
     * and takes its heading from them, and showVehicle seeds previousPoint with the vehicle's
     * starting location.
     */
    private LatLng currentPoint = null;
    private LatLng previousPoint = null;

    /**
     * The last two polled positions of the selected vehicle. If they are equal, a poll adds
     * nothing to the history, so a parked vehicle does not queue repeated segments.
     */
    private LatLng currentPosition;
    private LatLng previousPosition;

    /**
     * Offset between the frame's origin and the finger, taken on ACTION_DOWN, so the frame keeps
     * its grip point while it is dragged.
     */
    private float dragOffsetX = 0.0F;
    private float dragOffsetY = 0.0F;
    /**
     * Display size in pixels, read once in onCreate. Drag moves are clamped to it, and drop points
     * are checked against it.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private VehicleInfo selectedVehicle;

    /**
     * String id of the vehicle being followed, with "0" when none is. It is sent as the vehicle
     * filter of each live-data request and compared to each returned row.
     */
    private String selectedVehicleId = "0";
    private String speedUnit = "";
    /**
     * Marker rotation in degrees. It is forced to 0 for vehicle types that
     * AppUtils.hasFixedHeading reports.
     */
    private double heading = 0.0;

    private String currentTitle;

    /**
     * Interpolated points of the segment now being animated. routeIndex is the next one to show,
     * and moveDelayMs is the pause between steps.
     */
    private ArrayList<LatLng> routePoints;

    /**
     * Queued positions of the selected vehicle. The segment being animated runs from
     * vehicleHistory[startIndex] to vehicleHistory[endIndex], and speedData grows alongside it so
     * that an index into one refers to the same poll in the other.
     */
    private ArrayList<VehicleInfo> vehicleHistory;

    private DragTouchListener dragListener;
    /**
     * When true, the toolbar's navigation button acts as back; when false, it opens the drawer.
     * setBackNavigation also swaps the icon to match.
     */
    private boolean backNavigation;

    private Intent callIntent;
    private String tollFreeNumber;
    /**
     * Set for 2000 ms after a back press that only showed the exit toast. A second press inside
     * that window leaves the activity.
     */
    private boolean backPressedOnce;

    private FragmentManager fragmentManager;

    private Toolbar toolbar;
    private Context context;
    private String appVariant;

    private String language = "en";

    /**
     * Most recently created activity, set in onCreate before anything reads it. It is returned by
     * getInstance and passed to MarkerIconHelper.
     */
    public static MainActivity instance;
    private Fragment currentFragment;

    private boolean openFromNotification;
    private CountDownTimer refreshTimer;
    /**
     * Handle of the 30-second live poll. It is replaced on each startPolling and disposed when the
     * frame hides or the activity is destroyed.
     */
    private Disposable pollSubscription;

    /**
     * Line over pendingPath drawn by showVehicle. The first animation step removes it and then
     * archives the pending path into pastPolylines.
     */
    private Polyline routePolyline;
    /**
     * True while no segment is being animated. A poll starts a new animation only in this state,
     * so two move timers do not run for fresh data at once.
     */
    private boolean routeIdle = true;

    /**
     * Tooltip rows for the selected vehicle, queued in step with vehicleHistory. At the end of a
     * segment the move timer shows speedData[endIndex].getString("SPEED").
     */
    private ArrayList<JSONObject> speedData;

    private DrawerAdapter drawerAdapter;
    /**
     * Session flag. When it is false, matched poll rows only refresh the speed and
     * selectedVehicle, and nothing is queued or animated.
     */
    private boolean trackingEnabled;

    private int routeIndex = 0;
    /**
     * Handle of the current move timer. Each new timer overwrites it, so callers dispose the old
     * one before starting another.
     */
    private Disposable moveSubscription;
    private int moveDelayMs = 0;

    private MarkerIconHelper markerIconHelper;

    /**
     * Points already drawn as step segments but not yet merged. archiveTrail turns them into one
     * polyline and empties the list.
     */
    private ArrayList<LatLng> pendingPath = new ArrayList<>();

    /**
     * One short polyline per animation step or per trail update. When the count passes 50, the
     * steps are merged into a single archived polyline to limit the number of map overlays.
     */
    private ArrayList<Polyline> trailPolylines;

    /**
     * End of the last trail segment drawn by addTrailSegment, so the next segment continues from
     * there.
     */
    private LatLng lastPoint;

    /**
     * Indices into vehicleHistory that bound the segment being animated. resetMap sets both to 0,
     * and fetchLiveTrackingData then raises endIndex to 1 before the first segment.
     */
    private int endIndex = 0;
    private int startIndex = 0;
    /**
     * Counts animation steps from 0 to 9 so the camera follows the marker on every tenth step
     * only.
     */
    private int stepCounter = 0;

    /**
     * Merged trail lines produced by archiveTrail. They are kept so resetMap can remove them.
     */
    private ArrayList<Polyline> pastPolylines;

    /**
     * Vehicle chosen in the last showVehicle call. Choosing the same id again keeps the queued
     * history and trail.
     */
    private String previousVehicleId = "";
    /**
     * Number of poll replies for the selected vehicle since showVehicle. From the second reply on,
     * the collect-data label is hidden.
     */
    private int sameVehicleCount = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("savedInstanceBundle", savedInstanceState + "");
        // Views and strings must be bound before any field annotated with BindView or BindString
        // is used below.
        ButterKnife.bind(this);
        // Set before MarkerIconHelper is built with it and before any fragment can call
        // getInstance.
        instance = this;
        context = this;
        appVariant = getSession().getPackageName();
        fragmentManager = getSupportFragmentManager();
        // Read once per creation. Later changes in the session are not seen until the activity is
        // recreated.
        trackingEnabled = getSession().isTrackingEnabled();
        mainFrame = findViewById(R.id.frame_container);
        welcomeText = findViewById(R.id.tv_welcome);
        mainLayout = (LinearLayout) findViewById(R.id.lvMain);
        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(getString(R.string.log_out) + " " + getSession().getDisplayName());
        txtLogout.setOnClickListener(this);

        drawerList = findViewById(R.id.rv_drawer);
        containerMain.setOnDragListener(this);
        ivClose.setOnClickListener(this);
        dragListener = new DragTouchListener();
        // Asks for the map asynchronously. googleMap stays null until onMapReady, and the poll
        // skips its ticks until then.
        initMap();

        // Starts with the floating frame hidden and no poll running.
        setLeftFrameVisible(false);

        routePoints = new ArrayList<>();

        trailPolylines = new ArrayList<>();

        markerIconHelper = new MarkerIconHelper(instance);

        pastPolylines = new ArrayList<>();

        vehicleHistory = new ArrayList<>();
        speedData = new ArrayList<>();

        // Captures the display size in pixels, which bounds dragging and drop handling.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        leftFrame = findViewById(R.id.frame_left);
        View ivMoveFrame = findViewById(R.id.iv_move_frame);
        ivClose.setOnClickListener(this);

        ivMoveFrame.setOnTouchListener(this);

        // Lays the drawer out as a 3-column grid when the application id string contains the
        // marker word, and as a vertical list otherwise.
        if ("com.taltator.skycamgps.vts".contains("eyesline")) {
            drawerList.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            drawerList.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter reports clicks back to onDrawerItemClick; its rows are filled later by
        // setDrawerItems.
        drawerAdapter = new DrawerAdapter(getSession().getUsername(), this, this);
        drawerList.setAdapter(drawerAdapter);

        TextView tollfree = findViewById(R.id.txttollfree);

        // Only for one application id: shows a toll-free row, and its click handler below calls
        // that number.
        if (appVariant.equals("com.taltator.trackindia.vts")) {
            tollfree.setText(getString(R.string.toll_free) + " : 1800-555-0100");
            tollfree.setVisibility(View.VISIBLE);
        }

        // Copies the session's permitted screen ids into the shared AppConfig list.
        // populateScreenTitles, the menu builders and showInitialScreen all filter against this
        // list.
        AppConfig.screenIds = new ArrayList<>(getSession().getScreenInfo());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        toolbar.setTitleTextColor(Color.WHITE);

        drawerLayout = findViewById(R.id.drawer);

        // Hides the soft keyboard as soon as the drawer starts to slide, so that it does not cover
        // the drawer. The other callbacks are left empty.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                hideKeyboard();
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        if (appVariant.equals("com.taltator.trackindia.vts")) {
            tollfree.setOnClickListener(view -> {

                // Builds an ACTION_CALL intent for the toll-free number. ACTION_CALL dials
                // straight away, which is why the CALL_PHONE permission is checked first.
                tollFreeNumber = "1800-555-0100";
                callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + tollFreeNumber));
                // Without CALL_PHONE it only asks for the permission with request code 2, and this
                // tap does not place the call.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                } else {
                    startActivity(callIntent);
                }

            });
        }
        // The navigation button goes back when backNavigation is set and opens the drawer
        // otherwise. In both cases it hides the keyboard afterwards.
        toolbar.setNavigationOnClickListener(view -> {

            if (backNavigation) {
                onBackPressed();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            hideKeyboard();
        });
        // True when the activity was started from a notification.
        openFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);

        // Starts the periodic re-login on both startup paths below.
        startRefreshTimer();
        // A start from a notification first refreshes the screen ids from the server through
        // loadScreenInfo, which is asynchronous. Meanwhile it opens the alert report if the stored
        // ids include "1212"; when offline it shows a toast and finishes.
        if (openFromNotification) {
            if (isInternetAvailable()) {
                loadScreenInfo();
                if (getSession().getScreenInfo().contains("1212")) {
                    openActivity(AlertReport.class);
                }
            } else {
                showToast(getString(R.string.no_internet));
                MainActivity.this.finish();
            }
        } else {
            // Order matters: titles must exist before the drawer is built from them, and the
            // screen names from loadStringConstants must exist before showInitialScreen calls
            // openScreen.
            populateScreenTitles();
            loadStringConstants();
            loadDrawerItems();
            showInitialScreen();
        }

    }

    /**
     * Rebuilds AppConfig.screenTitles, which maps server screen ids to localized titles, for each
     * application id. For the dashboard and live tracking, only the first permitted id from a list
     * of alternatives is mapped, so each of those titles has one key. Other ids are mapped without
     * a check and are filtered against screenIds later by the menu builders. Cases that end in
     * break fall through to the four shared entries after the switch, while the two cases that
     * return add their own entries instead.
     */
    private void populateScreenTitles() {
        // Cleared first so that ids from an earlier call, for example before loadScreenInfo
        // refreshed the permitted list, do not remain.
        AppConfig.screenTitles.clear();
        switch (appVariant) {
            case "com.taltator.aditi.vts":
            case "com.taltator.uctracking.vts":
                AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                break;
            case "com.taltator.indiantrucker.vts":
                // Only the first permitted of the four dashboard ids is used. For example, with
                // permitted ids [1694, 1749], only "1694" is mapped to the dashboard title.
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                break;
            case "com.taltator.ambica.vts":
                AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                break;
            case "com.taltator.findlotracker.vts":
                // Maps both live-tracking ids to the same title. getMenuTitles collects titles in
                // a LinkedHashSet, so the drawer still shows one row for them.
                AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                break;
            case "com.taltator.routeinfotechtrackingsolution.vts":
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1780", getString(R.string.GPS_DEVICE));
                // Returns instead of breaking, so this variant skips the four shared entries added
                // after the switch.
                return;
            case "com.taltator.fleetsecure.vts":
                AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.screenTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                break;
            case "com.taltator.sanagps.vts":
            case "com.taltator.skgps.vts":
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.screenTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                break;
            case "com.taltator.trackbook.vts":
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.screenTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                break;
            case "com.taltator.vts360.vts":
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }

                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.screenTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                break;
            // Every other application id: the same alternative rules as above plus the full set of
            // report titles, including the machine-summary entry under key "9999". It returns, so
            // the shared tail is not added twice.
            default:
                if (AppConfig.screenIds.contains("1258")) {
                    AppConfig.screenTitles.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1694")) {
                    AppConfig.screenTitles.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1697")) {
                    AppConfig.screenTitles.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConfig.screenIds.contains("1749")) {
                    AppConfig.screenTitles.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConfig.screenIds.contains("2032")) {
                    AppConfig.screenTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.screenIds.contains("1475")) {
                    AppConfig.screenTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConfig.screenTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.screenTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.screenTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.screenTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.screenTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConfig.screenTitles.put("1212", getString(R.string.ALERT));
                AppConfig.screenTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.screenTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.screenTitles.put("1780", getString(R.string.GPS_DEVICE));
                AppConfig.screenTitles.put("9999", getString(R.string.MACHINE_SUMMARY));
                return;
        }
        // Shared tail for the cases that end in break.
        AppConfig.screenTitles.put("1212", getString(R.string.ALERT));
        AppConfig.screenTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
        AppConfig.screenTitles.put("1453", getString(R.string.FUEL_GRAPH));
        AppConfig.screenTitles.put("1780", getString(R.string.GPS_DEVICE));
    }


    private void startRefreshTimer() {
        // The total duration is the current epoch time in milliseconds, far longer than any
        // session, so the timer in effect only ticks, once every 30 minutes, until it is
        // cancelled.
        refreshTimer = new CountDownTimer(System.currentTimeMillis(), 30 * 60 * 1000) {

            public void onTick(long millisUntilFinished) {
                // Re-validates the stored credentials only when a network is available. Offline
                // ticks are skipped.
                if (isInternetAvailable()) {
                    checkLogin();
                }

            }

            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the re-login timer and both Rx timers so that none of them keeps calling into a
        // destroyed activity.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        disposePollSubscription();
        disposeMoveTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates the session on every resume as well as on timer ticks, so a rejected login
        // is noticed soon after the user returns.
        if (isInternetAvailable()) {
            checkLogin();
        }
    }

    /**
     * Re-sends the stored credentials and acts only on a reply whose result is not SUCCESS. In
     * that case it shows the server message, cancels the re-login timer, and logs out: through the
     * server when online, or by clearing the session locally and opening the login screen when
     * offline.
     */
    private void checkLogin() {
        try {
            getApiService().login("doLogin", getSession().getUsername(),
                    getSession().getPassword(), getSession().getDeviceToken()
                    , getSession().getUserId()
                    , "2.6.2"
                    , "com.taltator.skycamgps.vts"
                    , "android"
                    , false, true, "16").enqueue(new Callback<ApiResponse2>() {
                @Override
                public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {

                    try {
                        ApiResponse2 apiResponse = response.body();

                        // An empty body only shows a toast and keeps the session, so a server
                        // error does not log the user out.
                        if (apiResponse == null) {
                            showToast(getString(R.string.oops_something_wrong_server));
                            return;

                        }
                        if (!apiResponse.result.equals("SUCCESS")) {
                            String message = apiResponse.message;


                            // A language in the reply overrides the stored language field, which
                            // starts as "en".
                            if (apiResponse.language != null) {
                                language = apiResponse.language;
                            }

                            // For a language other than English, the dialog appears only if
                            // AppUtils supports that language, and it uses the localized message
                            // when one is given. For an unsupported language no dialog is shown,
                            // but the logout below still happens.
                            if (!language.equals("en")) {
                                if (AppUtils.isLanguageSupported(language)) {
                                    if (apiResponse.localizedMessage != null) {
                                        message = apiResponse.localizedMessage;
                                    }
                                    showAlertDialog(message);
                                }
                            } else {
                                showAlertDialog(message);
                            }
                            // Cancelled before logging out so that no later tick re-validates a
                            // session that is being ended.
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                            }
                            if (isInternetAvailable()) {
                                callLogout();
                            } else {
                                getSession().clearSession();
                                openActivity(LoginActivity.class);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("e", "e", e);
                        showToast("error");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2> call, Throwable t) {
                    showToast(getString(R.string.oops_something_wrong_server));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard only when some view has focus, because hideSoftInputFromWindow needs
     * that view's window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Picks the drawer titles for this application id: fixed string arrays for some ids, and lists
     * built from screenTitles and screenIds for the others.
     */
    private void loadDrawerItems() {
        String[] drawerMenu;
        switch (appVariant) {
            case "com.taltator.weapon.vts":
                drawerMenu = getResources().getStringArray(R.array.drawer_weapon);
                break;
            case "com.taltator.tracknovate.vts":

                // Users whose session group id is 100 get a dedicated fixed menu; everyone else
                // under this id gets the built list.
                if (getSession().getGroupId() == 100) {
                    drawerMenu = getResources().getStringArray(R.array.drawer_vender_special_group);
                } else {
                    drawerMenu = getMenuTitles();
                }
                break;
            case "com.taltator.findme.vts":
                drawerMenu = getResources().getStringArray(R.array.drawer_findme);
                break;
            case "com.taltator.gpsdeskretail.vts":
                drawerMenu = getResources().getStringArray(R.array.drawer_gps_desk_retail);
                break;

            case "com.taltator.routeinfotechtrackingsolution.vts":
                drawerMenu = getTrackingMenuTitles();

                break;
            case "com.taltator.tracknsync.vts":

                drawerMenu = getMenuTitlesWithVersion();
                break;

            default:
                drawerMenu = getMenuTitles();
                setDrawerItems(drawerMenu);
                break;
        }

        // Hands the chosen titles to the adapter, which pairs each one with an icon.
        setDrawerItems(drawerMenu);
    }

    /**
     * Logs the device out on the server while showing a loading indicator. On SUCCESS it dismisses
     * the logout dialog, clears the session, cancels all notifications and the re-login timer,
     * switches the app language back to the system locale, finishes this activity and opens the
     * login screen. Any other result shows a try-again toast and keeps the user signed in.
     */
    private void callLogout() {
        try {
            showLoading(true);
            getApiService().logout("doLogout", getSession().getUserId(), "VTS", getSession().getDeviceToken()).enqueue(new Callback<ApiResponse2>() {
                @Override
                public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
                    showLoading(false);
                    Log.e("Logout", String.valueOf(response.body()) + "");
                    try {
                        ApiResponse2 apiResponse = response.body();

                        if (apiResponse != null) {
                            if (apiResponse.result.equals("SUCCESS")) {

                                if (logoutDialog != null) {
                                    logoutDialog.dismiss();
                                }
                                getSession().clearSession();

                                NotificationManager nMgr;
                                nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                nMgr.cancelAll();
                                try {
                                    if (refreshTimer != null) refreshTimer.cancel();
                                    // Uses the system configuration's language rather than the
                                    // app's current one, so the login screen appears in the device
                                    // language.
                                    String language = Resources.getSystem().getConfiguration().locale.getLanguage();
                                    LanguageHelper languageHelper = new LanguageHelper();
                                    languageHelper.setLanguage(context, language);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Finishes before starting the login screen, so this activity is
                                // not left underneath it.
                                finish();
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.try_again));
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2> call, Throwable t) {
                    showLoading(false);
                    showToast(getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the permitted screen ids from the server again, as used after opening from a
     * notification. It stores them in the session and in AppConfig, then rebuilds the titles and
     * the drawer and opens the initial screen.
     */
    private void loadScreenInfo() {
        getApiService().login("doLogin", getSession().getUsername(),
                getSession().getPassword(), getSession().getDeviceToken()
                , getSession().getUserId()
                , "2.6.2"
                , "com.taltator.skycamgps.vts"
                , "android"
                , false, false, "16").enqueue(new Callback<ApiResponse2>() {
            @Override
            public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {

                try {
                    ApiResponse2 apiResponse = response.body();

                    if (apiResponse == null) {
                        showToast(getString(R.string.oops_something_wrong_server));
                        return;

                    }
                    // A SUCCESS with no data rows shows the server message and logs out when
                    // online. Execution continues, but with no rows the rebuild below is skipped.
                    if (apiResponse.result.equals("SUCCESS")) {
                        if (apiResponse.data.size() == 0) {
                            String message = apiResponse.message;
                            showAlertDialog(message);

                            if (isInternetAvailable()) {
                                callLogout();
                            }
                        }
                    }

                    // Runs whatever the reply, so the screen names exist before any later
                    // openScreen call.
                    loadStringConstants();

                    if (apiResponse.data.size() > 0) {

                        // Only the first data row is read. It is converted through its string form
                        // from Gson to org.json.
                        JSONObject jsonObject = new JSONObject(apiResponse.data.get(0).toString());

                        ArrayList<String> screenIds = new ArrayList<>();
                        // SCREENINFO holds a JSON array encoded as a string, and each element is
                        // stored by its toString. If the key is missing, an empty list is stored,
                        // so no title matches and showInitialScreen falls back to the welcome
                        // background.
                        if (jsonObject.has("SCREENINFO")) {
                            String screenInfo = jsonObject.getString("SCREENINFO");
                            try {
                                JSONArray jsonArray = new JSONArray(screenInfo);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    screenIds.add(jsonArray.get(i).toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Written both to the session, which onNewIntent reads, and to the shared
                        // AppConfig list.
                        getSession().setScreenInfo(screenIds);
                        AppConfig.screenIds = screenIds;

                        // Same order as the normal startup path: titles, then the drawer, then the
                        // first screen.
                        populateScreenTitles();
                        loadDrawerItems();
                        showInitialScreen();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("error");
                    Log.e("e", "e", e);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse2> call, Throwable t) {
                showToast(getString(R.string.oops_something_wrong_server));
            }
        });
    }

    /**
     * Stops the animation timer if one was ever started. The field keeps the disposed handle.
     */
    private void disposeMoveTimer() {
        if (moveSubscription != null) {
            moveSubscription.dispose();
        }
    }

    private void disposePollSubscription() {
        // Disposes only a live handle. Both the poll restart and the hiding of the frame call this
        // method.
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
    }

    /**
     * Polls live data at once and then every 30 s while the floating frame is shown, in place of
     * any poll already running; the handle is stored so disposePollSubscription can stop it.
     */
    private void startPolling() {
        try {
            disposePollSubscription();
            // The first tick fires at 0, so the first fetch happens as soon as the frame is shown;
            // later ticks fire every 30 seconds, and each one is delivered on the main thread.
            Observable.interval(0L, 30L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Keeps the handle so that the next startPolling, or hiding the frame,
                            // can stop this poll.
                            pollSubscription = disposable;
                        }

                        // Called from onNext. The Observer is raw, so each emitted value arrives
                        // as an Object and is cast back to Long.
                        public void onTick(Long number) {
                            Log.e("TIME", "CALL_TIME");
                            if (isInternetAvailable()) {
                                // Skips ticks until onMapReady has set googleMap, because the
                                // fetch reply moves the marker and the camera.
                                if (googleMap != null) {
                                    fetchLiveTrackingData();
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable error) {
                            // An error ends this poll, and it is only logged; the poll resumes
                            // only when the frame is shown again.
                            Log.e("TIME", "Call : " + error.getMessage());
                        }

                        @Override
                        public void onNext(Object value) {
                            onTick((Long) value);
                        }

                        @Override
                        public void onComplete() {
                            Log.e("TIME", "Call : onComplete");

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests live rows filtered by selectedVehicleId. For a row whose id matches, it refreshes
     * the speed and selectedVehicle; with tracking on, it also queues changed positions and, while
     * no animation is running and at least three entries are queued, starts animating the segment
     * from startIndex to endIndex. For a row with a different id, it jumps the marker to that row
     * and extends the trail by one segment.
     */
    private void fetchLiveTrackingData() {
        try {
            if (isInternetAvailable()) {
                getApiService().getLiveTrackingData("getLiveTrackingData", getSession().getAccountId(), null, null, selectedVehicleId, null).enqueue(new Callback<ApiResponse2>() {
                    @Override
                    public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
                        try {
                            ApiResponse2 apiResponse = response.body();
                            if (apiResponse != null) {
                                if (apiResponse.result.equals("SUCCESS")) {
                                    if (apiResponse.data.size() > 0) {
                                        for (int i = 0, size = apiResponse.data.size(); i < size; i++) {
                                            JsonObject jsonObject = apiResponse.data.get(i);

                                            // Each field is read with get(...).getAsX(). A missing
                                            // field throws, which is caught below and shown as an
                                            // "error" dialog.
                                            String vehicleId = jsonObject.get("VEHICLE_ID").getAsString();
                                            String status = jsonObject.get("VEHICLESTATUS").getAsString();
                                            String type = jsonObject.get("VEHICLETYPE").getAsString();
                                            String vehicleNo = jsonObject.get("VEHICLE_NUMBER").getAsString().trim();

                                            float angle = jsonObject.get("ANGLE").getAsFloat();

                                            double latitude = jsonObject.get("LAT").getAsDouble();
                                            double longitude = jsonObject.get("LON").getAsDouble();


                                            // The vehicle id must be numeric, because
                                            // Integer.parseInt throws for anything else, which
                                            // lands in the same catch.
                                            final VehicleInfo vehicle = new VehicleInfo(Integer.parseInt(vehicleId), vehicleNo, status, type,
                                                    new LatLng(latitude, longitude), angle);
                                            // The match is made on string forms, ignoring case, so
                                            // "42" matches the int 42 written out as a string.
                                            if (selectedVehicleId.equalsIgnoreCase(vehicle.getVehicleId() + "")) {

                                                // Counts replies since showVehicle reset the count
                                                // to 0. From the second reply on, the collect-data
                                                // label is hidden.
                                                sameVehicleCount++;
                                                if (sameVehicleCount > 1) {
                                                    tvCollectData.setVisibility(View.GONE);
                                                }
                                                // Fetches the speed asynchronously. Whether its row
                                                // is queued depends on the positions at the time the
                                                // reply arrives.
                                                updateSpeedTooltip(vehicle.getVehicleId() + "");

                                                selectedVehicle = vehicle;
                                                if (trackingEnabled) {

                                                    // Shifts the last two polled positions so the next
                                                    // comparison sees this poll as the previous one.
                                                    previousPosition = currentPosition;
                                                    currentPosition = vehicle.getLatLng();
                                                    if (previousPosition != null) {
                                                        // Same spot as the last poll: nothing is queued.
                                                        // While fewer than 3 entries are queued, only the
                                                        // icon is refreshed to the current status.
                                                        if (previousPosition.equals(currentPosition)) {

                                                            if (vehicleHistory.size() < 3) {
                                                                setMarkerIcon(selectedVehicle.getStatus());
                                                            }
                                                        } else {

                                                            vehicleHistory.add(vehicle);
                                                        }
                                                    } else {
                                                        vehicleHistory.add(vehicle);

                                                    }

                                                    // Waits for at least three queued positions, and
                                                    // never starts a second animation while one is
                                                    // running.
                                                    if (vehicleHistory.size() > 2 && routeIdle) {

                                                        // Starts only if history already holds an entry at
                                                        // endIndex. Otherwise the last queued segment has
                                                        // already been played, and only the icon is updated.
                                                        if (vehicleHistory.size() > endIndex) {
                                                            routeIndex = 0;
                                                            // After resetMap both indices are 0. Raising
                                                            // endIndex to 1 makes the first segment run from
                                                            // entry 0 to entry 1.
                                                            if (endIndex == 0) {

                                                                endIndex = endIndex + 1;
                                                            }
                                                            // routePoints becomes the list that
                                                            // AppUtils.getIntermediatePoints returns for the
                                                            // segment's two end positions.
                                                            routePoints = AppUtils.getIntermediatePoints(vehicleHistory.get(startIndex).getLatLng(), vehicleHistory.get(endIndex).getLatLng());

                                                            // Spreads one segment over about the 30-second poll
                                                            // interval. For example, 150 points give 30000 / 150
                                                            // = 200 ms per step.
                                                            moveDelayMs = 30000 / routePoints.size();

                                                            // True once there are at least 3 points: 2 points
                                                            // give 15000 and 3 give 10000. Both branches choose
                                                            // a status equal, ignoring case, to RUNNING, so a
                                                            // moving segment always shows the running icon.
                                                            if (moveDelayMs < 15000) {
                                                                String name;
                                                                if (!vehicleHistory.get(endIndex).getStatus().equalsIgnoreCase("RUNNING")) {
                                                                    name = "RUNNING";
                                                                } else {
                                                                    name = vehicleHistory.get(endIndex).getStatus();
                                                                }
                                                                setMarkerIcon(name);
                                                            }

                                                            // True only when routePoints holds at most 15000
                                                            // points, since 30000 / 15000 = 2 but 30000 / 15001
                                                            // = 1. With more points, routeIdle stays true and
                                                            // nothing is animated.
                                                            if (moveDelayMs > 1) {
                                                                routeIdle = false;
                                                                startMoveTimer(moveDelayMs);
                                                            }
                                                        } else {
                                                            setMarkerIcon(selectedVehicle.getStatus());
                                                        }
                                                    }

                                                }
                                            } else {
                                                // For a row with another id, the position is still
                                                // queued, and the marker jumps there directly with
                                                // that row's rotation and icon.
                                                vehicleHistory.add(vehicle);
                                                if (vehicleMarker != null) {
                                                    vehicleMarker.setPosition(vehicle.getLatLng());
                                                    vehicleMarker.setRotation(vehicle.getAngle());
                                                }


                                                setMarkerIcon(vehicle.getStatus());
                                                // addTrailSegment connects lastPoint to
                                                // selectedVehicle's position, not to this row's
                                                // position, and then lastPoint is set to this row
                                                // below.
                                                addTrailSegment();
                                                googleMap.animateCamera(CameraUpdateFactory.newLatLng(vehicle.getLatLng()));

                                                lastPoint = vehicle.getLatLng();
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlertDialog("error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2> call, Throwable t) {
                        // A failed request only shows a toast, and the next tick tries again.
                        showToast(context.getString(R.string.oops_something_wrong_server));
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the marker one interpolated point every startFrom ms, starting at once. Each step
     * draws a segment from the previous step, turns the marker to its heading, and recentres the
     * camera every tenth step. At the last point it either chains to the next queued segment with
     * a fresh timer or marks the animation idle. This method does not stop an earlier timer, so
     * callers dispose it first or start only when idle.
     */
    private void startMoveTimer(int startFrom) {

        Observable.interval(0L, startFrom, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Overwrites the handle of any earlier timer, which is why callers dispose
                        // the old timer before starting a new one.
                        moveSubscription = disposable;

                    }

                    public void onTick(Long number) {
                        Log.e("mainActivity", "timer start: " + number);

                        // Once routePoints has been cleared, or the marker has been removed by
                        // resetMap, the remaining ticks do nothing until the timer is disposed.
                        if (routePoints.size() > 0) {

                            if (routeIndex < routePoints.size() && vehicleMarker != null) {

                                // The collect-data label is hidden once the marker visibly moves.
                                tvCollectData.setVisibility(View.GONE);
                                Log.e("mainActivity", "marker :  " + number);
                                previousPoint = currentPoint;

                                currentPoint = routePoints.get(routeIndex);

                                // Both points exist from the first step onward, because
                                // showVehicle seeds previousPoint, so the first segment starts at
                                // the vehicle's initial location.
                                if (currentPoint != null && previousPoint != null) {
                                    // On the first step the line drawn by showVehicle is dropped,
                                    // and archiveTrail redraws pendingPath as one archived
                                    // polyline.
                                    if (routePolyline != null) {
                                        routePolyline.remove();
                                        routePolyline = null;

                                        archiveTrail();

                                    }
                                    // After more than 50 step segments, they are merged into one
                                    // archived polyline to keep the number of map overlays small.
                                    if (trailPolylines.size() > 50) {
                                        archiveTrail();
                                    }
                                    Polyline segment = googleMap.addPolyline(new PolylineOptions().add(previousPoint, currentPoint).width(3.0F).color(Color.BLUE));
                                    trailPolylines.add(segment);
                                    // Both ends are kept in pendingPath, so a later archiveTrail
                                    // redraws exactly the steps drawn so far.
                                    pendingPath.add(previousPoint);
                                    pendingPath.add(currentPoint);

                                    // A heading is computed only when the marker actually moves.
                                    // SphericalUtil.computeHeading gives degrees clockwise from
                                    // north, so a step due east gives 90.
                                    if (!previousPoint.equals(currentPoint)) {
                                        heading = SphericalUtil.computeHeading(previousPoint, currentPoint);

                                        if (selectedVehicle != null && AppUtils.hasFixedHeading(selectedVehicle.getVehicleType())) {
                                            heading = 0.0;
                                        }
                                        vehicleMarker.setRotation((float) heading);
                                    }
                                }

                                // Follows the marker on every tenth step. For example, 200 points
                                // move the camera 20 times per segment.
                                stepCounter++;
                                if (stepCounter == 10) {
                                    stepCounter = 0;
                                    // With more than 400 points each step lasts under 75 ms (30000
                                    // / 400), so the camera jumps without animation; for shorter
                                    // routes it animates.
                                    if (routePoints.size() > 400) {
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(routeIndex)));
                                    } else {
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(routePoints.get(routeIndex)));
                                    }

                                }

                                // Made visible on every step.
                                vehicleMarker.setVisible(true);
                                vehicleMarker.setPosition(routePoints.get(routeIndex));
                                routeIndex++;

                                Log.e("mainActivity", "listsize Timer" + routePoints.size() + " " + routeIndex);
                                // Last point of the segment reached.
                                if (routeIndex == routePoints.size()) {

                                    if (vehicleHistory.get(endIndex) != null) {
                                        setMarkerIcon(vehicleHistory.get(endIndex).getStatus());
                                    }

                                    // Shows the speed recorded for the segment's end. The size
                                    // check keeps the index inside speedData, which can be shorter
                                    // than the history.
                                    if (speedData.size() > endIndex) {
                                        if (speedData.get(endIndex) != null) {
                                            try {
                                                tvVehicleSpeed.setText(speedData.get(endIndex).getString("SPEED").concat(" ").concat(speedUnit));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    routePoints.clear();
                                    // More positions are queued: the next segment runs from
                                    // endIndex to endIndex + 1 with fresh points, and the timer is
                                    // replaced so that its delay matches the new point count.
                                    if (vehicleHistory.size() > endIndex + 1) {
                                        Log.d("start", "listsize Timer" + vehicleHistory.size());
                                        startIndex = endIndex;
                                        endIndex = endIndex + 1;

                                        String name;
                                        // Both branches give a status equal, ignoring case, to
                                        // RUNNING, so the marker shows the running icon during the
                                        // next segment.
                                        if (!vehicleHistory.get(endIndex).getStatus().equalsIgnoreCase("RUNNING")) {
                                            name = "RUNNING";
                                        } else {
                                            name = vehicleHistory.get(endIndex).getStatus();
                                        }
                                        setMarkerIcon(name);

                                        routePoints = AppUtils.getIntermediatePoints(vehicleHistory.get(startIndex).getLatLng(), vehicleHistory.get(endIndex).getLatLng());

                                        disposeMoveTimer();
                                        routeIndex = 0;
                                        moveDelayMs = 30000 / routePoints.size();
                                        startMoveTimer(moveDelayMs);
                                    } else {
                                        Log.d("start", "isStop" + routeIdle);

                                        // All queued positions have been played. The animation
                                        // goes idle and both indices move past the last entry, so
                                        // the next poll waits for a new entry. For example, with 4
                                        // entries and endIndex 3, startIndex becomes 3 and
                                        // endIndex 4, and the animation resumes when a fifth entry
                                        // arrives.
                                        routeIdle = true;
                                        startIndex = endIndex;
                                        endIndex = endIndex + 1;
                                        // The final icon reflects the status of the newest queued
                                        // position.
                                        setMarkerIcon(vehicleHistory.get(vehicleHistory.size() - 1).getStatus());
                                        disposeMoveTimer();
                                    }
                                }
                            }


                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        // An error only logs its message, and the marker stays where it stopped.
                        Log.d("start", "listsize " + error.getMessage());

                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("TIME", "Call : onComplete");

                    }
                });

    }

    /**
     * Chooses the drawer icon for a title by comparing it, in this order, to the bound localized
     * strings. The version row, which contains the version string, gets a transparent icon, and
     * any title that matches nothing falls back to the dashboard icon.
     */
    private int getIconForTitle(String s) {
        if (s.equals(DASHBOARD)) {
            return R.drawable.dashboard;
        } else if (s.equals(LIVE_TRACKING)) {
            return R.drawable.live_tracking;
        } else if (s.equals(VEHICLE_STATUS)) {
            return R.drawable.status;
        } else if (s.equals(TRAVEL_SUMMARY)) {
            return R.drawable.travel_summary;
        } else if (s.equals(DAILY_TRAVEL_DETAIL)) {
            return R.drawable.daily_travel_detail;
        } else if (s.equals(STOPPAGE_SUMMARY)) {
            return R.drawable.stopage_summary;
        } else if (s.equals(ALERT)) {
            return R.drawable.drawer_alert;
        } else if (s.equals(DISTANCE_SUMMARY)) {
            return R.drawable.distance_summary;
        } else if (s.equals(SUPPORT)) {
            return R.drawable.support;
        } else if (s.equals(GPS_DEVICE)) {
            return R.drawable.gps_device;
        } else if (s.equals(SYSTEM_LOG)) {
            return R.drawable.system_log;
        } else if (s.equals(SETTINGS)) {
            return R.drawable.setting_drawer;
        } else if (s.equals(DEVICE_SETTINGS)) {
            return R.drawable.device_config;
        } else if (s.equals(PRIVACY_POLICY)) {
            return R.drawable.privacy_policy;

        } else if (s.equals(WEAPON_TRACKING)) {
            return R.drawable.live_tracking;
        } else if (s.equals(RF_ID_REPORT)) {
            return R.drawable.report;
        } else if (s.equals(TEMPERATURE_REPORT)) {
            return R.drawable.temprature_report;
        } else if (s.equals(FUEL_GRAPH)) {
            return R.drawable.fuel_drawer;
        } else if (s.equals(LOG_OUT)) {
            return R.drawable.logout;
        } else if (s.equals(NEAR_BY_VEHICLE)) {
            return R.drawable.nearby_vehicles;
        } else if (s.equals(REPORT_HOME)) {
            return R.drawable.reports;
        } else if (s.equals(DIGITAL_PORT_SUMMARY)) {
            return R.drawable.digital_port;
        } else if (s.contains("2.6.2")) {
            return R.drawable.bg_transparent;
        } else if (s.equals(MACHINE_SUMMARY)) {
            return R.drawable.daily_travel_detail;
        }
        return R.drawable.dashboard;
    }

    /**
     * Fetches the tooltip row for one vehicle and reads its SPEED value. With tracking off, the
     * speed text is set at once. With tracking on, the row is queued in speedData under the same
     * position-changed test that fetchLiveTrackingData uses, and the text is set now only when no
     * queued segment after endIndex is still to be played; otherwise the move timer shows the
     * speed at the end of the segment.
     */
    private void updateSpeedTooltip(String vehicleId) {
        if (isInternetAvailable()) {
            try {
                // The request runs on the io scheduler, and its result is handled on the main
                // thread, where the speed view is updated.
                getApiService().getToolTipData("getToolTipData", getSession().getAccountId(), vehicleId, "VTS")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ApiResponse2>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ApiResponse2 apiResponse) {
                                try {
                                    if (apiResponse != null) {
                                        if (apiResponse.result.equals("SUCCESS")) {
                                            if (apiResponse.data.size() > 0) {
                                                // Only the first data row is read, converted from
                                                // Gson to org.json through its string form.
                                                JSONObject jsonObject = new JSONObject(apiResponse.data.get(0).toString());
                                                String speed = jsonObject.getString("SPEED");


                                                if (trackingEnabled) {
                                                    if (previousPosition != null) {
                                                        // Same position as the last poll: nothing is queued,
                                                        // and while fewer than 3 positions are queued the
                                                        // text is refreshed directly.
                                                        if (previousPosition.equals(currentPosition)) {

                                                            if (vehicleHistory.size() < 3) {
                                                                tvVehicleSpeed.setText(speed.concat(" ").concat(speedUnit));
                                                            }
                                                        } else {

                                                            speedData.add(jsonObject);
                                                        }
                                                    } else {
                                                        speedData.add(jsonObject);

                                                    }

                                                    // For example, with 5 queued entries and endIndex 2,
                                                    // 5 > 3, so the animation later shows the speed for
                                                    // its segment; with 3 entries and endIndex 2, the
                                                    // text is set now.
                                                    if (vehicleHistory.size() > endIndex + 1) {
                                                        Log.e("", "");

                                                    } else {
                                                        tvVehicleSpeed.setText(speed.concat(" ").concat(speedUnit));
                                                    }

                                                } else {
                                                    tvVehicleSpeed.setText(speed.concat(" ").concat(speedUnit));
                                                }
                                            }

                                        } else {
                                            showToast(context.getString(R.string.oops_something_wrong_server));
                                        }

                                    } else {
                                        showToast(context.getString(R.string.oops_something_wrong_server));
                                    }
                                } catch (Exception e) {
                                    // A reply without SPEED throws a JSONException here and shows
                                    // an "error" toast.
                                    Log.e("error", "", e);
                                    showToast("error");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showToast(context.getString(R.string.oops_something_wrong_server));
                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the most recently created activity. It is null before the first onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Builds the marker bitmap for selectedVehicle's type and the given status, scaled to fit a 70
     * × 70 px box while keeping its aspect ratio. selectedVehicle must be non-null, and the
     * drawable must be a BitmapDrawable, or the cast fails.
     */
    public Bitmap loadMarkerIcon(String status) {
        Drawable drawable = getResources().getDrawable(markerIconHelper.getIconRes(selectedVehicle.getVehicleType(), status));
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        final int MARKER_SIZE = 70;
        // The smaller ratio wins. For example, 140 × 100 gives min(0.5, 0.7) = 0.5, so 70 × 50;
        // and 35 × 35 gives 2, so it is scaled up to 70 × 70.
        float scale = Math.min(MARKER_SIZE / (float) bitmap.getWidth(), MARKER_SIZE / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    @Override
    public void onDrawerItemClick(int position) {
        // Rows are compared by their localized titles, so the title resources must match those
        // used to build the drawer.
        String selectedItem = drawerAdapter.getTitle(position);

        // leaving this block still resets the action bar below
        selection:
        if (isInternetAvailable()) {
            // Assigned in every branch that reaches openScreen; every other branch leaves the
            // block first.
            String screen;
            if (selectedItem.equals(DASHBOARD)) {
                screen = AppConfig.dashboardScreen;
            } else if (selectedItem.equals(LIVE_TRACKING)) {
                screen = AppConfig.liveTrackingScreen;
            } else if (selectedItem.equals(VEHICLE_STATUS)) {
                screen = AppConfig.vehicleStatusScreen;
            } else if (selectedItem.equals(TRAVEL_SUMMARY)) {
                screen = AppConfig.travelSummaryScreen;
            } else if (selectedItem.equals(DAILY_TRAVEL_DETAIL)) {
                screen = AppConfig.dailyTravelScreen;
            } else if (selectedItem.equals(STOPPAGE_SUMMARY)) {
                screen = AppConfig.stoppageSummaryScreen;
            } else if (selectedItem.equals(DISTANCE_SUMMARY)) {
                screen = AppConfig.distanceSummaryScreen;
            } else if (selectedItem.equals(ALERT)) {
                // The alert report opens as its own activity rather than as a fragment.
                openActivity(AlertReport.class);
                break selection;

            } else if (selectedItem.equals(SUPPORT)) {
                screen = AppConfig.supportScreen;
            } else if (selectedItem.equals(SYSTEM_LOG)) {
                screen = AppConfig.systemLogScreen;
            } else if (selectedItem.equals(GPS_DEVICE)) {
                screen = AppConfig.gpsDeviceScreen;
            } else if (selectedItem.equals(FUEL_GRAPH)) {
                screen = AppConfig.fuelGraphScreen;
            } else if (selectedItem.equals(SETTINGS)) {
                startActivity(new Intent(context, SettingActivity.class));
                break selection;
            } else if (selectedItem.equals(PRIVACY_POLICY)) {
                startActivity(new Intent(context, PrivacyPolicy.class));
                break selection;
            } else if (selectedItem.equals(WEAPON_TRACKING)) {
                // Replaced without a tag, so a later openScreen lookup by tag does not find this
                // fragment.
                currentFragment = new WeaponTracking();

                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, currentFragment)
                        .commit();
                break selection;
            } else if (selectedItem.equals(RF_ID_REPORT)) {
                currentFragment = new RfIdReport();

                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, currentFragment)
                        .commit();
                break selection;
            } else if (selectedItem.equals(TEMPERATURE_REPORT)) {

                // The temperature report is opened through openScreen, which builds a
                // VehicleStatusFragment carrying these arguments.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTempReport", true);
                bundle.putString("status", "TOTAL");
                openScreen(AppConfig.temperatureReportScreen, bundle, false);
                break selection;

            } else if (selectedItem.equals(REPORT_HOME)) {

                // Report home, the nearby search and the digital port summary are placed directly
                // and untagged, like the weapon and RF-ID screens above.
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, new ReportsHome())
                        .commit();
                break selection;
            } else if (selectedItem.equals(NEAR_BY_VEHICLE)) {


                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, new FindNearBy())
                        .commit();
                break selection;
            } else if (selectedItem.equals(DIGITAL_PORT_SUMMARY)) {
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, new DigitalPortSummary())
                        .commit();
                break selection;
            } else if (selectedItem.equals(MACHINE_SUMMARY)) {
                openActivity(MachineSummary.class);
                break selection;

            } else {
                // The logout row asks for confirmation first. Any other title, such as the version
                // row, opens nothing.
                if (selectedItem.equals(LOG_OUT)) {
                    showLogoutDialog();
                }
                break selection;
            }
            // openScreen also closes the drawer.
            openScreen(screen, null, false);
        }
        // Any click clears a subtitle that the previous screen may have set.
        if (actionBar.getSubtitle() != null) {
            actionBar.setSubtitle(null);

        }

        // The version row opens no screen, so the drawer is closed here instead.
        if (selectedItem.contains("2.6.2")) {
            drawerLayout.closeDrawers();
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for the poll, the animation and showVehicle, which all draw on it.
        this.googleMap = googleMap;
        // Hides the map toolbar and the zoom buttons.
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);

        // Applies the map type saved in the session.
        applyMapType();


        // Registers this activity for the onMapClick callback below.
        this.googleMap.setOnMapClickListener(this);
    }


    /**
     * A tap on the map returns to live tracking, restores the drawer icon on the navigation
     * button, and hides the floating frame, which also stops the poll.
     */
    @Override
    public void onMapClick(LatLng point) {
        openScreen(AppConfig.liveTrackingScreen, null, false);
        setBackNavigation(false);
        setLeftFrameVisible(false);

    }

    /**
     * Shows the floating frame for one vehicle and seeds the tracking state. It appends the given
     * history and speed rows, places a new marker at the vehicle with its heading and status icon,
     * draws any queued path, and zooms the camera to the vehicle. showVehicle needs googleMap to
     * be ready, because it adds the marker and the line directly.
     */
    public void showVehicle(VehicleInfo selectedVehicle, String vertical, String speed,
                            ArrayList<VehicleInfo> vehicleInfos, ArrayList<JSONObject> speedData) {

        // Choosing the same vehicle again keeps the queued history, trail and move timer; a
        // different vehicle clears them first.
        if (!previousVehicleId.equalsIgnoreCase("" + selectedVehicle.getVehicleId())) {

            disposeMoveTimer();
            disposePollSubscription();
            resetMap();

        }

        // Showing the frame also starts the 30-second poll, whose first fetch runs straight away.
        setLeftFrameVisible(true);
        sameVehicleCount = 0;
        this.selectedVehicle = selectedVehicle;
        speedUnit = vertical;

        // With tracking on, the collect-data label appears only for a vehicle whose status is
        // running.
        if (trackingEnabled) {
            if (selectedVehicle.getStatus().equalsIgnoreCase("running")) {
                tvCollectData.setVisibility(View.VISIBLE);
            } else {
                tvCollectData.setVisibility(View.GONE);
            }
        }


        // Kept as a string for comparison with poll rows. It is also remembered so that choosing
        // this vehicle again keeps its state.
        selectedVehicleId = selectedVehicle.getVehicleId() + "";
        previousVehicleId = selectedVehicleId;


        // Appended rather than replaced, so reselecting the same vehicle adds to the earlier
        // history.
        this.vehicleHistory.addAll(vehicleInfos);
        this.speedData.addAll(speedData);


        // With more than one entry, the whole path is queued for drawing and startIndex points at
        // the last entry, so animation starts after it. For example, 5 entries added to an empty
        // history give startIndex 4 and endIndex 5.
        if(vehicleInfos.size()>1){
            for (int i = 0; i < vehicleInfos.size(); i++) {
                pendingPath.add(vehicleInfos.get(i).getLatLng());
            }
            startIndex = vehicleHistory.size() - 1;
        }else{
            // With one entry or none, the first segment runs from entry 0 to entry 1.
            startIndex = 0;

        }


        endIndex = startIndex + 1;
        tvVehicleNo.setText(this.selectedVehicle.getVehicleNumber());
        tvVehicleSpeed.setText(speed.concat(" ").concat(vertical));

        // Seeds the first animation step so that its segment starts at this location.
        previousPoint = this.selectedVehicle.getLatLng();
        heading = this.selectedVehicle.getAngle();
        // Vehicle types for which AppUtils.hasFixedHeading is true are always drawn unrotated.
        if (this.selectedVehicle != null && AppUtils.hasFixedHeading(this.selectedVehicle.getVehicleType())) {
            heading = 0.0;
        }


        // Only one marker exists at a time.
        if (vehicleMarker != null) {
            vehicleMarker.remove();
        }
        // Anchored at its centre, so rotation turns the icon in place.
        vehicleMarker = googleMap.addMarker(new MarkerOptions().position(this.selectedVehicle.getLatLng())
                .anchor(0.5f, 0.5f)
                .rotation((float) heading)
                .icon(BitmapDescriptorFactory.fromBitmap((loadMarkerIcon(this.selectedVehicle.getStatus())))));


        // Kept if a point remains from an earlier selection of the same vehicle.
        if (currentPoint == null) {
            currentPoint = this.selectedVehicle.getLatLng();
        }
        // Sets the baseline for the first poll, so a vehicle still at this spot adds no history
        // entry.
        currentPosition = this.selectedVehicle.getLatLng();

        routeIndex = 0;

        // Draws the queued path in blue. Without tracking, lastPoint becomes the last history
        // position, so addTrailSegment continues the trail from there.
        if (pendingPath.size() > 0) {
            if (trackingEnabled) {
                routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(pendingPath).width(3.0F).color(Color.BLUE));
            } else {
                routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(pendingPath).width(3.0F).color(Color.BLUE));
                for (VehicleInfo vehicleInfo : vehicleHistory) {
                    lastPoint = vehicleInfo.getLatLng();
                }
            }
        }

        if (pendingPath.size() > 0) {
            routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(pendingPath).width(3.0F).color(Color.BLUE));
        }

        // Centres the camera on the vehicle at zoom 15.7 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.selectedVehicle.getLatLng(), 15.7f));
    }

    /**
     * Shows the screen named by a localized title from loadStringConstants, using that name as the
     * fragment tag. If a fragment with that tag is already added, it is refreshed or replaced;
     * otherwise a new fragment, or for some screens an activity, is created for the name. Every
     * path except the early returns for activity screens ends by closing the drawer.
     */
    public void openScreen(String screen, Bundle bundle, boolean addToBackStack) {

        Fragment fragment = fragmentManager.findFragmentByTag(screen);
        if (fragment != null && fragment.isAdded()) {
            // The session is prepared for live tracking before each live-tracking fragment is
            // shown, on both branches.
            if (screen.equals(AppConfig.liveTrackingScreen)) {
                getSession().prepareLiveTracking();
            }
            FragmentTransaction fragmentTransaction;
            // The vehicle status screen is always rebuilt as a new instance, and the bundle is not
            // passed here.
            if (screen.equals(AppConfig.vehicleStatusScreen)) {
                currentFragment = new VehicleStatusFragment();
                if (addToBackStack) {
                    fragmentTransaction = fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, currentFragment, screen)
                            .addToBackStack(null);
                } else {
                    fragmentTransaction = fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, currentFragment, screen);
                }
            } else if (!screen.equals(AppConfig.liveTrackingScreen)) {
                // Detaching and reattaching the same instance rebuilds its view while keeping its
                // arguments. The given bundle is ignored.
                fragmentTransaction = fragmentManager.beginTransaction()
                        .detach(fragment)
                        .attach(fragment);
            } else {
                // Live tracking gets a new instance, so new arguments such as the window id can
                // reach it.
                currentFragment = new LiveTracking();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
                fragmentTransaction = fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, currentFragment, screen);
            }
            fragmentTransaction.commit();
        } else {
            // A detached fragment that still holds the tag is removed, so a new one can take the
            // tag.
            if (fragment != null) {
                if (fragment.isDetached()) {
                    fragmentManager.beginTransaction()
                            .remove(fragment).commit();
                }
            }
            if (screen.equals(AppConfig.dashboardScreen)) {

                // the dashboard depends on the build's application id, not on the user's variant
                switch ("com.taltator.skycamgps.vts") {
                    case "com.taltator.fleetsecure.vts":
                        currentFragment = new FleetSecureDashboard();
                        break;

                    case "com.taltator.aditi.vts":
                    case "com.taltator.uctracking.vts":
                    case "com.taltator.demyto1.vts":
                        currentFragment = new AditiDashboard();
                        break;

                    case "com.taltator.indiantrucker.vts":
                        currentFragment = new IndianDashboard();
                        break;

                    case "com.taltator.ambica.vts":
                        currentFragment = new AmbicaDashboard();
                        break;

                    case "com.taltator.sigvtsngt.vts":
                        currentFragment = new SigvtsDashboard();
                        break;

                    case "com.taltator.eyesline.vts":
                        currentFragment = new EyeslineDashboard();
                        break;

                    case "com.taltator.maruti.vts":
                        currentFragment = new MarutiDashboard();
                        break;

                    case "com.taltator.ans.vts":
                    case "com.taltator.godeye.vts":
                    case "com.taltator.sarvam.vts":
                    case "com.taltator.afh.vts":
                    case "com.taltator.roadtrack.vts":
                    case "com.taltator.gandhi.vts":
                    case "com.taltator.marveltechsoft.vts":
                    case "com.taltator.iot.vts":
                    case "com.taltator.shivgps.vts":
                    case "com.taltator.mappingvts.vts":
                    case "com.taltator.nexusa.vts":
                    case "com.taltator.sktracker.vts":
                    case "com.taltator.libigpspro.vts":
                    case "com.taltator.consistrack.vts":
                    case "com.taltator.luomeravts.vts":
                    case "com.taltator.navicon.vts":
                    case "com.taltator.gomygps.vts":
                    case "com.taltator.iwaytrackgps.vts":
                    case "com.taltator.assiantrack.vts":
                    case "com.taltator.actrack.vts":
                    case "com.taltator.dynamictrack.vts":
                    case "com.taltator.ensgpstracker.vts":
                    case "com.taltator.nactracking.vts":
                    case "com.taltator.hbgadget.vts":
                    case "com.taltator.prioschautomation.vts":
                    case "com.taltator.mtrack.vts":
                    case "com.taltator.sevendztrack.vts":
                    case "com.taltator.autokraft.vts":
                    case "com.taltator.grishaenterprises.vts":
                    case "com.taltator.mtrackers.vts":
                    case "com.taltator.anupamsecurity.vts":
                    case "com.taltator.dsntracking.vts":
                    case "com.taltator.globalgps.vts":
                    case "com.taltator.thetelephonegps.vts":
                    case "com.taltator.rcpl.vts":
                        currentFragment = new AnsDashboard();
                        break;

                    case "com.taltator.routeinfotechtrackingsolution.vts":
                        currentFragment = new RoutInfoDashboard();
                        break;

                    case "com.taltator.easysecuregpsindia.vts":
                        currentFragment = new EasySecureDashboard();
                        break;

                    case "com.taltator.tracknsync.vts":
                        currentFragment = new TrackNSyncDashboard();
                        break;

                    default:
                        currentFragment = new GenericDashboard();
                        break;
                }

            } else if (screen.equals(AppConfig.liveTrackingScreen)) {
                // The session is prepared for live tracking before the new fragment is created.
                getSession().prepareLiveTracking();

                currentFragment = new LiveTracking();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (screen.equals(AppConfig.vehicleStatusScreen)) {
                currentFragment = new VehicleStatusFragment();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (screen.equals(AppConfig.travelSummaryScreen)) {
                currentFragment = new TravelSummaryReport();

            } else if (screen.equals(AppConfig.dailyTravelScreen)) {
                currentFragment = new DailyTravelReport();

            } else if (screen.equals(AppConfig.stoppageSummaryScreen)) {
                currentFragment = new StoppageSummaryReport();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (screen.equals(AppConfig.weaponTrackingScreen)) {
                currentFragment = new WeaponTracking();

            } else if (screen.equals(AppConfig.distanceSummaryScreen)) {
                // The distance summary and alert screens open as activities and return without
                // closing the drawer.
                openActivity(DistanceSummary.class);
                return;
            } else if (screen.equals(AppConfig.alertScreen)) {
                openActivity(AlertReport.class);
                return;
            } else if (screen.equals(AppConfig.rfIdReportScreen)) {
                currentFragment = new RfIdReport();

            } else if (screen.equals(AppConfig.gpsDeviceScreen)) {
                currentFragment = new GpsDeviceOverview();

            } else if (screen.equals(AppConfig.fuelGraphScreen)) {
                currentFragment = new FuelGraphReport();

            } else if (screen.equals(AppConfig.liveTrackingScreen)) {
                currentFragment = new LiveTracking();
            } else if (screen.equals(AppConfig.temperatureReportScreen)) {
                // The temperature report reuses the vehicle status fragment, told apart by the
                // arguments that the callers put in its bundle.
                currentFragment = new VehicleStatusFragment();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }

            } else if (screen.equals(AppConfig.machineSummaryScreen)) {
                openActivity(MachineSummary.class);
            }
            // The chosen fragment replaces the container's content under the screen name as its
            // tag, so later calls can find it.
            if (currentFragment != null) {

                FragmentTransaction fragmentTransaction;
                if (addToBackStack) {
                    fragmentTransaction = fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, currentFragment, screen)
                            .addToBackStack(null);
                } else {
                    fragmentTransaction = fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, currentFragment, screen);
                }
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state, for example from a network callback, at the cost of the change being lost
                // if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }


        drawerLayout.closeDrawers();
    }


    /**
     * Pairs each title with its icon from getIconForTitle and hands the full list to the adapter.
     */
    public void setDrawerItems(String[] drawerItems) {
        ArrayList<DrawerItem> items = new ArrayList<>();

        for (String drawerItem : drawerItems) {
            items.add(new DrawerItem(drawerItem, getIconForTitle(drawerItem)));
        }

        drawerAdapter.setItems(items);
    }


    /**
     * Does nothing until both a marker and a selected vehicle exist, because loadMarkerIcon reads
     * the vehicle's type.
     */
    public void setMarkerIcon(String status) {
        if (vehicleMarker != null && selectedVehicle != null) {
            vehicleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(loadMarkerIcon(status)));
        }
    }

    public void setBackNavigation(boolean enabled) {

        backNavigation = enabled;

        // Also changes what the navigation button does; see the toolbar listener in onCreate.
        toolbar.setNavigationIcon(enabled ? R.drawable.ic_arrow_back : R.drawable.ic_navigation);
    }


    public void setDrawerIndicatorEnabled(boolean enabled) {

        if (enabled)
            actionBar.setHomeButtonEnabled(true);
        else
            actionBar.setHomeButtonEnabled(false);

    }

    /**
     * Showing the frame starts a fresh 30-second poll, and hiding it stops the poll. Frame
     * visibility and polling therefore always change together.
     */
    public void setLeftFrameVisible(boolean visible) {
        if (visible) {
            frameLeft.setVisibility(View.VISIBLE);
            startPolling();
        } else {
            disposePollSubscription();
            frameLeft.setVisibility(View.GONE);
        }

    }


    /**
     * Drags the floating frame with the finger and keeps it inside the screen. A press released
     * within 100 ms counts as a tap, which opens the selected vehicle in live tracking and hides
     * the frame.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int clickThresholdMs = 100;
        private long pressTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // These are layout-param sizes, compared below with the screen size to detect a frame
            // that fills the screen.
            int width = view.getLayoutParams().width;
            int height = view.getLayoutParams().height;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    // For example, a frame at x 200 pressed at raw x 260 gives offset -60; with
                    // the finger at 500, the frame moves to x 440.
                    dragOffsetX = view.getX() - event.getRawX();
                    dragOffsetY = view.getY() - event.getRawY();

                    // Recoloured while held, to show that it is being dragged.
                    frameLeft.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.dialog_color));

                    // Returning true on ACTION_DOWN is what makes Android deliver the rest of this
                    // gesture's events to this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A frame whose layout size equals the screen is not moved.
                    if ((width == screenWidth) && (height == screenHeight)) {
                        Log.e("if", "if");
                        break;
                    }
                    // A duration of 0 moves the frame at once, following the finger.
                    view.animate()
                            .x(event.getRawX() + dragOffsetX)
                            .y(event.getRawY() + dragOffsetY)
                            .setDuration(0)
                            .start();

                    // Clamps the frame to the right edge. For example, with a screen width of 1080
                    // and a frame width of 300, a left edge at 950 gives 1250 > 1080, so x becomes
                    // 780.
                    if (event.getRawX() + dragOffsetX + width > screenWidth) {
                        view.animate()
                                .x(screenWidth - width)
                                .setDuration(0)
                                .start();
                    }

                    // Clamps the frame to the left edge, and the two checks below clamp it to the
                    // bottom and top edges in the same way.
                    if (event.getRawX() + dragOffsetX < 0) {

                        view.animate()
                                .x(0)
                                .setDuration(0)
                                .start();
                    }

                    if (event.getRawY() + dragOffsetY + height > screenHeight) {
                        view.animate()
                                .y(screenHeight - height)
                                .setDuration(0)
                                .start();
                    }
                    if (event.getRawY() + dragOffsetY < 0) {
                        view.animate()
                                .y(0)
                                .setDuration(0)
                                .start();
                    }

                    return true;
                // Other actions are not consumed.
                default:
                    return false;
            }

            // a release, or a move while the frame fills the screen, ends the drag
            if (Build.VERSION.SDK_INT >= 16) {
                // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
                frameLeft.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.shadow_layout));
            } else {
                frameLeft.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.shadow_layout));
            }
            // Less than 100 ms between the press and this event is treated as a tap.
            // selectedVehicle must be set, because the tap reads it.
            if (System.currentTimeMillis() - pressTime < clickThresholdMs) {

                // An existing live-tracking fragment receives the vehicle and the queued history
                // directly; otherwise live tracking is opened with the vehicle id as its window
                // argument.
                LiveTracking liveTracking = (LiveTracking) fragmentManager.findFragmentByTag(AppConfig.liveTrackingScreen);
                tvCollectData.setVisibility(View.GONE);
                if (liveTracking != null) {
                    liveTracking.showSelectedVehicle(selectedVehicle, selectedVehicle.getVehicleId(), vehicleHistory, speedData);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("windowId", selectedVehicle.getVehicleId() + "");
                    bundle.putBoolean("openFromWindow", true);

                    openScreen(AppConfig.liveTrackingScreen, bundle, false);
                }

                // The live-tracking screen takes over, so the frame, its poll and the animation
                // are all stopped.
                setLeftFrameVisible(false);
                disposeMoveTimer();
            }
            // Returns false so these events are not consumed and can reach other handlers.
            return false;
        }

    }


    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Only drops are handled. Returning true for every event keeps this view receiving the
        // events of the drag.
        int action = event.getAction();
        float x1;
        float y1;
        switch (action) {
            case DragEvent.ACTION_DROP:
                // Despite their names, y1 holds the drop's x and x1 holds its y. A y beyond the
                // screen height or below 100 px is replaced by half the height, and an x beyond
                // the width or below 20 px by half the width.
                y1 = event.getX();
                x1 = event.getY();
                if (x1 > screenHeight || x1 < 100) {
                    x1 = screenHeight / 2;
                }
                if (y1 > screenWidth || y1 < 20) {
                    y1 = screenWidth / 2;
                }
                // The dragged view travels in the local state, and it is centred on the adjusted
                // point and made visible.
                View owner = (View) event.getLocalState();
                owner.setX(y1 - owner.getWidth() / 2);
                owner.setY(x1 - owner.getHeight() / 2);
                owner.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }


    /**
     * Handles a notification tap that reuses this activity. Unlike onCreate, it opens the alert
     * report from the stored screen ids without refreshing them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFromNotification = intent.getBooleanExtra("openFromNotificationBar", false);


        if (openFromNotification) {
            if (getSession().getScreenInfo().contains("1212")) {
                openActivity(AlertReport.class);
            }
        }
    }


    /**
     * The close button stops the animation, clears the map and hides the frame, which also stops
     * the poll. Logout asks for confirmation only when online.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                tvCollectData.setVisibility(View.GONE);

                disposeMoveTimer();
                resetMap();
                setLeftFrameVisible(false);
                break;
            case R.id.txtLogout:
                if (isInternetAvailable()) {
                    showLogoutDialog();
                }
                break;
        }

    }


    /**
     * Asks for confirmation before callLogout. The dialog is stored so that a successful logout
     * can dismiss it; connectivity is checked again on Yes, and failures while building the dialog
     * are ignored.
     */
    public void showLogoutDialog() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
            builder.setTitle(getString(R.string.log_out));
            builder.setMessage(getString(R.string.are_you_sure_want_to_log_out));
            builder.setPositiveButton(getString(R.string.yes), (arg0, arg1) -> {
                if (isInternetAvailable()) {
                    callLogout();
                } else {
                    showToast(getString(R.string.no_internet));
                }
            });
            builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

            logoutDialog = builder.create();
            logoutDialog.show();


        } catch (Exception e) {
        }

    }


    /**
     * Sets the shared screen names to the localized titles. Drawer titles, screenTitles values and
     * fragment tags are therefore the same strings, and this must run before any openScreen call.
     */
    public void loadStringConstants() {
        AppConfig.dashboardScreen = getString(R.string.DASHBOARD);
        AppConfig.liveTrackingScreen = getString(R.string.LIVE_TRACKING);
        AppConfig.alertScreen = getString(R.string.ALERT);
        AppConfig.vehicleStatusScreen = getString(R.string.VEHICLE_STATUS);
        AppConfig.travelSummaryScreen = getString(R.string.TRAVEL_SUMMARY);
        AppConfig.dailyTravelScreen = getString(R.string.DAILY_TRAVEL_DETAIL);
        AppConfig.stoppageSummaryScreen = getString(R.string.STOPPAGE_SUMMARY);
        AppConfig.gpsDeviceScreen = getString(R.string.GPS_DEVICE);
        AppConfig.distanceSummaryScreen = getString(R.string.DISTANCE_SUMMARY);
        AppConfig.supportScreen = getString(R.string.SUPPORT);
        AppConfig.weaponTrackingScreen = getString(R.string.WEAPON_TRACKING);
        AppConfig.rfIdReportScreen = getString(R.string.RF_ID_REPORT);
        AppConfig.temperatureReportScreen = getString(R.string.TEMPERATURE_REPORT);
        AppConfig.fuelGraphScreen = getString(R.string.FUEL_GRAPH);
        AppConfig.digitalPortScreen = getString(R.string.DIGITAL_PORT_SUMMARY);
        AppConfig.machineSummaryScreen = getString(R.string.MACHINE_SUMMARY);
    }

    /**
     * Opens the first content screen. Some application ids get a fixed fragment. The others open
     * the default screen from the session if it is permitted, otherwise the first permitted title
     * in screenTitles; with none permitted, a welcome background is shown instead.
     */
    public void showInitialScreen() {

        if (appVariant.equals("com.taltator.gpsdeskretail.vts")) {
            currentFragment = new LiveTracking();
        } else if (appVariant.equalsIgnoreCase("com.taltator.weapon.vts")) {
            currentFragment = new WeaponTracking();
        } else if (appVariant.contains("findme")) {
            currentFragment = new LiveTracking();
        } else if (!appVariant.equalsIgnoreCase("com.taltator.findlotracker.vts") || !AppConfig.screenIds.contains("1475")) {
            Set<String> keys = AppConfig.screenTitles.keySet();
            // If the session's default screen is not permitted, the first key in screenTitles'
            // iteration order that is permitted is used.
            if (!AppConfig.screenIds.contains(getSession().getDefaultScreen() + "")) {
                for (String str : keys) {
                    if (AppConfig.screenIds.contains(str)) {

                        currentTitle = AppConfig.screenTitles.get(str);
                        break;
                    }
                }
            } else {
                currentTitle = AppConfig.screenTitles.get(getSession().getDefaultScreen() + "");
            }
            // No permitted screen is left, so the background and the welcome text are shown and no
            // fragment is added.
            if (currentTitle == null) {
                mainFrame.setBackgroundResource(R.drawable.background);
                welcomeText.setVisibility(View.VISIBLE);
                return;
            } else {
                // The temperature report needs its arguments, so it is opened through openScreen
                // with a bundle.
                if (currentTitle.equals(TEMPERATURE_REPORT)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTempReport", true);
                    bundle.putString("status", "TOTAL");
                    openScreen(AppConfig.temperatureReportScreen, bundle, false);
                    return;
                }
                openScreen(currentTitle, null, false);
                return;

            }
        } else if (AppConfig.screenIds.contains(getSession().getDefaultScreen() + "")) {
            currentTitle = AppConfig.screenTitles.get(getSession().getDefaultScreen() + "");
            openScreen(currentTitle, null, false);
            return;
        } else {
            getSession().setDefaultScreen("1475");
            currentFragment = new LiveTracking();
        }


        // Placed without a tag, so openScreen's lookup by tag does not find this fragment.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, currentFragment)
                .commit();
    }


    /**
     * Builds the drawer titles: permitted screen titles in screenTitles' key order, distance
     * summary when "1228" is permitted, then settings and privacy policy. The LinkedHashSet drops
     * repeated titles and keeps each at its first position. There is no logout row in this list;
     * logout is offered through txtLogout.
     */
    public String[] getMenuTitles() {
        LinkedHashSet<String> drawerItems = new LinkedHashSet<>();
        try {


            Set<String> keys = AppConfig.screenTitles.keySet();
            for (String key : keys) {
                if (AppConfig.screenIds.contains(key)) {
                    drawerItems.add(AppConfig.screenTitles.get(key));
                }
            }
            if (AppConfig.screenIds.contains("1228")) {
                drawerItems.add(getString(R.string.DISTANCE_SUMMARY));
            }
            drawerItems.add(getString(R.string.SETTINGS));
            drawerItems.add(getString(R.string.PRIVACY_POLICY));

        } catch (Exception e) {
            e.printStackTrace();
        }


        return drawerItems.toArray(new String[drawerItems.size()]);
    }


    /**
     * Same list as getMenuTitles, plus a logout row and a final version row that carries today's
     * date formatted as dd.MM.yyyy in the default locale.
     */
    public String[] getMenuTitlesWithVersion() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String versionName = simpleDateFormat.format(System.currentTimeMillis());

        LinkedHashSet<String> drawerItems = new LinkedHashSet<>();
        try {


            Set<String> keys = AppConfig.screenTitles.keySet();
            for (String key : keys) {
                if (AppConfig.screenIds.contains(key)) {
                    drawerItems.add(AppConfig.screenTitles.get(key));
                }
            }
            if (AppConfig.screenIds.contains("1228")) {
                drawerItems.add(getString(R.string.DISTANCE_SUMMARY));
            }
            drawerItems.add(getString(R.string.SETTINGS));
            drawerItems.add(getString(R.string.PRIVACY_POLICY));
            drawerItems.add(getString(R.string.log_out));

            // This row contains the version string, so getIconForTitle gives it a transparent icon
            // and onDrawerItemClick only closes the drawer for it.
            drawerItems.add("V".concat(" ").concat("2.6.2").concat(" | ").concat(versionName));


        } catch (Exception e) {
            e.printStackTrace();
        }


        return drawerItems.toArray(new String[drawerItems.size()]);
    }


    /**
     * Builds the drawer for one application id. It keeps repeats, adds a reports row when any
     * listed report-related id is permitted, then moves the row that follows GPS device up by one
     * place, and ends with nearby, settings, privacy policy and logout.
     */
    public String[] getTrackingMenuTitles() {
        ArrayList<String> drawerItems = new ArrayList<>();


        try {


            Set<String> keys = AppConfig.screenTitles.keySet();
            int reportItemIndex = -1;
            for (String key : keys) {
                if (AppConfig.screenIds.contains(key)) {
                    drawerItems.add(AppConfig.screenTitles.get(key));
                    if (key.equals("1780")) {
                        // Records the position just after GPS device, which is the row that the
                        // swap below moves up.
                        reportItemIndex = drawerItems.size();

                    }
                }
            }
            if (AppConfig.screenIds.contains("1228") || AppConfig.screenIds.contains("1217") || AppConfig.screenIds.contains("1217")
                    || AppConfig.screenIds.contains("1475")
                    || AppConfig.screenIds.contains("1212")
                    || AppConfig.screenIds.contains("1243")) {
                drawerItems.add(getString(R.string.reports));
            }
            // If GPS device is the last row, the recorded position equals the size and no swap
            // happens.
            if (reportItemIndex != -1 && reportItemIndex < drawerItems.size()) {
                // Moves the row after GPS device, if there is one, one place up; e.g. [Status,
                // GPS device, Reports] becomes [Status, Reports, GPS device].
                Collections.swap(drawerItems, reportItemIndex, reportItemIndex - 1);

            }

            // The nearby-vehicle row needs the "1292" id.
            if (AppConfig.screenIds.contains("1292")) {
                drawerItems.add(getString(R.string.near_by_vehicle));
            }
            drawerItems.add(getString(R.string.SETTINGS));
            drawerItems.add(getString(R.string.PRIVACY_POLICY));
            drawerItems.add(getString(R.string.log_out));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return drawerItems.toArray(new String[drawerItems.size()]);
    }


    /**
     * Handles back presses in order: live-tracking panels close first unless that fragment is
     * locked, then an open drawer closes, then the back stack pops. With an empty back stack,
     * leaving needs a second press within 2000 ms of the toast.
     */
    @Override
    public void onBackPressed() {


        setDrawerIndicatorEnabled(false);
        try {

            // Only when the current fragment is live tracking does a back press close its detail
            // or list panel instead of navigating.
            if (currentFragment instanceof LiveTracking) {
                LiveTracking liveTracking = (LiveTracking) fragmentManager.findFragmentByTag(AppConfig.liveTrackingScreen);

                if (liveTracking != null) {
                    if (!liveTracking.isLocked) {
                        if ((liveTracking.isDetailVisible || liveTracking.isListVisible)) {

                            liveTracking.closePanels();


                            return;
                        }
                    }
                }

            }


            // Check if the drawer layout is open and closes it
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);

                return;
            }

            // Clears any subtitle before leaving the current screen.
            actionBar.setSubtitle(null);

            if (fragmentManager.getBackStackEntryCount() > 0 || backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms, so that a later single press shows the toast
                // again.
                new Handler().postDelayed(() -> backPressedOnce = false, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards touches on the move handle with the whole frame as the target, so dragging the
     * handle moves the frame.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return dragListener.onTouch(leftFrame, motionEvent);
    }

    /**
     * Requests the map only while none is held; the result arrives in onMapReady.
     */
    public void initMap() {
        try {
            if (googleMap == null) {
                SupportMapFragment supportMapFragment = (SupportMapFragment)
                        getSupportFragmentManager().findFragmentById(R.id.map_main);
                // Asks the map fragment for its map; the result arrives in onMapReady on this
                // activity.
                supportMapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void applyMapType() {


        // Posted to the main thread's queue, so it runs after the current work. Session values 0
        // to 3 select normal, hybrid, satellite and terrain; any other value leaves the type
        // unchanged.
        new Handler().post(() -> {
            if (googleMap != null) {
                switch (getSession().getMapType()) {
                    case 0:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case 1:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case 2:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 3:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }
            }

        });
    }

    /**
     * Clears all tracking state, overlays and indices and clears the map itself. Everything
     * happens only when a marker exists, so without a marker the history and trail lists are left
     * as they are.
     */
    public void resetMap() {
        if (vehicleMarker != null) {
            vehicleMarker.remove();
            routeIdle = true;
            vehicleMarker = null;
            disposeMoveTimer();
            vehicleHistory.clear();
            speedData.clear();
            routePoints.clear();
            pendingPath.clear();
            for (Polyline polyline : trailPolylines) {
                polyline.remove();
            }
            for (Polyline polyline : pastPolylines) {
                polyline.remove();
            }
            trailPolylines.clear();
            pastPolylines.clear();

            selectedVehicleId = "0";
            currentPoint = null;
            previousPoint = null;
            selectedVehicle = null;
            currentPosition = null;
            previousPosition = null;
            endIndex = 0;
            startIndex = 0;

            if (googleMap != null) {
                // googleMap.clear() removes every marker and line from the map, including ones
                // this activity does not track in its lists.
                googleMap.clear();
            }
        }


    }

    /**
     * Extends the trail by one segment from lastPoint to selectedVehicle's position and advances
     * lastPoint. Nothing is drawn until both exist; for example, lastPoint is set by showVehicle
     * when tracking is off.
     */
    public void addTrailSegment() {
        Polyline pastTrail = null;
        if (selectedVehicle != null && lastPoint != null) {
            pastTrail = googleMap.addPolyline(new PolylineOptions().add(lastPoint, selectedVehicle.getLatLng()).width(3.0F).color(Color.BLUE));
            lastPoint = selectedVehicle.getLatLng();
        }

        if (pastTrail != null) {
            trailPolylines.add(pastTrail);
        }
    }

    /**
     * Replaces all step segments with one polyline over pendingPath, then empties pendingPath. An
     * empty pendingPath still adds a line that has no points.
     */
    public void archiveTrail() {
        for (Polyline polyline : trailPolylines) {
            polyline.remove();
        }
        trailPolylines.clear();

        Polyline pastTrail = null;
        pastTrail = googleMap.addPolyline(new PolylineOptions().addAll(pendingPath).width(3.0F).color(Color.BLUE));
        pendingPath.clear();
        pastPolylines.add(pastTrail);

    }

    /**
     * The getters return the fields themselves rather than copies, so fragments see, and can
     * change, the lists that the poll and the animation use.
     */
    public String getSelectedVehicleId() {
        return selectedVehicleId;
    }

    public ArrayList<JSONObject> getSpeedData() {
        return speedData;
    }

    public ArrayList<VehicleInfo> getVehicleHistory() {
        return vehicleHistory;
    }

    public VehicleInfo getSelectedVehicle() {
        return selectedVehicle;
    }
}
