/*
 * Keeps remembered logins in one SQLite table keyed by user name. onCreate makes the table the
 * first time the helper opens the database. getSavedLogins reads every row sorted by user name,
 * and saveLogin inserts a row or overwrites an existing one. Each method opens and closes its own
 * database handle with try-with-resources.
 */
package com.taltator.flitrack.vts.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltator.flitrack.vts.models.SavedLogin;

import java.util.ArrayList;

/** The logins kept by "remember me", one per user name. */
public class CredentialStore extends SQLiteOpenHelper {
    public CredentialStore(Context context) {
        super(context, "credentials.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on username is what makes saveLogin's CONFLICT_REPLACE overwrite a row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE saved_login (username TEXT PRIMARY KEY, password TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public ArrayList<SavedLogin> getSavedLogins() {
        ArrayList<SavedLogin> logins = new ArrayList<>();
        // Columns are read by index, so their order in this array must match getString(0) and
        // getString(1); the last argument sorts the rows by username.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query("saved_login", new String[]{"username", "password"},
                null, null, null, null, "username")) {
            while (cursor.moveToNext()) {
                logins.add(new SavedLogin(cursor.getString(0), cursor.getString(1)));
            }
        }
        return logins;
    }

    /** Stores a login, replacing the one kept for the same user name. */
    public void saveLogin(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Saving the same user name twice leaves one row, holding the newer password.
            db.insertWithOnConflict("saved_login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
