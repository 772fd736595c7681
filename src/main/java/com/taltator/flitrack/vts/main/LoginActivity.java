/*
 * Runs the sign-in screen: it checks typed credentials, asks for runtime permissions, fetches a
 * Firebase messaging token, checks the licence and then calls the login API. The response status
 * decides whether the user reaches MainActivity, a licence dialog, a terms dialog, an update
 * prompt or a block notice. The normal chain is btnLogin, prepareLogin, fetchFcmToken on an IO
 * thread, verifyAccess on a new thread, then doLogin; each stage goes on only on success and
 * otherwise shows the login card again. A stored session skips the form and enters the chain at
 * verifyAccess. A successful login fills the session and AppConfig's rights and menu titles, which
 * setupMenuLabels reads in that order.
 */
package com.taltator.flitrack.vts.main;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltator.flitrack.vts.adapters.UserSuggestionAdapter;
import com.taltator.flitrack.vts.database.CredentialStore;
import com.taltator.flitrack.vts.extra.AppConfig;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LanguageHelper;
import com.taltator.flitrack.vts.extra.LicenceChecker;
import com.taltator.flitrack.vts.models.LoginUser;
import com.taltator.flitrack.vts.models.SavedLogin;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.flitrack.vts.network.ApiResponse;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.skycamgps.vts.R;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles both the login form and the automatic re-login of a stored session. As the username
 * field's TextWatcher it does nothing; as its item-click listener it copies a chosen saved login
 * into both fields.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Loaded only for the three package names listed in onCreate; stays null for every other
     * package.
     */
    Animation loginAnimation = null;
    /**
     * Held so that anonymous observers and dialog listeners can reach the activity without
     * qualifying this.
     */
    private LoginActivity instance;
    private String packageName;
    /**
     * Starts false and becomes true only after prepareLogin has stored a fresh token. doLogin
     * sends it, so the automatic re-login from onCreate reports false.
     */
    private boolean tokenFetched;
    /**
     * Set by btnLogin from the trimmed fields or by onCreate from the session, and read by
     * doLogin. onItemClick does not set them; it only fills the text fields.
     */
    private String username, password;
    private EditText passwordField;
    private Spannable connectedText;
    private CheckBox rememberCheckBox;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; 0 until the first
     * press.
     */
    private long lastBackPressTime;
    /**
     * Source of the saved logins that feed the username suggestions, and where doLogin saves a
     * login when the remember box is checked.
     */
    private CredentialStore credentialStore;
    private ArrayList<SavedLogin> savedLogins;
    private UserSuggestionAdapter suggestionAdapter;
    private AutoCompleteTextView usernameField;

    @BindView(R.id.relativeLogin)
    RelativeLayout relativeLogin;

    @BindView(R.id.cardView)
    ViewGroup cardView;

    @BindView(R.id.tvConnectedTo)
    TextView tvConnectedTo;

    @BindView(R.id.tvChangeServer)
    TextView tvChangeServer;

    /**
     * Looked up only for the animated packages in onCreate, so it is null otherwise.
     */
    ViewGroup loginContainer;

    /**
     * Read by forbiddenCharFilter: ampersand, backslash, double quote, single quote, percent,
     * less-than and greater-than.
     */
    private String forbiddenChars = "&\\\"'%<>";

    // Drops typed input that contains a character not allowed in credentials
    private InputFilter forbiddenCharFilter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && source.subSequence(start, end).chars().anyMatch(c -> forbiddenChars.indexOf(c) >= 0)) {
            return "";
        }
        return null;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session's package name is set before any layout work, so later session reads in this
        // method see it.
        super.onCreate(savedInstanceState);
        instance = this;

        // The soft-input mode changes only when the hard-coded package string contains one of
        // these two substrings. The check is on the literal, not on getPackageName().
        if ("com.taltator.skycamgps.vts".contains("sigvts") || "com.taltator.skycamgps.vts".contains("dsntracking")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }

        packageName = getPackageName();
        getSession().setPackageName(packageName);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A logged-in session hides the card so the automatic login further down runs without the
        // form. Otherwise the form is shown, and showing it also resets the notification settings
        // (see setLoginCardVisible).
        if (getSession().isLoggedIn()) {
            setLoginCardVisible(false);
        } else {
            setLoginCardVisible(true);
        }


        // Saved logins are read once here. Logins saved later by doLogin do not appear in the
        // suggestions until the activity is created again.
        credentialStore = new CredentialStore(instance);
        savedLogins = credentialStore.getSavedLogins();

        usernameField = (AutoCompleteTextView) findViewById(R.id.edUsername);
        passwordField = (EditText) findViewById(R.id.edPassword);

        rememberCheckBox = (CheckBox) findViewById(R.id.checkbox_remember);

        // Both fields share one filter instance. setFilters replaces any filters declared in the
        // layout, so the forbidden-character rule is the only one left.
        usernameField.setFilters(new InputFilter[]{forbiddenCharFilter});
        passwordField.setFilters(new InputFilter[]{forbiddenCharFilter});

        // A threshold of 1 makes suggestions appear after the first typed character.
        usernameField.setThreshold(1);
        suggestionAdapter = new UserSuggestionAdapter(instance);

        suggestionAdapter.setItems(savedLogins);
        usernameField.setAdapter(suggestionAdapter);
        usernameField.setOnItemClickListener(this);
        usernameField.addTextChangedListener(this);


        // Only these three package names get the entry animation; every other package leaves
        // loginAnimation and loginContainer null.
        if (packageName.equals("com.taltator.gpsraja.vts") ||
                packageName.equals("com.taltator.crystalgps.vts") ||
                packageName.equals("com.taltator.sahibgps.vts")) {
            loginAnimation = AnimationUtils.loadAnimation(this, R.anim.animatio_login);
            loginContainer = (ViewGroup) findViewById(R.id.login_container);
            loginContainer.setAnimation(loginAnimation);
        }
        // Set in code, so the password is masked whatever input type the layout declares.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());


        // Stored credentials are copied into both the fields and the username and password fields
        // that doLogin sends. doLogin later reads the password field again for the session and the
        // saved login.
        if (getSession().isLoggedIn()) {
            username = getSession().getUsername();
            password = getSession().getPassword();
            usernameField.setText(username);
            passwordField.setText(password);

            // With permission granted, the stored session goes straight to the licence check and
            // login and skips the token fetch, so tokenFetched stays false. Without it, the
            // permission request is shown and the card comes back so the user can log in by hand.
            if (isPhoneStateGranted()) {
                verifyAccess();
            } else {
                requestPhonePermission();
                setLoginCardVisible(true);

            }
        }
        // Builds the connected-to text from the connected_to string, a space and the server name.
        // The name is bold and in the ActionBar colour because both spans cover index 0 up to its
        // length.
        if (tvConnectedTo != null) {
            String serverName = getSession().getServerName();

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.connected_to));

            int length = serverName.length();
            connectedText = new SpannableString(serverName);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            connectedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActionBar)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            connectedText.setSpan(styleSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(" ").append(connectedText);
            tvConnectedTo.setText(builder);

        }


    }

    /**
     * Shows a licence warning that cannot be dismissed without its button. The button leads on to
     * the terms dialog only when firstLogin is false and the hard-coded package string contains
     * the matching substring; otherwise it opens MainActivity and closes this screen. Any
     * exception while building the dialog is printed and swallowed, which leaves the user on the
     * login screen.
     */
    private void showLicenceDialog(String message, boolean firstLogin) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance, R.style.MyDialogStyle);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.licence_warning));
            builder.setIcon(R.drawable.alert_licence);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!firstLogin && "com.taltator.skycamgps.vts".contains("iactrackmatrics")) {
                        showTermsDialog();
                    } else {
                        openActivity(MainActivity.class);
                        finish();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocking Firebase call, which is why prepareLogin runs it inside Single.fromCallable on an
     * IO thread. The sender id is trimmed first. The IOException is logged and rethrown so that
     * the Single reaches onError instead of getting an empty token.
     */
    private String fetchFcmToken(String senderID) throws IOException {
        String token = "";
        try {
            Log.d("TAG", "Getting new token");
            token = FirebaseInstanceId.getInstance().getToken(senderID.trim(), "FCM");
            Log.d("TAG", "Token received");
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("e", "e", ex);
            throw ex;
        }
        return token;
    }

    /**
     * Each time the card is shown, the notification sound is reset to the system default
     * notification URI and notifications are turned on. This happens on every failure path, not
     * only on first display. Hiding the card centres the remaining layout horizontally and asks it
     * to lay out again.
     */
    private void setLoginCardVisible(boolean isVisible) {
        if (isVisible) {
            cardView.setVisibility(View.VISIBLE);
            getSession().setNotificationSound(String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
            getSession().setNotificationEnabled(true);
        } else {
            relativeLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            relativeLogin.requestLayout();
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Public with a single View parameter, the signature that an XML onClick attribute needs. It
     * and the three handlers below only pass a fixed URL to openUrl.
     */
    public void onClickFb(View v) {
        openUrl("https://www.facebook.com/exampletrackcorp");
    }

    public void onClickTwitter(View v) {
        openUrl("https://twitter.com/exampletrack");
    }

    public void onClickYouTube(View v) {
        openUrl("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
    }

    public void onClickPaymentGetWay(View v) {
        openUrl("https://www.payumoney.com/webfronts/#/index/exampletrackvehicles");
    }

    /**
     * Any failure to start the view intent is caught, including the case where no app can handle
     * it, and shows a toast instead of crashing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            showToast("Browser not found");
        }
    }

    /**
     * Second stage of the login chain, reached from prepareLogin after the token fetch or straight
     * from onCreate for a stored session. The licence check runs on a new thread and its result
     * comes back on the main thread. Only true goes on to doLogin; false or an error brings back
     * the login card.
     */
    private void verifyAccess() {
        showLoading(true);

        LicenceChecker licenceChecker = new LicenceChecker();
        // The returned disposable is not kept, so the check is not cancelled if the activity
        // finishes first.
        Single.fromCallable(() -> licenceChecker.checkLicence()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                showLoading(false);
                // False shows the card before the licence dialog, so the user is left on the form
                // once the dialog closes.
                if (aBoolean) {
                    doLogin();
                } else {
                    setLoginCardVisible(true);
                    licenceChecker.showDialog(instance);

                }
                Log.e("Dana", aBoolean + "");
            }

            // Hides the spinner and the card but does not call licenceChecker.showDialog, so a
            // failed check looks like a retryable network problem.
            @Override
            public void onError(Throwable e) {
                setLoginCardVisible(true);
                showLoading(false);
                showToast(getString(R.string.try_again));
                Log.e("Dana", e.getMessage() + "");
            }
        });
    }

    // Menu entries differ per branded app package
    private void setupMenuLabels() {
        // Clearing first removes entries left from a previous user in the same process.
        AppConfig.menuTitles.clear();

        // A package name not listed below keeps -1 and falls through to the default layout, which
        // is the only one that adds the "9999" entry.
        int index = -1;
        switch (packageName) {
            case "com.taltator.fleetsecure.vts":
                index = 0;
                break;
            case "com.taltator.aditi.vts":
                index = 1;
                break;
            case "com.taltator.uctracking.vts":
                index = 2;
                break;
            case "com.taltator.indiantrucker.vts":
                index = 3;
                break;
            case "com.taltator.ambica.vts":
                index = 4;
                break;
            case "com.taltator.findlotracker.vts":
                index = 5;
                break;
            case "com.taltator.routeinfotechtrackingsolution.vts":
                index = 6;
                break;
            case "com.taltator.vts360.vts":
                index = 7;
                break;
            case "com.taltator.trackbook.vts":
                index = 8;
                break;
            // The index numbers are not in package order: this package gets 10 and the next one
            // gets 9. Both layouts fill the same entries.
            case "com.taltator.skgps.vts":
                index = 10;
                break;
            case "com.taltator.sanagps.vts":
                index = 9;
                break;

        }

        switch (index) {

            // The dashboard entry is always added under "1258" here, whatever rights the user
            // holds. The live-tracking entry uses "2032" if the user has it, else "1475", else
            // nothing.
            case 0:
                AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));

                break;
            // Indexes 1 and 2 share one layout that always adds the dashboard under "1697" and has
            // no fuel-graph or digital-port entry.
            case 1:
            case 2:
                AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));

                break;
            case 3:
                // Picks the first dashboard code the user holds, trying "1258", "1694", "1697" and
                // "1749" in that order. If none is held, no dashboard entry is added. The same
                // chain is used by indexes 6 to 10 and by the default case.
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }


                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));
                break;

            // Same as index 0 except that the dashboard uses "1697" and there is no digital-port
            // entry.
            case 4:
                AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));

                break;
            // The only layout with no dashboard entry, and the only one that prefers "1475" over
            // "2032" for live tracking.
            case 5:
                if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                }


                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // The shortest layout: dashboard, live tracking, vehicle status and GPS device only.
            case 6:
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));
                break;

            // Indexes 7 and 8 share one layout. It matches indexes 9 and 10: conditional dashboard
            // and live tracking, then nine fixed entries including digital port and fuel graph.
            case 7:
            case 8:
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));

                break;
            case 9:
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));
                break;

            case 10:
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));

                break;

            // Covers every unlisted package. Unlike index 0, it has no digital-port entry, and it
            // adds the machine summary under "9999".
            default:
                if (AppConfig.userRights.contains("1258"))
                    AppConfig.menuTitles.put("1258", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1694"))
                    AppConfig.menuTitles.put("1694", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1697"))
                    AppConfig.menuTitles.put("1697", getString(R.string.DASHBOARD));
                else if (AppConfig.userRights.contains("1749"))
                    AppConfig.menuTitles.put("1749", getString(R.string.DASHBOARD));

                if (AppConfig.userRights.contains("2032")) {
                    AppConfig.menuTitles.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConfig.userRights.contains("1475")) {
                    AppConfig.menuTitles.put("1475", getString(R.string.LIVE_TRACKING));
                }

                AppConfig.menuTitles.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConfig.menuTitles.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConfig.menuTitles.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConfig.menuTitles.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConfig.menuTitles.put("1212", getString(R.string.ALERT));
                AppConfig.menuTitles.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConfig.menuTitles.put("1453", getString(R.string.FUEL_GRAPH));
                AppConfig.menuTitles.put("1780", getString(R.string.GPS_DEVICE));
                AppConfig.menuTitles.put("9999", getString(R.string.MACHINE_SUMMARY));
                break;


        }

    }


    /**
     * Final stage of the chain. It sends the current username and password fields, the stored
     * device token and IMEI, tokenFetched, and hard-coded app version, package and platform
     * values. The work runs on an IO thread and the single response is handled on the main thread.
     * Any exception thrown while setting up the call is caught below and treated like a failed
     * login.
     */
    private void doLogin() {
        try {
            showLoading(true);

            getApi().login("doLogin", username, password, getSession().getDeviceToken(),
                    getSession().getImei(), "2.6.2", "com.taltator.skycamgps.vts", "android",
                    tokenFetched, false, "16")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<ArrayList<LoginUser>>>() {
                @Override
                public void onNext(ApiResponse<ArrayList<LoginUser>> value) {
                    try {
                        showLoading(false);
                        if (value != null) {
                            // The status string decides the outcome. Anything other than the three
                            // named statuses, including an error reported by the server, goes to
                            // the default case.
                            switch (value.getStatus()) {

                                case "SUCCESS":
                                    // The language is applied before loadLabels and
                                    // setupMenuLabels, so the menu titles are read after the
                                    // server's language has been set.
                                    if (value.language != null) {
                                        language = value.language;
                                        updateLanguage();
                                    }
                                    loadLabels();
                                    if (value.getData() != null) {
                                        // Only the first user in the list is used. An empty list
                                        // throws here, and the outer catch then shows the generic
                                        // error toast and the card.
                                        LoginUser user = value.getData().get(0);
                                        AppConfig.userId = user.getUserId();
                                        String dateFormat;
                                        if (user.getSettings() != null) {
                                            // The date format comes from the user's settings when
                                            // present, with "dd-MM-yyyy" as the fallback when the
                                            // settings object is null.
                                            dateFormat = user.getSettings().get("sUserDateFormate").getAsString();
                                        } else {
                                            dateFormat = "dd-MM-yyyy";
                                        }


                                        // The saved login pairs the server's user name with the
                                        // password exactly as typed, untrimmed. The session below
                                        // stores the trimmed password.
                                        if (rememberCheckBox != null && rememberCheckBox.isChecked()) {
                                            credentialStore.saveLogin(user.getUserName(),
                                                    passwordField.getText().toString());
                                        }


                                        // The user type id arrives as a string and is parsed with
                                        // Integer.valueOf; a non-numeric value throws and ends in
                                        // the outer catch. The time format goes through
                                        // getDateFormat.
                                        getSession().saveLoginDetails(user.getLoginId(), Integer.valueOf(user.getUserTypeId()), user.getUserName(),
                                                user.getClientId(), user.getCompanyId(), passwordField.getText().toString().trim(),
                                                user.getDisplayName(), user.getContactNumber(),
                                                getDateFormat(user.getTimeFormat()), dateFormat);

                                        getSession().setScreenInfo(user.getRights());

                                        // Must be assigned before the default-screen rules and
                                        // setupMenuLabels, because both read AppConfig.userRights.
                                        AppConfig.userRights = user.getRights();

                                        String defaultScreen = user.getDefaultScreen();


                                        // An empty default screen leaves the session's stored
                                        // default unchanged. Under the hard-coded package
                                        // substring check, any default other than "1243" is
                                        // replaced by "1475" when the user holds one of the four
                                        // dashboard codes. For example, default "1228" with right
                                        // "1694" stores "1475", while default "1243" is kept.
                                        if (!defaultScreen.equalsIgnoreCase("")) {
                                            if ("com.taltator.skycamgps.vts".contains("findlotracker")) {
                                                if (defaultScreen.equalsIgnoreCase("1243")) {
                                                    getSession().setDefaultScreen(defaultScreen);
                                                } else if (AppConfig.userRights.contains("1258") ||
                                                        AppConfig.userRights.contains("1694") ||
                                                        AppConfig.userRights.contains("1697") ||
                                                        AppConfig.userRights.contains("1749")) {
                                                    getSession().setDefaultScreen("1475");
                                                } else {
                                                    getSession().setDefaultScreen(defaultScreen);
                                                }
                                            } else
                                                getSession().setDefaultScreen(defaultScreen);
                                        }

                                        setupMenuLabels();

                                        boolean firstLogin = user.isFirstLogin();

                                        // A message from the server means a licence warning must
                                        // be shown first; the dialog's button then continues the
                                        // same way as the else branch. The localized text is used
                                        // only for a supported language other than English.
                                        if (value.getMessage() != null) {
                                            String message = value.getMessage();
                                            if (!language.equals("en") && AppUtils.isLanguageSupported(language) && value.localizedMessage != null) {
                                                message = value.localizedMessage;
                                            }
                                            showLicenceDialog(message, firstLogin);
                                        } else {
                                            // This compares the hard-coded package string for
                                            // equality, while showLicenceDialog uses a substring
                                            // test.
                                            if (!firstLogin && "com.taltator.skycamgps.vts".equals("com.taltator.iactrackmatrics.vts")) {
                                                showTermsDialog();
                                            } else {
                                                openActivity(MainActivity.class);
                                                instance.finish();
                                            }
                                        }

                                    }
                                    break;


                                // Update response: a dialog that cannot be dismissed without its
                                // button. The button tries the store app's market URI, falls back
                                // to the store web page when no activity handles it, and then
                                // closes this screen in either case.
                                case "UPDATE":
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                                        builder.setCancelable(false);
                                        builder.setTitle(value.title);
                                        builder.setMessage(value.getMessage());
                                        builder.setPositiveButton(value.updateButtonText, (dialog, which) -> {
                                            try {
                                                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.taltator.skycamgps.vts"));
                                                startActivity(appStoreIntent);

                                            } catch (ActivityNotFoundException anfe) {
                                                // Play Store app missing, open the store web page instead
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=com.taltator.skycamgps.vts")));
                                            }

                                            finish();

                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Block response: the dialog's only button closes this screen, so
                                // the user cannot go on past it.
                                case "BLOCK":
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                                        builder.setCancelable(false);
                                        builder.setTitle(value.title);
                                        builder.setMessage(value.getMessage());
                                        builder.setPositiveButton(value.closeButtonText, (dialog, which) -> finish());

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;

                                default:

                                    // A null message would throw on the next line and end in the
                                    // outer catch. An empty message is replaced by the generic
                                    // server error string.
                                    String message = value.getMessage();

                                    if (message.equals("")) {
                                        message = getResources().getString(R.string.oops_something_wrong_server);
                                    }

                                    // The response's language overrides the activity's current one
                                    // even on failure, so the decision about the localized message
                                    // follows the server.
                                    if (value.language != null) {
                                        language = value.language;
                                    }
                                    // Both branches show the message; only the non-English branch
                                    // may first swap in the localized text.
                                    if (!language.equals("en")) {
                                        if (AppUtils.isLanguageSupported(language)) {
                                            if (value.localizedMessage != null) {
                                                message = value.localizedMessage;
                                            }
                                        }
                                        showToast(message);
                                    } else {
                                        showToast(message);
                                    }
                                    setLoginCardVisible(true);
                                    break;
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server));
                            setLoginCardVisible(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("error");
                        setLoginCardVisible(true);
                    }
                }

                // Left empty because the response is fully handled in onNext.
                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                // Network or parsing failures end here. The spinner, the toast and the card
                // restore the form for another try.
                @Override
                public void onError(Throwable e) {
                    showLoading(false);
                    showToast(getString(R.string.oops_something_wrong_server));
                    setLoginCardVisible(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("error");
            setLoginCardVisible(true);
        }
    }


    /**
     * First async stage. It hides the keyboard, then, with phone-state permission and a non-empty
     * sender id, fetches the token on an IO thread. It stores the token, sets tokenFetched and
     * continues to verifyAccess. The spinner started here is turned off by verifyAccess or
     * doLogin, or by onError if the fetch fails.
     */
    private void prepareLogin() {
        AppUtils.hideKeyboard(instance, passwordField);
        if (isPhoneStateGranted()) {
            // A null or empty sender id stops the login with a support message, because
            // fetchFcmToken needs it.
            if (getSession().getSenderId() != null && !getSession().getSenderId().equals("")) {
                showLoading(true);

                Single.fromCallable(() -> fetchFcmToken(getSession().getSenderId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("fcm_token", "Token received");
                                getSession().setDeviceToken(s);
                                tokenFetched = true;
                                verifyAccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed token fetch stops the chain. The login card is not
                                // hidden on this path, so the form stays usable.
                                Log.e("e", "e", e);
                                showLoading(false);
                                showToast(getString(R.string.try_again));
                            }
                        });
            } else {
                showToast("Please Contact support team");
            }
        } else {
            requestPhonePermission();
        }
    }

    /**
     * Full-screen terms dialog that cannot be cancelled; it can only be left through its continue
     * button. Acceptance is posted with the IMEI, client id, username and current time in
     * milliseconds. Only a successful response dismisses the dialog and opens MainActivity; any
     * failure leaves the dialog open so the user can press continue again.
     */
    private void showTermsDialog() {

        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tearms_and_condition, null);

        dialog.setCancelable(false);
        Button btnContinue = dialogView.findViewById(R.id.btn_tearms_condition);
        TextView title = dialogView.findViewById(R.id.tv_title_name);

        dialog.setContentView(dialogView);
        // The size is set after setContentView, so the dialog fills the screen instead of wrapping
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without phone-state permission the request is shown instead and nothing is sent,
                // because the IMEI goes into the request.
                if (isPhoneStateGranted()) {
                    showLoading(true);
                    getApi().addTermsAndCondition("addTermsAndCondition", getSession().getImei(), getSession().getClientId(),
                            getSession().getUsername(), System.currentTimeMillis()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ApiResponse value) {
                                    showLoading(false);
                                    // A null response or one that is not a success counts as
                                    // failure, and the same toast is shown as for a network error.
                                    if (value != null && value.isSuccess()) {
                                        dialog.dismiss();
                                        openActivity(MainActivity.class);
                                        instance.finish();
                                    } else {
                                        showToast(instance.getString(R.string.oops_something_wrong_server));
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    showLoading(false);
                                    showToast(instance.getString(R.string.oops_something_wrong_server));
                                }
                            });
                } else {
                    requestPhonePermission();
                }

            }
        });

        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Turns the server's time format into a pattern: "12", in any case, gives the 12-hour pattern
     * with an AM/PM marker. Anything else, such as "24" or an empty string, gives the 24-hour
     * "HH:mm".
     */
    public String getDateFormat(String timeFormat) {
        if (timeFormat.equalsIgnoreCase("12")) {
            return "hh:mm a";
        }
        return "HH:mm";
    }


    /**
     * The title tells the two rationale dialogs apart. Closing the phone-state one only shows a
     * toast. Closing any other, in practice the location one from onRequestPermissionsResult,
     * restarts prepareLogin.
     */
    public void showMessage(final String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> {
            dialog.dismiss();
            if (title.equals(getResources().getString(R.string.read_phone_state))) {
                showToast(getString(R.string.permission_application));
            } else {
                prepareLogin();
            }


        });
        builder.show();
    }

    /**
     * Copies each menu label from the string resources into AppConfig's static fields, so the text
     * follows the resources current when it runs. doLogin calls it after applying the server's
     * language.
     */
    public void loadLabels() {
        AppConfig.dashboardTitle = getString(R.string.DASHBOARD);
        AppConfig.liveTrackingTitle = getString(R.string.LIVE_TRACKING);
        AppConfig.alertTitle = getString(R.string.ALERT);
        AppConfig.vehicleStatusTitle = getString(R.string.VEHICLE_STATUS);
        AppConfig.travelSummaryTitle = getString(R.string.TRAVEL_SUMMARY);
        AppConfig.dailyTravelDetailTitle = getString(R.string.DAILY_TRAVEL_DETAIL);
        AppConfig.stoppageSummaryTitle = getString(R.string.STOPPAGE_SUMMARY);
        AppConfig.gpsDeviceTitle = getString(R.string.GPS_DEVICE);
        AppConfig.distanceSummaryTitle = getString(R.string.DISTANCE_SUMMARY);
        AppConfig.supportTitle = getString(R.string.SUPPORT);
        AppConfig.weaponTrackingTitle = getString(R.string.WEAPON_TRACKING);
        AppConfig.rfIdReportTitle = getString(R.string.RF_ID_REPORT);
        AppConfig.temperatureReportTitle = getString(R.string.TEMPERATURE_REPORT);
        AppConfig.fuelGraphTitle = getString(R.string.FUEL_GRAPH);
        AppConfig.digitalPortSummaryTitle = getString(R.string.DIGITAL_PORT_SUMMARY);
        AppConfig.machineSummaryTitle = getString(R.string.MACHINE_SUMMARY);
    }

    /**
     * Checks run in order: empty username, then empty password, then permissions. The two trimmed
     * values are kept in fields so that doLogin sends exactly what was checked here.
     */
    @OnClick()
    void btnLogin() {
        username = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();

        if (username.equals("")) {
            showToast(getString(R.string.enter_user_name));
        } else if (password.equals("")) {
            showToast(getString(R.string.enter_password));
        } else if (isPhoneStateGranted()) {
            // hasPhoneStatePermission returns true when READ_PHONE_STATE is not granted, so this
            // branch asks for requiredPermissions with request code 1. onRequestPermissionsResult
            // continues the login from there.
            if (hasPhoneStatePermission()) {
                ActivityCompat.requestPermissions(instance, requiredPermissions, 1);
            } else {
                showLoading(true);
                // The sender id is checked here as well as in prepareLogin, so a missing id stops
                // at once and turns the spinner shown above back off.
                if (getSession().getSenderId() != null && !getSession().getSenderId().equals("")) {
                    prepareLogin();
                } else {
                    showToast("Please Contact support team");
                    showLoading(false);
                }
            }


        } else {
            requestPhonePermission();
        }
    }

    // True while READ_PHONE_STATE has not been granted
    public boolean hasPhoneStatePermission() {
        return ActivityCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        // Only a second press within 3000 ms of the one that showed the toast exits. For example,
        // a toast at 10000 ms lets a press at 12000 ms exit, but a press at 14000 ms shows the
        // toast again and resets the time.
        if (lastBackPressTime + 3 * 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showToast(getString(R.string.back_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Marked Optional because the view it binds to may be missing from the layout.
     */
    @OnClick()
    @Optional()
    void onClickChangeServer() {
        // Clears all notifications and session preferences, then the activity stack. The language
        // is reset to the device's system locale, and the user is sent to the Activation screen. A
        // failure while setting the language is printed and does not stop the switch.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        getSession().clearPreferences();
        ActivityHelper.clearStack(this);

        try {
            String currentLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            new LanguageHelper().setLanguage(instance, currentLanguage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        finish();
        openActivity(Activation.class);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The position is looked up in suggestionAdapter, so the adapter must still hold the list
     * shown in the dropdown. The local username and password hide the fields of the same name, so
     * the fields only change when btnLogin reads the text views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SavedLogin savedLogin = (SavedLogin) suggestionAdapter.getItem(position);
        String username = savedLogin.getUsername();
        String password = savedLogin.getPassword();

        passwordField.setText(password);
        usernameField.setText(username);
    }

    /**
     * Handles only request code 1, made by btnLogin with requiredPermissions. Granting both of the
     * first two results continues to prepareLogin when a sender id exists. A denied phone state
     * shows the rationale, or opens app settings when the system will no longer ask. A denied
     * location shows its rationale only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (getSession().getSenderId() != null && !getSession().getSenderId().equals("")) {
                    prepareLogin();
                } else {
                    showToast("Please Contact support team");
                    showLoading(false);
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showPhoneStateRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_PHONE_STATE);
                if (showPhoneStateRationale)
                    showMessage(getResources().getString(R.string.read_phone_state),
                            getResources().getString(R.string.read_phone_description));
                // When the system will not show the rationale, usually after the user chose not to
                // be asked again, app settings is the only place left to grant the permission.
                if (!showPhoneStateRationale) {
                    openAppSettings();
                }

            } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                showLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (showLocationRationale)
                    showMessage(getResources().getString(R.string.location),
                            getResources().getString(R.string.access_fine_location_description));
            }
        }

    }

    /**
     * Kept from the most recent denial so each branch above can choose between showing the
     * rationale and taking its fallback.
     */
    boolean showPhoneStateRationale, showLocationRationale;

}
