/*
 * Wraps two SharedPreferences files. "app" holds the activation, the server address, the push
 * token and the phone settings; "session" holds the logged-in user. Every setter writes with
 * apply, so the change is visible at once and reaches disk in the background. clearSession empties
 * only the user file at logout, while clearPreferences empties both when the server changes.
 * Getters fall back to empty strings, 0 or false for keys that were never written; getServerUrl
 * falls back to null, and isTrackingEnabled to true.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the app keeps between runs. The activated server and the phone's settings stay until the
 * server is changed; the logged-in user's details stay until logout.
 */
public class Session {
    private final Context context;
    private final SharedPreferences app;
    private final SharedPreferences user;

    public Session(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived Session
        // does not hold an activity.
        this.context = context.getApplicationContext();
        app = this.context.getSharedPreferences("app", Context.MODE_PRIVATE);
        user = this.context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setPackageName(String packageName) {
        app.edit().putString("packageName", packageName).apply();
    }

    public String getPackageName() {
        return app.getString("packageName", "");
    }

    public void saveActivation(String activationKey, String serverName, String ipAddress, String senderId) {
        // All five values go into one editor and are applied together. This is the only place that
        // sets activated to true.
        app.edit().putString("activationKey", activationKey).putString("serverName", serverName)
                .putString("ipAddress", ipAddress).putString("senderId", senderId).putBoolean("activated", true).apply();
    }

    public boolean isActivated() {
        return app.getBoolean("activated", false);
    }

    public void setServerUrl(String serverUrl) {
        app.edit().putString("serverUrl", serverUrl).apply();
    }

    public String getServerUrl() {
        // Defaults to null, unlike the other string getters, so a caller must check for null
        // before building a URL from it.
        return app.getString("serverUrl", null);
    }

    public String getServerName() {
        return app.getString("serverName", "");
    }

    public String getSenderId() {
        return app.getString("senderId", "");
    }

    /** The push token that login sends. */
    public void setDeviceToken(String deviceToken) {
        app.edit().putString("deviceToken", deviceToken).apply();
    }

    public String getDeviceToken() {
        return app.getString("deviceToken", "");
    }

    /** The phone's identifier that the server knows it by. */
    public String getImei() {
        // Read from the system on every call; it is not stored in either file.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setNotificationSound(String sound) {
        app.edit().putString("notificationSound", sound).apply();
    }

    public void setNotificationEnabled(boolean enabled) {
        app.edit().putBoolean("notificationEnabled", enabled).apply();
    }

    /** Whether the floating window animates a vehicle from one polled position to the next. */
    public boolean isTrackingEnabled() {
        // Defaults to true when the setting was never written.
        return app.getBoolean("trackingEnabled", true);
    }

    public int getMapType() {
        return app.getInt("mapType", 0);
    }

    /** Live tracking keeps nothing in the session: it starts from the arguments MainActivity gives it. */
    public void prepareLiveTracking() {
    }

    public void saveLoginDetails(String userId, int groupId, String username, String clientId, String accountId,
                                 String password, String displayName, String contactNumber, String timeFormat,
                                 String dateFormat) {
        // loggedIn is set in the same edit, so isLoggedIn turns true only together with the user's
        // details.
        user.edit().putString("userId", userId).putInt("groupId", groupId).putString("username", username)
                .putString("clientId", clientId).putString("accountId", accountId).putString("password", password)
                .putString("displayName", displayName).putString("contactNumber", contactNumber)
                .putString("timeFormat", timeFormat).putString("dateFormat", dateFormat)
                .putBoolean("loggedIn", true).apply();
    }

    public boolean isLoggedIn() {
        return user.getBoolean("loggedIn", false);
    }

    public String getUserId() {
        return user.getString("userId", "");
    }

    public int getGroupId() {
        return user.getInt("groupId", 0);
    }

    public String getUsername() {
        return user.getString("username", "");
    }

    public String getPassword() {
        return user.getString("password", "");
    }

    public String getClientId() {
        return user.getString("clientId", "");
    }

    public String getAccountId() {
        return user.getString("accountId", "");
    }

    public String getDisplayName() {
        return user.getString("displayName", "");
    }

    /** The ids of the screens the user may open. */
    public void setScreenInfo(ArrayList<String> screenIds) {
        // Stored as one comma-joined string: ["3","7"] becomes "3,7". An id that itself contains a
        // comma would come back as two ids.
        user.edit().putString("screenInfo", TextUtils.join(",", screenIds)).apply();
    }

    public ArrayList<String> getScreenInfo() {
        String screenIds = user.getString("screenInfo", "");
        // An empty string is checked first because "".split(",") gives one empty element, not
        // none. Either branch returns a new, modifiable list.
        return screenIds.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(screenIds.split(",")));
    }

    public void setDefaultScreen(String screenId) {
        user.edit().putString("defaultScreen", screenId).apply();
    }

    public String getDefaultScreen() {
        return user.getString("defaultScreen", "");
    }

    /** Logout: forgets the user, keeps the server. */
    public void clearSession() {
        // Empties only the "session" file, so the activation and the server stay.
        user.edit().clear().apply();
    }

    /** Change of server: forgets everything. */
    public void clearPreferences() {
        // Empties both files, including the activated flag, so isActivated returns false
        // afterwards.
        app.edit().clear().apply();
        user.edit().clear().apply();
    }
}
