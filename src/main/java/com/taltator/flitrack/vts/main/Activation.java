/*
 * Collects a server name, either preset from a build flag or typed by the user, and asks the
 * backend whether it can connect to it. onCreate picks the layout, hides the server-name panel for
 * flagged builds and applies the system language. It then either jumps straight to LoginActivity
 * when the session is already activated or starts the lookup; onClick and activate handle manual
 * entry. requestConnectStatus sends the request and, on a SUCCESS reply, stores the server URL and
 * activation details in the session and in ActivityHelper before opening LoginActivity. The
 * serverName field is shared by the preset chain, onClick and activate.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.flitrack.vts.network.ApiResponse2;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LanguageHelper;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.skycamgps.vts.R;

import java.util.Locale;

/**
 * Handles the activation button itself; onCreate registers this activity as that button's click
 * listener.
 */
public class Activation extends BaseActivity implements View.OnClickListener{

    /**
     * Found with findViewById in onCreate rather than bound by ButterKnife, so it stays null until
     * onCreate reaches that lookup, and the preset step and onClick both rely on it being set by
     * then.
     */
    private PasswordEditText keyEditText ;
    /**
     * Filled by ButterKnife.bind in onCreate; the binding throws if the chosen layout lacks this
     * id.
     */
    @BindView(R.id.panel_server_name)
    RelativeLayout panelServerName;
    /**
     * The server name to look up next, either a preset chosen in onCreate or the trimmed text
     * copied in onClick.
     */
    private String serverName;
    /**
     * Set at the start of onCreate and compared against one package name to choose between two
     * layouts.
     */
    private String packageName;

    /**
     * Set to this activity in onCreate; activate() passes it to AppUtils.clearField.
     */
    Activation activeInstance = null ;

    /**
     * Clears the entry field and then, when online, starts the lookup for the serverName field.
     * The text must already be copied into serverName (onClick does this) because the field is
     * wiped first. runOnUiThread runs the lambda at once when called on the UI thread, as it is
     * from onClick, and posts it otherwise.
     */
    public void activate() {
        try {
            Activation.this.runOnUiThread(() -> {
                AppUtils.clearField(activeInstance, keyEditText);
                if( isInternetAvailable() ) {
                    showLoading(true);
                    requestConnectStatus( serverName );
                } else {
                    showToast(getString(R.string.no_internet));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        // Trimming means input such as "  abc " becomes "abc", and input made only of spaces
        // becomes the empty string, which the check below rejects with a toast.
        serverName = keyEditText.getText().toString().trim();
        if ( serverName.equals("") || serverName.equals(" ") )  {
            showToast( getString(R.string.please_enter_server_name));
            return;
        }
        activate();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        int layout = R.layout.activation_page;
        // One specific package name selects the alternate layout; every other package uses
        // activation_page.
        layout = packageName.equals("com.taltator.tcsgps.vts") ? R.layout.activation_page_tcsgps : layout ;
        setContentView(layout);
        // Must follow setContentView so the panel id can be found, and must come before the
        // panel's visibility is changed below.
        ButterKnife.bind(this);

        // True when any listed variant flag holds for this package; together with isPackageBuild
        // it decides whether the user sees the server-name panel at all.
        boolean isPackageVariant = AppUtils.isVariantC("com.taltator.skycamgps.vts") || AppUtils.isVariantD("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantE("com.taltator.skycamgps.vts") || AppUtils.isVariantF("com.taltator.skycamgps.vts") || AppUtils.isVariantG("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantH("com.taltator.skycamgps.vts") || AppUtils.isVariantI("com.taltator.skycamgps.vts") || AppUtils.isVariantJ("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantN("com.taltator.skycamgps.vts") || AppUtils.isVariantO("com.taltator.skycamgps.vts") || AppUtils.isVariantB("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantP("com.taltator.skycamgps.vts") || AppUtils.isVariantQ("com.taltator.skycamgps.vts") || AppUtils.isVariantR("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantS("com.taltator.skycamgps.vts") || AppUtils.isVariantT("com.taltator.skycamgps.vts") || AppUtils.isVariantU("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantV("com.taltator.skycamgps.vts") || AppUtils.isVariantW("com.taltator.skycamgps.vts") || AppUtils.isVariantX("com.taltator.skycamgps.vts") ||
                AppUtils.isVariantY("com.taltator.skycamgps.vts") || AppUtils.isVariantZ("com.taltator.skycamgps.vts")
                ;
        boolean isPackageBuild = AppUtils.isBuildA("com.taltator.skycamgps.vts") || AppUtils.isBuildB("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildC("com.taltator.skycamgps.vts") || AppUtils.isBuildD("com.taltator.skycamgps.vts") || AppUtils.isBuildE("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildF("com.taltator.skycamgps.vts") || AppUtils.isBuildG("com.taltator.skycamgps.vts") || AppUtils.isBuildH("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildJ("com.taltator.skycamgps.vts") || AppUtils.isBuildI("com.taltator.skycamgps.vts") || AppUtils.isBuildK("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildL("com.taltator.skycamgps.vts") || AppUtils.isBuildM("com.taltator.skycamgps.vts") || AppUtils.isBuildN("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildO("com.taltator.skycamgps.vts") || AppUtils.isBuildP("com.taltator.skycamgps.vts") || AppUtils.isBuildQ("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildS("com.taltator.skycamgps.vts") || AppUtils.isBuildT("com.taltator.skycamgps.vts") || AppUtils.isBuildU("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildR("com.taltator.skycamgps.vts") || AppUtils.isBuildV("com.taltator.skycamgps.vts") || AppUtils.isBuildW("com.taltator.skycamgps.vts") ||
                AppUtils.isBuildX("com.taltator.skycamgps.vts") || AppUtils.isBuildY("com.taltator.skycamgps.vts") || AppUtils.isBuildZ("com.taltator.skycamgps.vts");
        // Each flag tested in the two expressions above also has a preset server name in the chain
        // below, so a hidden panel goes with an automatic lookup whenever the device is online and
        // not yet activated.
        if( isPackageVariant || isPackageBuild ) {
            panelServerName.setVisibility(View.GONE);
        }

        activeInstance = this ;
        // Change language of activity

        try {

            // Reads the device-wide locale from the system resources rather than the app's own
            // configuration; any failure is only logged and the activity keeps its current
            // language.
            Locale currentLang = Resources.getSystem().getConfiguration().locale ;
            String lang = currentLang.getLanguage();
            LanguageHelper changeLang = new LanguageHelper();
            changeLang.setLanguage( this, lang);

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        String packageName = getPackageName();
        // Stores the package name in the session before any network call is made.
        getSession().setPackageName( packageName );

        keyEditText = findViewById(R.id.edActivationKey);
        Button open = findViewById(R.id.btnActive);
        // Taps on the activation button are delivered to onClick.
        open.setOnClickListener(this);

        // Without a connection the activity shows a toast and closes instead of waiting.
        if( isInternetAvailable() ) {
            // A previously saved activation skips the lookup entirely and goes on to
            // LoginActivity.
            if( getSession().isActivated() ) {
                finish();
                openActivity(LoginActivity.class);
            } else {
                // Registered before the preset chain, so it is set even when no flag matches and
                // the method returns early.
                ActivityHelper.setActivity(this);
                // Preset server name for branded builds
                if ( AppUtils.isVariantB("com.taltator.skycamgps.vts") ) {
                    serverName = "indiantruckers";
                } else if ( AppUtils.isVariantC("com.taltator.skycamgps.vts") ) {
                    serverName = "geny";
                } else if ( AppUtils.isVariantD("com.taltator.skycamgps.vts") ) {
                    serverName = "prosoftek";
                } else if ( AppUtils.isVariantE("com.taltator.skycamgps.vts") ) {
                    serverName = "mappingw";
                } else if ( AppUtils.isVariantF("com.taltator.skycamgps.vts") ) {
                    serverName = "SatrunAWS";
                } else if ( AppUtils.isVariantG("com.taltator.skycamgps.vts") ) {
                    serverName = "ti";
                } else if ( AppUtils.isVariantH("com.taltator.skycamgps.vts") ) {
                    serverName = "xenotic";
                } else if ( AppUtils.isVariantI("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isVariantJ("com.taltator.skycamgps.vts") ) {
                    serverName = "eagleeyes";
                } else if ( AppUtils.isVariantN("com.taltator.skycamgps.vts") || AppUtils.isVariantO("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isVariantP("com.taltator.skycamgps.vts") ) {
                    serverName = "webgpstrack";
                } else if ( AppUtils.isVariantQ("com.taltator.skycamgps.vts") ) {
                    serverName = "easysecure";
                } else if ( AppUtils.isVariantR("com.taltator.skycamgps.vts") ) {
                    serverName = "vts360";
                } else if ( AppUtils.isVariantS("com.taltator.skycamgps.vts") ) {
                    serverName = "Asset";
                } else if ( AppUtils.isVariantT("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isVariantU("com.taltator.skycamgps.vts") ) {
                    serverName = "krishtrack";
                } else if ( AppUtils.isVariantV("com.taltator.skycamgps.vts") ) {
                    serverName = "value";
                } else if ( AppUtils.isVariantW("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isVariantX("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isVariantY("com.taltator.skycamgps.vts") || AppUtils.isVariantZ("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isBuildA("com.taltator.skycamgps.vts") ) {
                    serverName = "Invention";
                } else if ( AppUtils.isBuildB("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isVariantV("com.taltator.skycamgps.vts") ) {
                    serverName = "value";
                } else if ( AppUtils.isVariantW("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isVariantX("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isVariantY("com.taltator.skycamgps.vts") || AppUtils.isVariantZ("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isBuildA("com.taltator.skycamgps.vts") ) {
                    serverName = "Invention";
                } else if ( AppUtils.isBuildC("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isBuildD("com.taltator.skycamgps.vts") ) {
                    serverName = "roadmatics";
                } else if ( AppUtils.isBuildE("com.taltator.skycamgps.vts") ) {
                    serverName = "srag";
                } else if ( AppUtils.isBuildF("com.taltator.skycamgps.vts") || AppUtils.isBuildG("com.taltator.skycamgps.vts") ) {
                    serverName = "Natural";
                } else if ( AppUtils.isBuildH("com.taltator.skycamgps.vts") ) {
                    serverName = "trivedagps";
                } else if ( AppUtils.isBuildI("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isBuildJ("com.taltator.skycamgps.vts") ) {
                    serverName = "prosoftek";
                } else if ( AppUtils.isBuildK("com.taltator.skycamgps.vts") ) {
                    serverName = "gpslinker";
                } else if ( AppUtils.isBuildL("com.taltator.skycamgps.vts") || AppUtils.isBuildM("com.taltator.skycamgps.vts") ) {
                    serverName = "Vts360";
                } else if ( AppUtils.isBuildN("com.taltator.skycamgps.vts") ) {
                    serverName = "starktrack";
                } else if ( AppUtils.isBuildO("com.taltator.skycamgps.vts") || AppUtils.isBuildP("com.taltator.skycamgps.vts") ) {
                    serverName = "prosoftek";
                } else if ( AppUtils.isBuildQ("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isBuildS("com.taltator.skycamgps.vts") ) {
                    serverName = "maruti";
                } else if ( AppUtils.isBuildT("com.taltator.skycamgps.vts") ) {
                    serverName = "Securemedevices";
                } else if ( AppUtils.isBuildU("com.taltator.skycamgps.vts") ) {
                    serverName = "technovia";
                } else if ( AppUtils.isBuildR("com.taltator.skycamgps.vts") ) {
                    serverName = "woodword";
                } else if ( AppUtils.isBuildV("com.taltator.skycamgps.vts") ) {
                    serverName = "prosoftek";
                } else if ( AppUtils.isBuildW("com.taltator.skycamgps.vts") ) {
                    serverName = "skylabtech";
                } else if ( AppUtils.isBuildX("com.taltator.skycamgps.vts") ) {
                    serverName = "prosoftek";
                } else if ( AppUtils.isBuildY("com.taltator.skycamgps.vts") ) {
                    serverName = "eeragps";
                } else if ( AppUtils.isBuildZ("com.taltator.skycamgps.vts") ) {
                    serverName = "sunlom";
                } else {
                    // No flag matched, so nothing is requested here; the user has to type a name
                    // and continue through onClick.
                    return;
                }

                // Shows the preset in the entry field; the request itself uses the value passed
                // in, not the field's text.
                keyEditText.setText( serverName );
                requestConnectStatus( serverName );
            }
        } else {
            showToast( getString(R.string.please_turn_on_internet));
            finish();
        }
    }

    /**
     * Looks up the given name with the "getToConnectStatus" action and handles the reply
     * asynchronously through Retrofit's enqueue. The try block covers only building and enqueuing
     * the call; the callbacks run later, outside it.
     */
    private void requestConnectStatus(final String serverName) {
        try {
            showLoading(true);
            Call<ApiResponse2> call = getApi().request("getToConnectStatus", serverName);
            call.enqueue(new Callback<ApiResponse2>() {
                @Override
                public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
                    // Both callbacks hide the loader first, so it is cleared whatever the outcome.
                    showLoading(false);
                    Log.e("Activation", "" + response.body());
                    // Retrofit returns a null body for a non-success HTTP status, and that case is
                    // reported as a server problem rather than as an invalid name.
                    ApiResponse2 connectStatusResponse = response.body();
                    if ( connectStatusResponse != null ) {
                        // Only an exact "SUCCESS" result counts, and only the first entry of data
                        // is read; any other result is shown as an invalid server name.
                        if( connectStatusResponse.result.equals("SUCCESS") ) {
                            JsonObject data = connectStatusResponse.data.get(0);
                            String server = data.get("SERVERNAME").getAsString();
                            String ip = data.get("IPADDRESS").getAsString();
                            // SENDERID is optional; when it is absent, the placeholder
                            // "YOUR_SENDER_ID" is saved instead.
                            String senderId = data.has("SENDERID") ? data.get("SENDERID").getAsString() : "YOUR_SENDER_ID";
                            // SERVERURL is written both to the static ActivityHelper field and to
                            // the session.
                            ActivityHelper.serverUrl = data.get("SERVERURL").getAsString();
                            getSession().setServerUrl(data.get("SERVERURL").getAsString());
                            // Any token held in ActivityHelper is dropped whenever a new server is
                            // saved.
                            ActivityHelper.token = null;
                            // Saves the name as entered, trimmed, alongside the server name the
                            // backend returned; the two need not match.
                            getSession().saveActivation( serverName.trim(), server, ip, senderId );
                            openActivity(LoginActivity.class);
                            finish();
                        } else {
                            showToast( getString(R.string.invalid_server_name) );
                        }
                    } else {
                        showToast( getString(R.string.oops_something_wrong_server) );
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2> call, Throwable t) {
                    showLoading(false);
                    // The failure message goes only to the log; the user sees the generic server
                    // error toast.
                    Log.e("Activation", "" + t.getMessage() );
                    showToast( getString(R.string.oops_something_wrong_server) );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
