/*
 * Covers the login screen under Robolectric, starting from an activated session. It checks field
 * rules, the permission step, the push-token fetch, the licence check, server answers (warning,
 * update, block and failed logins), remembered logins, the server change and the footer links. A
 * login tap first asks for phone-state and location permissions. answerPermissions hands that
 * result back by hand, after which the token is fetched and the licence is checked against the
 * test server. Many tests go through the shared loginBehindLicence helper and then inspect
 * dialogs, toasts, session values, the "session" preferences and started activities. The recorded
 * request list shows which server actions ran.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.taltator.flitrack.vts.AppTest;
import com.taltator.flitrack.vts.database.CredentialStore;
import com.taltator.flitrack.vts.network.ActivityHelper;
import com.taltator.skycamgps.vts.R;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class LoginActivityTest extends AppTest {
    @Before
    public void activated() {
        // Each test starts from an activated session, which gives the screen the server name and
        // URL it shows and uses.
        activate();
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.edUsername)).setText(username);
        ((TextView) login.findViewById(R.id.edPassword)).setText(password);
    }

    /**
     * When phone state is granted it is also granted on the application shadow, not only in the
     * result array; location appears only in the array.
     */
    private void answerPermissions(LoginActivity login, int phoneState, int location) {
        if (phoneState == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{phoneState, location});
    }

    @Test
    public void fullLoginFetchesPushTokenAndEndsAtTheRefusedLicence() {
        LoginActivity login = start();
        type(login, "ravi", "ravi@123");
        login.findViewById(R.id.btnLogin).performClick();
        // The tap asks for phone state first. The queued started activity is then taken off so the
        // final null check sees only what follows the permission answer.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(login).getNextStartedActivity();

        answerPermissions(login, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // With a token fetched, the licence check answers with the not-valid message; only
        // checkLicence was sent, the card stays shown and no activity starts.
        AlertDialog dialog = awaitDialog();
        assertEquals(app.getString(R.string.licence_not_valid), message(dialog));
        // A non-empty token proves the push-token fetch ran before the licence check.
        assertFalse(session.getDeviceToken().isEmpty());
        assertEquals("184409872516", session.getSenderId());
        assertEquals(Arrays.asList("checkLicence"), server.actions);
        assertTrue(shown(login, R.id.cardView));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tokenFetchOfflineAsksToTryAgainAndGoesNoFurther() {
        LoginActivity login = start();
        type(login, "ravi", "ravi@123");
        login.findViewById(R.id.btnLogin).performClick();
        // Going offline after the tap but before the permission answer makes the token fetch fail,
        // so the screen shows try-again, stops loading and sends no request.
        offline();
        answerPermissions(login, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        awaitToast(app.getString(R.string.try_again));
        assertFalse(loading());
        assertTrue(session.getDeviceToken().isEmpty());
        assertTrue(server.actions.isEmpty());
    }

    @Test
    public void forbiddenCharactersAreRefusedAmongOthers() {
        LoginActivity login = start();
        // The ampersand and the apostrophe are refused as the text is set, leaving each field
        // empty rather than just dropping those characters.
        type(login, "ra&vi", "pass'word");
        assertEquals("", ((TextView) login.findViewById(R.id.edUsername)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.edPassword)).getText().toString());
    }

    @Test
    public void loginBehindTheLicenceStoresTheSessionAndOpensMain() throws Exception {
        LoginActivity login = loginBehindLicence("ravi", "ravi@123");
        // A successful login finishes this screen, starts main and writes the user, group, account
        // and display details, the password and the screen list into the session.
        awaitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(session.isLoggedIn());
        assertEquals("101", session.getUserId());
        assertEquals(2, session.getGroupId());
        assertEquals("21", session.getAccountId());
        assertEquals("ravi", session.getUsername());
        assertEquals("Ravi Kumar", session.getDisplayName());
        assertEquals("ravi@123", session.getPassword());
        // The screen list keeps the server's order, and the default screen is stored separately.
        assertEquals(Arrays.asList("1258", "2032", "1243", "1228", "1279", "1217", "1212", "9999"), session.getScreenInfo());
        assertEquals("1243", session.getDefaultScreen());
        // Time and date formats are stored in the "session" preferences as sent: here 12-hour time
        // with an AM/PM marker and slash-separated dates.
        assertEquals("hh:mm a", app.getSharedPreferences("session", 0).getString("timeFormat", null));
        assertEquals("dd/MM/yyyy", app.getSharedPreferences("session", 0).getString("dateFormat", null));
    }

    @Test
    public void serverMessageShowsTheLicenceWarningBeforeMain() throws Exception {
        LoginActivity login = loginBehindLicence("meena", "meena@123");
        // A message in the login answer holds main back until the dialog's positive button is
        // pressed.
        AlertDialog dialog = awaitDialog();
        assertEquals("Your licence expires in 5 days", message(dialog));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A user who has not accepted the terms still goes on to Main: the terms belong to another brand.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(login, MainActivity.class);
        // This account's formats differ from the first: 24-hour time and dash-separated dates.
        assertEquals("HH:mm", app.getSharedPreferences("session", 0).getString("timeFormat", null));
        assertEquals("dd-MM-yyyy", app.getSharedPreferences("session", 0).getString("dateFormat", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsTheCard() throws Exception {
        // A wrong password shows the server's own text as a toast, keeps the card and leaves the
        // session logged out.
        LoginActivity login = loginBehindLicence("ravi", "wrong");
        awaitToast("Invalid user name or password");
        assertTrue(shown(login, R.id.cardView));
        assertFalse(session.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedLoginIsToldInAnUnsupportedServerLanguageAndWithTheServerDown() throws Exception {
        session.setServerUrl(app.getString(R.string.activation_url) + "nextgen/");
        ActivityHelper.serverUrl = null;
        LoginActivity login = loginBehindLicence("asha", "wrong");
        awaitToast("Invalid user name or password");

        // Stopping the test server makes the next login fail to connect, so the generic
        // server-error toast shows, loading stops and the card stays.
        server.stop();
        doLogin(login, "asha", "asha@123");
        awaitToast(app.getString(R.string.oops_something_wrong_server));
        assertFalse(loading());
        assertTrue(shown(login, R.id.cardView));
    }

    @Test
    public void recreatedLoginIsLetGo() {
        assertReleasedOnDestroy(Robolectric.buildActivity(LoginActivity.class).setup());
    }

    @Test
    public void updateAnswerOpensTheStore() throws Exception {
        session.setServerUrl(app.getString(R.string.activation_url) + "nextgen/");
        ActivityHelper.serverUrl = null;
        LoginActivity login = loginBehindLicence("asha", "asha@123");
        AlertDialog dialog = awaitDialog();
        // This server answers with an update request, and its positive button opens the app's
        // store page and finishes the screen.
        assertEquals("This app is out of date. Please update it to continue.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("market://details?id=com.taltator.skycamgps.vts", store.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void blockAnswerClosesTheApp() throws Exception {
        LoginActivity login = loginBehindLicence("arun", "arun@123");
        AlertDialog dialog = awaitDialog();
        // The block answer is a titled dialog whose positive button, labelled Close, finishes the
        // screen without logging in.
        assertEquals("Account blocked", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void rememberedLoginIsSuggestedAndFillsBothFields() throws Exception {
        LoginActivity first = start();
        ((CheckBox) first.findViewById(R.id.checkbox_remember)).setChecked(true);
        doLogin(first, "ravi", "ravi@123");
        awaitStarted(first, MainActivity.class);
        try (CredentialStore store = new CredentialStore(app)) {
            assertEquals("ravi@123", store.getSavedLogins().get(0).getPassword());
        }

        // Clearing the session leaves the credential store alone, so a new screen can still
        // suggest the saved login.
        session.clearSession();
        LoginActivity login = start();
        AutoCompleteTextView username = login.findViewById(R.id.edUsername);
        // One matching letter filters the saved logins down to the single entry, and picking it
        // fills both username and password.
        username.setText("r");
        ShadowLooper.idleMainLooper();
        ListAdapter suggestions = username.getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("ravi", suggestions.getItem(0).toString());
        // The item listener is called directly for position 0, the only suggestion, with null
        // views.
        username.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("ravi", username.getText().toString());
        assertEquals("ravi@123", ((TextView) login.findViewById(R.id.edPassword)).getText().toString());

        // A letter that matches no saved name leaves the suggestion adapter empty.
        username.setText("x");
        ShadowLooper.idleMainLooper();
        assertEquals(0, username.getAdapter().getCount());
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        LoginActivity login = start();
        // A username of only a space is refused like an empty one, and the empty password is
        // refused next; neither tap sends a request or asks for a permission.
        type(login, " ", "ravi@123");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast(app.getString(R.string.enter_user_name));
        ShadowLooper.idleMainLooper();
        type(login, "ravi", "");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast(app.getString(R.string.enter_password));
        assertTrue(server.actions.isEmpty());
        assertNull(shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void storedSessionFillsTheFieldsAndVerifiesAccess() {
        // A stored session fills both fields, and with phone state already granted the licence is
        // checked at once without a tap.
        session.saveLoginDetails("101", 2, "ravi", "11", "21", "ravi@123", "Ravi Kumar", "", "HH:mm", "dd-MM-yyyy");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start();
        assertEquals("ravi", ((TextView) login.findViewById(R.id.edUsername)).getText().toString());
        assertEquals("ravi@123", ((TextView) login.findViewById(R.id.edPassword)).getText().toString());
        assertEquals(app.getString(R.string.licence_not_valid), message(awaitDialog()));
        assertEquals(Arrays.asList("checkLicence"), server.actions);
        assertTrue(shown(login, R.id.cardView));
    }

    @Test
    public void changeServerClearsEverythingAndReturnsToActivation() {
        session.saveLoginDetails("101", 2, "ravi", "11", "21", "ravi@123", "Ravi Kumar", "", "HH:mm", "dd-MM-yyyy");
        LoginActivity login = start();
        // The label shows the server name stored at activation. Changing server clears activation,
        // the login and the static URL, then opens activation and finishes this screen.
        assertEquals("Connected to Demo Fleet", ((TextView) login.findViewById(R.id.tvConnectedTo)).getText().toString());
        login.findViewById(R.id.tvChangeServer).performClick();
        awaitStarted(login, Activation.class);
        assertTrue(login.isFinishing());
        assertFalse(session.isActivated());
        assertFalse(session.isLoggedIn());
        assertNull(ActivityHelper.serverUrl);
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity login = start();
        // Each pair is a visible link label and the address its tap must open in a view intent;
        // find() looks the label up inside the login layout.
        String[][] links = {{"Facebook", "https://www.facebook.com/exampletrackcorp"}, {"Twitter", "https://twitter.com/exampletrack"},
                {"YouTube", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"},
                {"Pay online", "https://www.payumoney.com/webfronts/#/index/exampletrackvehicles"}};
        for (String[] link : links) {
            View view = find(login.findViewById(R.id.relativeLogin), link[0]);
            view.performClick();
            Intent opened = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[1], opened.getDataString());
        }
    }

    @Test
    public void deniedPhoneStateShowsItsRationaleOrOpensSettings() {
        LoginActivity login = start();
        // When a rationale is wanted, a phone-state denial shows its explanation dialog, and
        // declining that dialog shows the permission toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissions(login, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        AlertDialog rationale = awaitDialog();
        assertEquals(app.getString(R.string.read_phone_description), message(rationale));
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitToast(app.getString(R.string.permission_application));

        // Without a rationale, a second denial opens this app's details page in settings,
        // addressed by package name.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answerPermissions(login, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.taltator.skycamgps.vts", settings.getDataString());
    }

    @Test
    public void deniedLocationShowsItsRationaleAndThenTriesTheLogin() {
        LoginActivity login = start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Phone state is granted, so only location is denied; declining its rationale does not
        // stop the login, which still reaches the licence check.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answerPermissions(login, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AlertDialog rationale = awaitDialog();
        assertEquals(app.getString(R.string.access_fine_location_description), message(rationale));
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> server.actions.contains("checkLicence"));
    }

    @Test
    public void backTwiceLeaves() {
        LoginActivity login = start();
        // The first back press only shows the warning toast; the second one finishes the screen.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        awaitToast(app.getString(R.string.back_again_exit));
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsDialogOfTheOtherBrandAcceptsTheTermsAndOpensMain() throws Exception {
        session.saveLoginDetails("102", 3, "meena", "11", "21", "meena@123", "Meena Shah", "", "HH:mm", "dd-MM-yyyy");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only create() runs, stopping short of start and resume, before the private
        // showTermsDialog is invoked reflectively.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        Method showTermsDialog = LoginActivity.class.getDeclaredMethod("showTermsDialog");
        showTermsDialog.setAccessible(true);
        showTermsDialog.invoke(login);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.terms_and_conditions),
                ((TextView) terms.findViewById(R.id.tv_title_name)).getText().toString());
        // Accepting sends addTermsAndCondition, closes the dialog and opens main.
        terms.findViewById(R.id.btn_tearms_condition).performClick();
        awaitStarted(login, MainActivity.class);
        assertFalse(terms.isShowing());
        assertTrue(server.actions.contains("addTermsAndCondition"));
    }
}
