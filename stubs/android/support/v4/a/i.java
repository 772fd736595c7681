package android.support.v4.a;

import android.app.Fragment;
import android.os.Bundle;

/** Stand-in for the support library's Fragment under its shrunk name; hands on to android.app.Fragment. */
public class i extends Fragment {
    /** setArguments. */
    public void g(Bundle arguments) {
        setArguments(arguments);
    }

    /** isAdded. */
    public final boolean t() {
        return isAdded();
    }

    /** isDetached. */
    public final boolean s() {
        return isDetached();
    }
}
