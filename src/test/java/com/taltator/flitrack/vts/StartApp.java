/*
 * Drives the app like a user. It builds the launcher activity, then runs each semicolon-separated
 * step on the current screen, lets the main looper work and prints the visible views. open, settle
 * and print share the current activity and a stack of screens. settle pushes activities the app
 * opens and pops finished ones, so each step acts on the top live screen.
 */
package com.taltator.flitrack.vts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: with the stand-in server running, launches the manifest's launcher
 * activity under Robolectric and prints what the screen shows. -Dsteps="type ID TEXT; click ID or
 * TEXT; allow; deny; dialog BUTTON TEXT; back" plays a user's steps, following each screen that
 * opens, and prints the screen after each.
 */
public class StartApp extends AppTest {
    private Activity activity;
    /**
     * Newest screen on top; the bottom one is never popped, so there is always a screen to print.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private int toasts;

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        print("start");
        // An empty property splits to one empty word, which the empty case skips, so with no steps
        // only the start screen is printed.
        for (String step : System.getProperty("steps", "").split(";")) {
            // At most three parts, so the text of a type step may hold spaces: "type edName a b c"
            // types "a b c".
            String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "":
                    continue;
                case "type":
                    ((EditText) find(activity.getWindow().getDecorView(), words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    // Takes everything after "click ", so ids and texts with spaces both work. A
                    // match that isn't clickable, such as a label in a row, clicks its parent
                    // instead.
                    View view = find(activity.getWindow().getDecorView(), step.trim().substring(6));
                    (view.isClickable() || view.getParent() == null ? view : (View) view.getParent()).performClick();
                    break;
                case "dialog":
                    // Skips the seven characters of "dialog " and searches only the latest
                    // dialog's window.
                    find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), step.trim().substring(7)).performClick();
                    break;
                case "allow":
                case "deny":
                    // Answers the last request with one result for every permission it named.
                    // allow also records the grants, so later checkSelfPermission calls see them.
                    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, words[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    if (words[0].equals("allow")) {
                        shadowOf(app).grantPermissions(request.requestedPermissions);
                    }
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
            print(step.trim());
        }
    }

    private void open(Intent intent) throws Exception {
        // setup runs create, start and resume with the intent, so the screen gets the extras its
        // opener put in.
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        screens.push(activity);
    }

    /** Lets the app work for up to 3 s and follows a screen it opens. */
    private void settle() throws Exception {
        // Always waits the full 3 s instead of stopping when idle, so work posted later, such as
        // network answers, has time to land.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only this package's activities are built; an intent without a component, such as the
            // settings one, prints its action and data.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
            } else if (next != null) {
                System.out.println("  -> opens " + next.getAction() + " " + next.getData());
            }
        }
        // A closed screen uncovers the one below it that is still open.
        while (activity.isFinishing() && screens.size() > 1) {
            screens.pop();
            activity = screens.peek();
        }
    }

    private void print(String step) {
        System.out.println("== after: " + step + " | screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printViews(View view, String indent) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only app resource ids, whose package byte is 0x7f, are named; framework and generated
        // ids print bare.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof EditText)) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            // Password fields show one bullet per character, so the length is visible without the
            // value.
            CharSequence shows = text.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? text.getText().toString().replaceAll(".", "•") : text.getText();
            System.out.println(indent + kind + (id.isEmpty() ? "" : " #" + id) + ": \"" + shows + "\""
                    + (text.getHint() != null && text.getText().length() == 0 ? " (hint: " + text.getHint() + ")" : ""));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "image" + (id.isEmpty() ? "" : " #" + id) + ": " + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                printViews(((ViewGroup) view).getChildAt(index), indent);
            }
        }
    }
}
