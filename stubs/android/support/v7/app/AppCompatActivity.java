package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity, with the shrunk names the app calls; hands
 * on to the framework Activity.
 */
public class AppCompatActivity extends Activity {
    /** getSupportFragmentManager. */
    public n f() {
        return new n(getFragmentManager());
    }

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public a_2 g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }
}
