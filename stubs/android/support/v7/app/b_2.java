package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog and its Builder under their shrunk names; a
 * framework AlertDialog.
 */
public class b_2 extends AlertDialog {
    b_2(Context context, int theme) {
        super(context, theme);
    }

    /** Builder. */
    public static class a_2 {
        private final b_2 dialog;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int theme) {
            dialog = new b_2(context, theme);
        }

        /** setCancelable. */
        public a_2 a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** setTitle. */
        public a_2 a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** setMessage. */
        public a_2 b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** setIcon. */
        public a_2 c(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        /** setPositiveButton. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setNegativeButton. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** create. */
        public b_2 b() {
            return dialog;
        }

        /** show. */
        public b_2 c() {
            dialog.show();
            return dialog;
        }
    }
}
