/*
 * Gson fills this type from a login answer. Each field takes the JSON key named in its
 * SerializedName annotation, and the getters only read the values back. With no constructor or
 * setters, values come only from deserialization. A key absent from the JSON leaves its field
 * null, or false for firstLogin.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A user as the server's login answer gives it. */
public class LoginUser {
    @SerializedName("LOGINID")
    private String loginId;
    @SerializedName("USERID")
    private String userId;
    @SerializedName("USERTYPEID")
    private String userTypeId;
    @SerializedName("USERNAME")
    private String userName;
    @SerializedName("CLIENTID")
    private String clientId;
    @SerializedName("COMPANYID")
    private String companyId;
    @SerializedName("DISPLAYNAME")
    private String displayName;
    @SerializedName("CONTACTNUMBER")
    private String contactNumber;
    @SerializedName("TIMEFORMAT")
    private String timeFormat;
    /**
     * Kept as a raw JsonObject, so its keys are not checked here, and callers read whatever the
     * server sent.
     */
    @SerializedName("SETTINGS")
    private JsonObject settings;
    /**
     * getRights returns this same list, so changes a caller makes to it show in this object.
     */
    @SerializedName("SCREENINFO")
    private ArrayList<String> rights;
    @SerializedName("DEFAULTSCREEN")
    private String defaultScreen;
    /**
     * Primitive, so a missing FIRSTLOGIN key reads as false rather than null.
     */
    @SerializedName("FIRSTLOGIN")
    private boolean firstLogin;

    public String getLoginId() {
        return loginId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public JsonObject getSettings() {
        return settings;
    }

    /** The ids of the screens the user may open. */
    public ArrayList<String> getRights() {
        return rights;
    }

    public String getDefaultScreen() {
        return defaultScreen;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
