/*
 * Ends the session when the app comes back from the background with automatic disconnection
 * enabled. onActivityPaused stores a new Timer and PauseTimerTask on App.instance and schedules
 * the task for 2000 ms later. onActivityResumed reads App.timeoutFlag and, if it is set, may mark
 * the session expired. It then always cancels that timer and task and clears the flag.
 */
package app.core;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public abstract class DisconnectOnBackgroundCallbacks extends LifecycleCallbacks {
    /**
     * Activity classes whose pause makes the next resume skip the disconnect check; null exempts
     * none.
     */
    private final ArrayList<Class<Activity>> exemptActivities;
    /**
     * Set when an exempt activity pauses and cleared at the end of every resume, so it covers
     * exactly one resume.
     */
    private boolean skipNextCheck;

    public DisconnectOnBackgroundCallbacks() {
        // The raw ArrayList cast selects the list constructor and passes null, so no activity is
        // exempt.
        this((ArrayList) null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        App application = App.instance;
        if (application.timeoutFlag) {
            long expiration = AppSettings.getSessionExpiry();
            long now = System.currentTimeMillis();
            boolean disconnect = false;
            // Only a session whose expiry is at or after the current time is considered; one that
            // has already expired is left as is.
            if (expiration >= now) {
                boolean bypass;
                if (this.skipNextCheck) {
                    bypass = true;
                } else if (activity == null) {
                    bypass = false;
                } else {
                    // An activity opts out through the ByPassDisconnectInBackground class
                    // annotation or a true BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA intent extra. A
                    // null activity never bypasses.
                    bypass = activity.getClass().isAnnotationPresent(ByPassDisconnectInBackground.class)
                            || activity.getIntent().getBooleanExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", false);
                }

                if (!bypass) {
                    TypeToken<Boolean> token = TypeToken.get(boolean.class);
                    Serializable defaultValue = Boolean.FALSE;
                    Serializable storedValue = PrefsStore.getStore()
                            .getValue("DECONNEXION_AUTOMATIC", token);
                    // A missing DECONNEXION_AUTOMATIC preference counts as false, so disconnection
                    // happens only when true is stored.
                    if (storedValue == null)
                        storedValue = defaultValue;
                    Boolean automaticDisconnect = (Boolean) storedValue;
                    if (Intrinsics.areEqual(automaticDisconnect, Boolean.TRUE))
                        disconnect = true;
                }

                if (disconnect) {
                    // -2 is earlier than any current time, so expiry checks like the one above
                    // treat the session as expired.
                    AppSettings.setSessionExpiry(-2L);
                }
            }
        }

        // Reset on every resume, so an exemption set by the previous pause applies to this resume
        // only.
        this.skipNextCheck = false;
        application = App.instance;
        TimerTask resetTask = application.resetTask;
        if (resetTask != null)
            resetTask.cancel();

        Timer timer = application.timer;
        if (timer != null)
            timer.cancel();

        application.timeoutFlag = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        App application = App.instance;
        // Each pause replaces these fields. A resume within the 2000 ms delay cancels the stored
        // task before it runs.
        application.timer = new Timer();
        application.resetTask = (TimerTask) (new PauseTimerTask(application));
        Timer timer = application.timer;
        TimerTask resetTask = application.resetTask;
        timer.schedule(resetTask, 2000L);
        // contains compares exact classes, so a subclass of a listed activity is not exempt.
        if (this.exemptActivities != null && this.exemptActivities.contains(activity.getClass()))
            this.skipNextCheck = true;

    }

    public DisconnectOnBackgroundCallbacks(ArrayList<Class<Activity>> exemptActivities) {
        this.exemptActivities = exemptActivities;
    }
}
