package app.core;

import android.app.Activity;

/**
 * This class is used to know which activity is currently visible.
 */
public final class ActivityResumeTracker extends LifecycleCallbacks {
    
    @Override
    public final void onActivityResumed(Activity activity) {
        // Each resume overwrites the stored value, so the hash of the last resumed activity wins.
        super.onActivityResumed(activity);
        // Store the hash of the visible activity
        AppContext.setVisibleScreenHash(String.valueOf(activity.hashCode()));
    }
}
