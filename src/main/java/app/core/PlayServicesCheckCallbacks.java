/*
 * On every activity resume, checks service availability through a PlayServicesHelper supplied by a
 * subclass. The base getPlayServicesHelper returns null, so nothing happens until a subclass
 * overrides it. The check stops early for exempt activities, Chromium OS devices and
 * user-resolvable codes. For other codes: while the session is unexpired the user is disconnected.
 * Otherwise showError receives the message and a dialog is shown, either the one from
 * createErrorDialog or the helper's own.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class PlayServicesCheckCallbacks extends LifecycleCallbacks {
    private final ArrayList<Class<Activity>> exemptActivities;

    public PlayServicesCheckCallbacks() {
        // Both of these constructors pass a null list, which means no activity is exempt.
        this((byte) 0);
    }

    /**
     * The byte value is ignored; the constructor only chains to the list constructor with null.
     */
    public PlayServicesCheckCallbacks(byte b) {
        this(null);
    }

    // Hook for subclasses; does nothing by default
    public void showError(String errorMessage) {
    }

    /**
     * Returning null makes onActivityResumed stop before any availability check.
     */
    public PlayServicesHelper getPlayServicesHelper() {
        return null;
    }

    /**
     * A null result makes onActivityResumed fall back to helper.showErrorDialog.
     */
    public DialogFragment createErrorDialog(Activity activity, String errorMessage, Intent resolutionIntent) {
        return null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        PlayServicesHelper helper = this.getPlayServicesHelper();
        // A null list exempts no activity; a listed activity is skipped.
        if (this.exemptActivities != null && this.exemptActivities.contains(activity.getClass())) {
            return;
        }
        // Skipped on Chromium OS
        if ((Build.BRAND.contains("chromium") && Build.MANUFACTURER.contains("chromium")) || helper == null) {
            return;
        }
        int availabilityCode = helper.getAvailabilityCode((Context)activity);
        // User-resolvable codes end here with no dialog and no disconnect; only other codes go on.
        if (helper.isUserResolvable(availabilityCode)) {
            return;
        }
        // While the session has not expired, the session is ended and no error is shown.
        if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
            AppSettings.disconnect(false, true);
            return;
        }
        String errorMessage = helper.getErrorString((Context)activity, availabilityCode);
        Intent resolutionIntent = helper.getErrorResolutionIntent(activity, availabilityCode);
        // showError gets getErrorMessage(code), while the dialog gets getErrorString; these are
        // separate helper texts.
        this.showError(helper.getErrorMessage(availabilityCode));
        DialogFragment errorDialog = this.createErrorDialog(activity, errorMessage, resolutionIntent);
        if (errorDialog != null) {
            // An activity that is not a FragmentActivity has no support fragment manager and falls
            // through to the helper dialog.
            FragmentActivity activityCompat = (FragmentActivity)(activity instanceof FragmentActivity ? activity : null);
            if (activityCompat != null) {
                FragmentManager fragmentManager = activityCompat.getSupportFragmentManager();
                if (fragmentManager != null) {
                    // Using the dialog's hashCode as the tag gives each dialog instance its own
                    // tag.
                    errorDialog.show(fragmentManager, String.valueOf(errorDialog.hashCode()));
                    return;
                }
            }

        }
        // Reached when no dialog was created or no fragment manager was available.
        helper.showErrorDialog(activity, availabilityCode);

    }

    public PlayServicesCheckCallbacks(ArrayList<Class<Activity>> exemptActivities) {
        this.exemptActivities = exemptActivities;
    }
}
