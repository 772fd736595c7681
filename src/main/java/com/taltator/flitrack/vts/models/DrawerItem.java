/*
 * Immutable pair of a row title and an int icon, set once by the constructor and only read
 * afterwards.
 */
package com.taltator.flitrack.vts.models;

/** A drawer row: its title and icon. */
public class DrawerItem {
    private final String title;
    private final int icon;

    public DrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
