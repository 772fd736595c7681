/*
 * Holds process-wide static state that any screen can read or write, with no synchronisation and
 * no persistence, so it lasts only while the process lives. The two maps are LinkedHashMaps, which
 * return their keys in the order they were put. The private constructor stops the class from being
 * instantiated.
 */
package com.taltator.flitrack.vts.extra;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * What the screens share for this run. Login keeps the titles it sets up and the user's rights;
 * the main screen keeps its screen titles, in drawer order, and the allowed screen ids.
 */
public final class AppConfig {
    public static String userId;
    public static ArrayList<String> userRights = new ArrayList<>();
    /**
     * Iteration follows insertion order, so the order in which entries are put is the order
     * callers get back; being final, the map can be changed only in place, never replaced.
     */
    public static final LinkedHashMap<String, String> menuTitles = new LinkedHashMap<>();

    public static String dashboardTitle;
    public static String liveTrackingTitle;
    public static String alertTitle;
    public static String vehicleStatusTitle;
    public static String travelSummaryTitle;
    public static String dailyTravelDetailTitle;
    public static String stoppageSummaryTitle;
    public static String gpsDeviceTitle;
    public static String distanceSummaryTitle;
    public static String supportTitle;
    public static String weaponTrackingTitle;
    public static String rfIdReportTitle;
    public static String temperatureReportTitle;
    public static String fuelGraphTitle;
    public static String digitalPortSummaryTitle;
    public static String machineSummaryTitle;

    /**
     * Not final, unlike the two maps, so a whole new list can be assigned in its place.
     */
    public static ArrayList<String> screenIds = new ArrayList<>();
    /**
     * Like menuTitles, it gives its entries back in the order they were put, and it can only be
     * changed in place.
     */
    public static final LinkedHashMap<String, String> screenTitles = new LinkedHashMap<>();

    public static String dashboardScreen;
    public static String liveTrackingScreen;
    public static String alertScreen;
    public static String vehicleStatusScreen;
    public static String travelSummaryScreen;
    public static String dailyTravelScreen;
    public static String stoppageSummaryScreen;
    public static String gpsDeviceScreen;
    public static String distanceSummaryScreen;
    public static String supportScreen;
    public static String systemLogScreen;
    public static String weaponTrackingScreen;
    public static String rfIdReportScreen;
    public static String temperatureReportScreen;
    public static String fuelGraphScreen;
    public static String digitalPortScreen;
    public static String machineSummaryScreen;

    private AppConfig() {
    }
}
