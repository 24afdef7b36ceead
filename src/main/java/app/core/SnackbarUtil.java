/*
 * Shows a snackbar in app colors with an optional timed dismissal. showSnackbar makes it
 * indefinite, attaches an action that runs the optional callback, colors action, message and
 * background, shows it, and posts its own dismiss after duration milliseconds unless duration is
 * -1.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.google.android.material.snackbar.Snackbar;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SnackbarUtil {
    /**
     * Shared instance; showSnackbar is static, so calls need no instance.
     */
    public static final SnackbarFactory factory = new SnackbarFactory((byte) 0);

    public static final class SnackbarFactory {
        private SnackbarFactory() {}

        public SnackbarFactory(byte marker) {
            this();
        }

        public static Snackbar showSnackbar(View view, CharSequence text, long duration, String actionText, final Function0<Unit> action) {

            // Indefinite length, so the posted timer below is what dismisses it.
            final Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE).setAction((CharSequence) actionText, (View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function0 callback = action;
                    // A null callback makes the action tap do nothing here.
                    if (callback != null) {
                        callback.invoke();
                    }
                }
            })).setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.textColorBodyLight));
            TextView snackbarText = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
            // If the message view is not found, its color stays as themed.
            if (snackbarText != null) {
                snackbarText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.textColorBodyLight));
            }

            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.backgroundConnectedButton));
            snackbar.show();
            // Example: 3000 dismisses three seconds after showing; -1 leaves it up until dismissed
            // elsewhere.
            if (duration != -1L) {
                snackbar.getView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        snackbar.dismiss();
                    }
                }, duration);
            }

            return snackbar;
        }
    }
}
