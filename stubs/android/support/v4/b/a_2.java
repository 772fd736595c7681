package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's ContextCompat under its shrunk name; hands on to the framework. */
public final class a_2 {
    private a_2() {
    }

    /** getColor. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** getDrawable. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
