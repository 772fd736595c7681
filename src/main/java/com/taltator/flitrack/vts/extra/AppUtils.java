/*
 * Stateless static helpers for the screens: brand checks against a table of application ids,
 * hiding the keyboard, checking a language code, testing for vehicle types whose marker does not
 * rotate, and splitting a move into evenly spaced points for marker animation. Every brand check
 * goes through isBrand, which looks the brand up in BRANDED_BUILDS and compares the result with
 * the given id. Because that map is empty, every check returns false for any non-null id.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Helpers the screens share. */
public final class AppUtils {
    /** Application ids of the branded builds, by brand; this build is not a branded one, so none is listed. */
    private static final Map<String, String> BRANDED_BUILDS = Collections.emptyMap();

    /** Vehicle types whose marker always points north. */
    private static final List<String> FIXED_HEADING_TYPES = Arrays.asList("MACHINE", "PERSON");

    /** Distance between two intermediate points of a vehicle's move. */
    private static final float METRES_PER_POINT = 10f;

    private AppUtils() {
    }

    /**
     * Calls equals on applicationId, so a null id throws NullPointerException. A brand missing
     * from the map makes get return null, and equals(null) is false.
     */
    private static boolean isBrand(String brand, String applicationId) {
        return applicationId.equals(BRANDED_BUILDS.get(brand));
    }

    /**
     * Each of these is a one-line wrapper over isBrand with its own brand key; putting an
     * application id into BRANDED_BUILDS under that key is what makes the matching check return
     * true.
     */
    public static boolean isVariantB(String applicationId) { return isBrand("VariantB", applicationId); }
    public static boolean isVariantC(String applicationId) { return isBrand("VariantC", applicationId); }
    public static boolean isVariantD(String applicationId) { return isBrand("VariantD", applicationId); }
    public static boolean isVariantE(String applicationId) { return isBrand("VariantE", applicationId); }
    public static boolean isVariantF(String applicationId) { return isBrand("VariantF", applicationId); }
    public static boolean isVariantG(String applicationId) { return isBrand("VariantG", applicationId); }
    public static boolean isVariantH(String applicationId) { return isBrand("VariantH", applicationId); }
    public static boolean isVariantI(String applicationId) { return isBrand("VariantI", applicationId); }
    public static boolean isVariantJ(String applicationId) { return isBrand("VariantJ", applicationId); }
    public static boolean isVariantN(String applicationId) { return isBrand("VariantN", applicationId); }
    public static boolean isVariantO(String applicationId) { return isBrand("VariantO", applicationId); }
    public static boolean isVariantP(String applicationId) { return isBrand("VariantP", applicationId); }
    public static boolean isVariantQ(String applicationId) { return isBrand("VariantQ", applicationId); }
    public static boolean isVariantR(String applicationId) { return isBrand("VariantR", applicationId); }
    public static boolean isVariantS(String applicationId) { return isBrand("VariantS", applicationId); }
    public static boolean isVariantT(String applicationId) { return isBrand("VariantT", applicationId); }
    public static boolean isVariantU(String applicationId) { return isBrand("VariantU", applicationId); }
    public static boolean isVariantV(String applicationId) { return isBrand("VariantV", applicationId); }
    public static boolean isVariantW(String applicationId) { return isBrand("VariantW", applicationId); }
    public static boolean isVariantX(String applicationId) { return isBrand("VariantX", applicationId); }
    public static boolean isVariantY(String applicationId) { return isBrand("VariantY", applicationId); }
    public static boolean isVariantZ(String applicationId) { return isBrand("VariantZ", applicationId); }

    /**
     * These follow the same pattern as the Variant checks, keyed by the Build names.
     */
    public static boolean isBuildA(String applicationId) { return isBrand("BuildA", applicationId); }
    public static boolean isBuildB(String applicationId) { return isBrand("BuildB", applicationId); }
    public static boolean isBuildC(String applicationId) { return isBrand("BuildC", applicationId); }
    public static boolean isBuildD(String applicationId) { return isBrand("BuildD", applicationId); }
    public static boolean isBuildE(String applicationId) { return isBrand("BuildE", applicationId); }
    public static boolean isBuildF(String applicationId) { return isBrand("BuildF", applicationId); }
    public static boolean isBuildG(String applicationId) { return isBrand("BuildG", applicationId); }
    public static boolean isBuildH(String applicationId) { return isBrand("BuildH", applicationId); }
    public static boolean isBuildI(String applicationId) { return isBrand("BuildI", applicationId); }
    public static boolean isBuildJ(String applicationId) { return isBrand("BuildJ", applicationId); }
    public static boolean isBuildK(String applicationId) { return isBrand("BuildK", applicationId); }
    public static boolean isBuildL(String applicationId) { return isBrand("BuildL", applicationId); }
    public static boolean isBuildM(String applicationId) { return isBrand("BuildM", applicationId); }
    public static boolean isBuildN(String applicationId) { return isBrand("BuildN", applicationId); }
    public static boolean isBuildO(String applicationId) { return isBrand("BuildO", applicationId); }
    public static boolean isBuildP(String applicationId) { return isBrand("BuildP", applicationId); }
    public static boolean isBuildQ(String applicationId) { return isBrand("BuildQ", applicationId); }
    public static boolean isBuildR(String applicationId) { return isBrand("BuildR", applicationId); }
    public static boolean isBuildS(String applicationId) { return isBrand("BuildS", applicationId); }
    public static boolean isBuildT(String applicationId) { return isBrand("BuildT", applicationId); }
    public static boolean isBuildU(String applicationId) { return isBrand("BuildU", applicationId); }
    public static boolean isBuildV(String applicationId) { return isBrand("BuildV", applicationId); }
    public static boolean isBuildW(String applicationId) { return isBrand("BuildW", applicationId); }
    public static boolean isBuildX(String applicationId) { return isBrand("BuildX", applicationId); }
    public static boolean isBuildY(String applicationId) { return isBrand("BuildY", applicationId); }
    public static boolean isBuildZ(String applicationId) { return isBrand("BuildZ", applicationId); }

    /** Empties a field that has been read and puts the keyboard away. */
    public static void clearField(Activity activity, EditText field) {
        // The field is cleared first, and then the keyboard is hidden using this field's window
        // token.
        field.setText("");
        hideKeyboard(activity, field);
    }

    public static void hideKeyboard(Context context, View view) {
        // Hiding goes through the view's window token; flags 0 puts no condition on how the
        // keyboard was opened.
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether a language code names a language, so that a message in it can be shown. */
    public static boolean isLanguageSupported(String language) {
        // Compares against the lowercase two-letter ISO 639 codes Locale knows. The match is
        // case-sensitive, so "en" passes but "EN" and "eng" do not. The array is rebuilt into a
        // list on every call.
        return Arrays.asList(Locale.getISOLanguages()).contains(language);
    }

    public static boolean hasFixedHeading(String vehicleType) {
        // Null returns false. Upper-casing with Locale.ROOT makes "machine" match "MACHINE"
        // whatever the phone's locale is.
        return vehicleType != null && FIXED_HEADING_TYPES.contains(vehicleType.toUpperCase(Locale.ROOT));
    }

    /**
     * The points a marker steps through from one position to the next, about one every 10 m and
     * ending on the next position, so a longer move gets more points; never empty.
     */
    public static ArrayList<LatLng> getIntermediatePoints(LatLng from, LatLng to) {
        // distanceBetween writes its result, in metres, into the array's first slot.
        float[] distance = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, distance);
        // One point per 10 m, truncated, and never fewer than one: a 35 m move gives a count of 3,
        // and a 4 m move or no move gives 1.
        int count = Math.max(1, (int) (distance[0] / METRES_PER_POINT));
        ArrayList<LatLng> points = new ArrayList<>(count);
        // Steps 1 to count−1 add the points in between. With a count of 3 they sit one third and
        // two thirds of the way along, and `to` is then added as the third point.
        for (int step = 1; step < count; step++) {
            // Dividing as a double keeps the share fractional; integer division would make every
            // share 0.
            double share = step / (double) count;
            // Interpolates latitude and longitude linearly between the two ends.
            points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * share,
                    from.longitude + (to.longitude - from.longitude) * share));
        }
        // Every call ends on the target itself, so the marker finishes at the reported position
        // and the list is never empty, even when count is 1.
        points.add(to);
        return points;
    }
}
