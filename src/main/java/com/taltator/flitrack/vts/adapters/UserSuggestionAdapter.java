package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.taltator.flitrack.vts.models.SavedLogin;

import java.util.ArrayList;

/** Suggests the stored logins whose user name starts with what is typed. */
public class UserSuggestionAdapter extends ArrayAdapter<SavedLogin> {
    public UserSuggestionAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    public void setItems(ArrayList<SavedLogin> items) {
        clear();
        addAll(items);
    }
}
