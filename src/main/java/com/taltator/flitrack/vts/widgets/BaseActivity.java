/*
 * Every screen extends this class. onCreate restores the stored server URL into ActivityHelper
 * when none is set and the session is activated. baseUrl reads that shared value each time an API
 * is built, so a server stored later applies from the next getApi or getApiService call.
 * Subclasses must call super.onCreate for the restore to happen.
 */
package com.taltator.flitrack.vts.widgets;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.taltator.flitrack.vts.extra.LanguageHelper;
import com.taltator.flitrack.vts.extra.Session;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.flitrack.vts.network.Api;
import com.taltator.flitrack.vts.network.ApiClient;
import com.taltator.flitrack.vts.network.ApiService;
import com.taltator.skycamgps.vts.R;

/**
 * Base of every screen: the session, the server APIs, permissions, connectivity and the messages
 * and progress a screen shows.
 */
public class BaseActivity extends AppCompatActivity {
    /** The app's language code; updateLanguage applies it. */
    protected String language = "en";

    /** Asked for together with request code 1; the phone state comes first. */
    protected final String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Created on first use by getSession and reused for the activity's lifetime.
     */
    private Session session;
    /**
     * Built on the first showLoading(true) and then reused, so repeated calls show one dialog
     * instead of stacking new ones.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A run starts from the server stored at activation.
        if (ActivityHelper.serverUrl == null && getSession().isActivated()) {
            ActivityHelper.serverUrl = getSession().getServerUrl();
        }
    }

    public Session getSession() {
        if (session == null) {
            session = new Session(this);
        }
        return session;
    }

    /** The activation server until a server is stored, then that server. */
    private String baseUrl() {
        return ActivityHelper.serverUrl != null ? ActivityHelper.serverUrl : getString(R.string.activation_url);
    }

    /**
     * Builds a fresh Retrofit proxy on every call, so the proxy always uses the URL current at
     * call time.
     */
    public Api getApi() {
        return ApiClient.create(Api.class, baseUrl());
    }

    public ApiService getApiService() {
        return ApiClient.create(ApiService.class, baseUrl());
    }

    public void updateLanguage() {
        new LanguageHelper().setLanguage(this, language);
    }

    public boolean isPhoneStateGranted() {
        return checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhonePermission() {
        requestPermissions(requiredPermissions, 1);
    }

    public void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public boolean isInternetAvailable() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, as when offline, getActiveNetworkInfo gives null and this counts
        // as unavailable.
        return network != null && network.isConnected();
    }

    public void showLoading(boolean show) {
        if (show) {
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.please_wait));
                progress.setCancelable(false);
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }
}
