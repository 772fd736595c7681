package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.flitrack.vts.network.ApiResponse;
import com.taltator.skycamgps.vts.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Asks the licence server whether this build may be used. */
public class LicenceChecker {
    /** Blocks on the network, so it runs off the main thread; true only when the server grants the licence. */
    public boolean checkLicence() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ActivityHelper.serverUrl + "api").openConnection();
        // The same limits as the app's other server calls.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        connection.setDoOutput(true);
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("action=checkLicence&packageName=" + URLEncoder.encode("com.taltator.skycamgps.vts", "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                ApiResponse<?> answer = new Gson().fromJson(in, ApiResponse.class);
                return answer != null && answer.isSuccess();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Tells the user that the licence was refused. */
    public void showDialog(Activity activity) {
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle(activity.getString(R.string.licence_warning))
                .setMessage(activity.getString(R.string.licence_not_valid))
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }
}
