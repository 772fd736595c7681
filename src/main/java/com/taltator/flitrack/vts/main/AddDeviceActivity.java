/*
 * Runs a form for registering a tracking device. onCreate sets the layout, calls ButterKnife.bind
 * and gives the device-model box its choices from the device_models string array. The handlers
 * show and hide the port-allocation panel and the expiry-date panel, open a date picker that
 * writes into the expiry field, and close the screen on cancel.
 */
package com.taltator.flitrack.vts.main;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.skycamgps.vts.R;

import java.util.Calendar;
import java.util.Locale;

/** The form for adding a tracking device, with its user, vehicle, port and licence details. */
public class AddDeviceActivity extends BaseActivity {
    Toolbar tbPortAllocation;
    RecyclerView rvPortAllocation;
    ImageView imgSelectPort;
    ImageView imgBlur;
    Button btnPort;
    Button btnCancel;
    Toolbar toolbar;
    PasswordEditText edCompany;
    PasswordEditText edBranch;
    PasswordEditText edLoginId;
    PasswordEditText edPassword;
    PasswordEditText edReTypePassword;
    AppCompatEditText edMobileNumber;
    PasswordEditText edVehicleNumber;
    AppCompatEditText edSimNumber;
    AppCompatEditText edImei;
    AppCompatAutoCompleteTextView actDeviceModel;
    AppCompatSpinner spReseller;
    AppCompatSpinner spCompany;
    AppCompatSpinner spBranch;
    AppCompatSpinner spUser;
    AppCompatSpinner spTheme;
    AppCompatSpinner spUserGroup;
    AppCompatSpinner spVehicleModel;
    AppCompatSpinner spTimeZone;
    ViewGroup panelCompanyName;
    ViewGroup panelBranchName;
    ViewGroup panelAddUser;
    ViewGroup panelReseller;
    ViewGroup panelCompany;
    NestedScrollView scrollView;
    AppCompatCheckBox chVehicleLicence;
    PasswordEditText edExpireDate;
    ViewGroup panelExpireDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Must come after setContentView, because binding looks its views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        // The ArrayAdapter's own filter narrows these choices to the ones that match the typed
        // text.
        actDeviceModel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.device_models)));
    }

    /** The select-port image and the port button show the port-allocation panel over a blur; the blur hides them. */
    void onMyButtonClick(View view) {
        // One handler serves all three views. The blur's id hides the panel and any other id shows
        // it, so a tap on the blur closes what the other two opened.
        int visibility = view.getId() == R.id.img_blur ? View.GONE : View.VISIBLE;
        imgBlur.setVisibility(visibility);
        tbPortAllocation.setVisibility(visibility);
        rvPortAllocation.setVisibility(visibility);
    }

    void onClickCancel() {
        // Closes the screen without keeping anything typed into the form.
        finish();
    }

    /** A touch opens the device models to pick from. */
    boolean onTouchDeviceModel() {
        actDeviceModel.showDropDown();
        // Returning true consumes the touch, so the field does not handle it any further.
        return true;
    }

    void onChekedVehicleLicence(CompoundButton button, boolean checked) {
        // GONE rather than INVISIBLE also frees the panel's space while the licence box is
        // unchecked.
        panelExpireDate.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onClickExpireDate(View view) {
        // The picker opens on the current date.
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, hence month + 1. Day 5 with month index 2 is written as
        // "05-03-" followed by the four-digit year, day first. Locale.US keeps the digits ASCII.
        new DatePickerDialog(this, (picker, year, month, day) ->
                edExpireDate.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
