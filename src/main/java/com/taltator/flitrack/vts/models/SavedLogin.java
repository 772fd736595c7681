package com.taltator.flitrack.vts.models;

/** A login stored by "remember me". */
public class SavedLogin {
    private final String username;
    private final String password;

    public SavedLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /** The suggestion list shows, and filters by, the user name. */
    @Override
    public String toString() {
        return username;
    }
}
