/*
 * Runnable singleton that shows a long toast saying the session expired, and does nothing while
 * the application instance is unset.
 */
package app.core;

import android.widget.Toast;

final class SessionExpiredNotifier implements Runnable {

    public static final SessionExpiredNotifier INSTANCE = new SessionExpiredNotifier();

    SessionExpiredNotifier() {
    }

    @Override
    public final void run() {
        App baseApplication = App.instance;
        if (baseApplication != null) {
            Toast.makeText(baseApplication, (CharSequence) "Votre session a expiré, veuillez vous reconnecter.", Toast.LENGTH_LONG).show();
        }
    }
}
