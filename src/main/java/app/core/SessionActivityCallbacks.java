/*
 * Keeps AppSettings foreground and active flags in step with activity lifecycle events and applies
 * logout rules. Created, started and resumed set foreground to false and active to true. Paused
 * sets both to true; stopped sets both to false, but only while AppSettings.isStarted(). A pending
 * logout at creation clears the settings for a session activity, or expires the session for any
 * other. A resume while sessions are enabled also runs session handling.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

public final class SessionActivityCallbacks extends LifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Boolean onCreateValue = Boolean.FALSE;

        if (onCreateValue != null) {
            AppSettings.setForeground(onCreateValue.booleanValue());
        }

        Boolean onStartValue = Boolean.TRUE;

        if (onStartValue != null) {
            AppSettings.setActive(onStartValue.booleanValue());
        }

        if (AppSettings.isLogoutRequired()) {
            // A session activity clears the settings, if present, and disables sessions; the
            // return skips the expiry change.
            if (FragmentNavigator.isSessionActivity(activity)) {
                AppSettings settings = AppSettings.getInstance();
                // getInstance can return null here; then only setSessionEnabled(false) runs.
                if (settings != null) {
                    settings.clear();
                }

                AppSettings.setSessionEnabled(false);
                return;
            }

            if (AppSettings.isLogoutRequired()) {
                // -2 is earlier than any current time, so expiry checks against
                // System.currentTimeMillis see the session as expired.
                AppSettings.setSessionExpiry(-2L);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // While sessions are enabled, a session activity clears the settings. Any other activity
        // ends the session as a user action.
        if (AppSettings.isSessionEnabled()) {
            if (FragmentNavigator.isSessionActivity(activity)) {
                AppSettings settings = AppSettings.getInstance();
                if (settings != null) {
                    settings.clear();
                }
            } else {
                AppSettings.disconnect(true, true);
            }
        }

        // These writes come after the session handling, so clear and disconnect run while the
        // flags still hold the values from the previous event.
        Boolean onResumeValue = Boolean.FALSE;

        if (onResumeValue != null) {
            AppSettings.setForeground(onResumeValue.booleanValue());
        }

        Boolean onStartValue = Boolean.TRUE;

        if (onStartValue != null) {
            AppSettings.setActive(onStartValue.booleanValue());
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Boolean onCreateValue = Boolean.FALSE;

        if (onCreateValue != null) {
            AppSettings.setForeground(onCreateValue.booleanValue());
        }

        Boolean onStartValue = Boolean.TRUE;

        if (onStartValue != null) {
            AppSettings.setActive(onStartValue.booleanValue());
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Boolean onResumeValue = Boolean.TRUE;

        if (onResumeValue != null) {
            AppSettings.setForeground(onResumeValue.booleanValue());
        }

        Boolean onPauseValue = Boolean.TRUE;

        if (onPauseValue != null) {
            AppSettings.setActive(onPauseValue.booleanValue());
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // When isStarted is false, stop leaves the flags as the last event set them, for example
        // both true after a pause.
        if (AppSettings.isStarted()) {
            Boolean stoppedValue = Boolean.FALSE;

            if (stoppedValue != null) {
                AppSettings.setForeground(stoppedValue.booleanValue());
            }

            stoppedValue = Boolean.FALSE;

            if (stoppedValue != null) {
                AppSettings.setActive(stoppedValue.booleanValue());
            }
        }
    }
}
